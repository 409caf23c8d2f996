/*
 * Displays the route solutions passed in through the launching Intent's "DATARESULT" extra as a
 * list. onCreate sets the layout, looks up the views, loads the data into an adapter, then
 * attaches listeners. The inner adapter binds each ResolveBean to a recycled row: a letter for its
 * position, transfer and distance text, a difficulty icon and a time range for both the start and
 * end legs. Tapping either leg opens DetailsActivity with that leg's stop value.
 */
package cn.branonix.xbus.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonix.xbus.android.bean.ResolveBean;
import cn.branonix.xbus.android.bean.ResolveResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 查询多套方案链表 
 */
public class ResolveListViewActivity extends BaseActivity implements View.OnClickListener{

	private ListView mListview = null;
	private TextView title = null;
	private MyAdapter adapter = null;
	private ResolveResultBean resultResolve = null;
	/**
	 * Starts as an empty list and is replaced by the bean's data when that is present; the adapter
	 * shares this same list object.
	 */
	private List<ResolveBean> mlist = null;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resolve_listview);		
		// initView must come before initData, because initData writes to title and mListview,
		// which would still be null otherwise.
		initView();	
		initData();
		setListen();
	}

	@Override
	public void initData() {
		mlist = new ArrayList<ResolveBean>();
		title.setText(getResources().getString(R.string.resolvelistview_title_name));
		// The launching Intent must carry a ResolveResultBean under this key. If getData() returns
		// null, the empty list from the line above stays in place and the list shows zero rows.
		resultResolve = (ResolveResultBean) getIntent().getSerializableExtra("DATARESULT");
		List<ResolveBean> list = resultResolve.getData();
		if(list != null){
			mlist = list;
		}		
		adapter = new MyAdapter(ResolveListViewActivity.this, mlist);
		mListview.setAdapter(adapter);
	}

	// 更新底部按钮状态
	@Override
	protected void onResume() {
		super.onResume();
		// These button fields are not declared in this class. Each resume shows the metro line
		// button as selected and disables it, while the map and more buttons stay usable.
		metroline_button.setBackgroundResource(R.drawable.metro_select);
		map_button.setEnabled(true);
		metroline_button.setEnabled(false);
		more_button.setEnabled(true);		
	}
	
	@Override
	public void initView() {
		mListview = (ListView) findViewById(R.id.resovlelistview_listview);		
		title = (TextView) findViewById(R.id.title_textview);	
	}

	@Override
	public void setListen() {
		this.mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		
	}	
	
	@Override
	public void onBackPressed() {		
		finish();
	}
	
	class MyAdapter extends BaseAdapter {

		private Context mContext = null;
		private List<ResolveBean> slist = null;

		/**
		 * Keeps a reference to the list it is given rather than a copy, so getCount and getView
		 * read whatever that list holds at the time.
		 */
		public MyAdapter(Context c, List<ResolveBean> n) {
			this.mContext = c;
			this.slist = n;
		}

		@Override
		public int getCount() {
			return slist.size();
		}

		@Override
		public Object getItem(int position) {
			return slist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Model model;
			// Rows are inflated only when no recycled view is offered. The looked-up child views
			// are cached in a Model stored as the view's tag, so a reused row skips every
			// findViewById call.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.resolve_listview_item, null);
				model = new Model();

				model.fangAn = (TextView) convertView.findViewById(R.id.resolve_listview_item__imageview);
				model.huanChengZhan = (TextView) convertView.findViewById(R.id.resolve_listview_huanchengzhan_name);
				model.stationNum = (TextView) convertView.findViewById(R.id.resolve_listview_item_zhannum_textview);								
				model.startBusNum = (TextView) convertView.findViewById(R.id.resolve_listview_item_start_name);
				model.startBusEasy = (ImageView) convertView.findViewById(R.id.resolve_listview_item_start_nanyi_imageview);
				model.startBusLine = (TextView) convertView.findViewById(R.id.resolve_listview_item_start_station);
				model.startBusTime = (TextView) convertView.findViewById(R.id.resolve_listview_item_start_time);
				model.endBusNum = (TextView) convertView.findViewById(R.id.resolve_listview_item_end_name);
				model.endBusEasy = (ImageView) convertView.findViewById(R.id.resolve_listview_item_end_nanyi_imageview);
				model.endBusLine = (TextView) convertView.findViewById(R.id.resolve_listview_item_end_station);
				model.endBusTime = (TextView) convertView.findViewById(R.id.resolve_listview_item_end_time);
				model.startLayout = (LinearLayout) convertView.findViewById(R.id.resolve_listview_item_start_bus_layout);
				model.endLayout = (LinearLayout) convertView.findViewById(R.id.resolve_listview_item_end_bus_layout);

				convertView.setTag(model);
			} else {
				model = (Model) convertView.getTag();
			}

			// The bean is final so the click listeners below capture this row's data. The
			// listeners are set again on every bind, so a recycled row never keeps the previous
			// row's stop.
			final ResolveBean bean = slist.get(position);
			setViewResolve(position, model.fangAn);			
			model.huanChengZhan.setText(bean.getTrans_site());
			model.stationNum.setText(bean.getDistance());		
			model.startBusNum.setText(bean.getStart_stop());				
			setViewByNum(bean.getStart_nanyi(), model.startBusEasy);
			model.startBusLine.setText(bean.getStart_stop_name());
			setTimeByString(bean.getStart_shouban(), bean.getStart_moban(),model.startBusTime);
			model.endBusNum.setText(bean.getEnd_stop());		
			setViewByNum(bean.getEnd_nanyi(), model.endBusEasy);
			model.endBusLine.setText(bean.getEnd_stop_name());
			setTimeByString(bean.getEnd_shouban(), bean.getEnd_moban(),model.endBusTime);
			
			model.startLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, DetailsActivity.class);
					// Passes the start leg's stop value under "StopNum"; the end listener below
					// passes the end leg's stop under the same key.
					intent.putExtra("StopNum", bean.getStart_stop());
					startActivity(intent);
				}
			});
			
			model.endLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, DetailsActivity.class);
					intent.putExtra("StopNum", bean.getEnd_stop());
					startActivity(intent);					
				}
			});

			return convertView;
		}

		/**
		 * Holds the child views of one row so they are looked up only once per inflated view.
		 */
		public class Model {
			//唯一
			public TextView fangAn = null;
			public TextView huanChengZhan = null;
			public TextView stationNum = null;
			
			//起始车辆
			public TextView startBusNum = null;
			public ImageView startBusEasy = null;
			public TextView startBusLine = null;
			public TextView startBusTime = null;						
			
			//终点车辆
			public TextView endBusNum = null;
			public ImageView endBusEasy = null;
			public TextView endBusLine = null;
			public TextView endBusTime = null;
			
			//始发点和终点布局
			public LinearLayout startLayout = null;
			public LinearLayout endLayout = null;
		}
		
		/**方案*/
		private void setViewResolve(int index, TextView textview){
			// Positions 0 to 4 map to A through E. Any other index keeps the default, so the sixth
			// row (position 5) also shows "A".
			String letter = "A";
			switch(index){
			case 0:
				letter = "A";
				break;
			case 1:
				letter = "B";
				break;
			case 2:
				letter = "C";
				break;
			case 3:
				letter = "D";
				break;
			case 4:
				letter = "E";
				break;
			}			
			textview.setText(letter);
		}
		
		/** 按数值设置抢座难易图标*/
		static void setViewByNum(String num ,ImageView imageview){
			int resource = R.drawable.veryeasy;
			// The string must parse as an int, or a NumberFormatException is thrown. Values fall
			// into buckets ten wide: "25" gives general, "40" and above give verydifficult, and
			// anything below 10, including negatives, gives veryeasy.
			int value = Integer.parseInt(num);
			// 抢座难易程度处理
			if (value < 10) {				
				resource = R.drawable.veryeasy;
			} else if (value >= 10 && value < 20) {				
				resource = R.drawable.easy;
			} else if (value >= 20 && value < 30) {				
				resource = R.drawable.general;
			} else if (value >= 30 && value < 40) {				
				resource = R.drawable.difficult;
			} else if (value >= 40) {				
				resource = R.drawable.verydifficult;
			}
			imageview.setImageResource(resource);
		}
		
		/**将时间字符串截取*/
		static void setTimeByString(String start,String end, TextView text){
			//首班
			String strstart = start;
			// When the value contains a space, the text kept is what lies between the first space
			// and the last colon, so "x 06:30:00" becomes "06:30". A colon must follow the space
			// for substring to succeed. A value with no space is used unchanged, and the two parts
			// are shown joined, as in "06:30-22:10".
			if(start.contains(" ")){
				 strstart = strstart.substring(strstart.indexOf(" ")+1,strstart.lastIndexOf(":"));					 
			}
			//末班
			String strend = end;
			if( end.contains(" ")){
				strend = strend.substring(strend.indexOf(" ")+1,strend.lastIndexOf(":"));
			}
			//start-end
			text.setText(strstart+"-"+strend);
		}
	}

}
