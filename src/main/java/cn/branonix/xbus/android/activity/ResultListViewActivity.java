/*
 * Shows the lines found by a station-name search or a station-to-station search as a list, and
 * opens DetailsActivity for the tapped row. onCreate finds the views first, because initData
 * writes to title and mListview. initData then reads the serialized result from the launching
 * intent into mlist and wraps it in MyAdapter, and setListen attaches the click handler. The click
 * handler reads the same mlist that the adapter shows, so a row position is also a list index.
 * onResume sets the bottom buttons from the ISFROMMAP flag that initData stored.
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
import android.widget.ListView;
import android.widget.TextView;

import cn.branonix.xbus.android.bean.SiteToSiteResult;
import cn.branonix.xbus.android.bean.StationByNameBean;
import cn.branonix.xbus.android.bean.StationByNameResult;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 查询线路结果链表
 */
public class ResultListViewActivity extends BaseActivity implements View.OnClickListener{

	private ListView mListview = null;
	private TextView title = null;
	private MyAdapter adapter = null;
	/**
	 * Starts empty so the adapter always has a list, even when the result carries no data. When
	 * the result does carry data, its own list replaces this one, and the adapter and the click
	 * handler share it.
	 */
	private List<StationByNameBean> mlist = null;
	private boolean isFromMap = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_listview);
		initView();
		initData();
		setListen();
	}

	@Override
	public void initData() {
		mlist = new ArrayList<StationByNameBean>();
		title.setText(getResources().getString(R.string.resultlistview_title_name));
		// The flag is stored here and used in onResume, which Android runs after onCreate has
		// finished.
		isFromMap = getIntent().getBooleanExtra("ISFROMMAP", false);
		List<StationByNameBean> list = null;
		// DATABYNAME: 站点查询为true, 站到站查询为false
		if(getIntent().getBooleanExtra("DATABYNAME", false)){
			// Both result types give a list of StationByNameBean, so one adapter serves both kinds
			// of search.
			list = ((StationByNameResult) getIntent().getSerializableExtra("DATARESULT")).getData();
		}else{
			list = ((SiteToSiteResult) getIntent().getSerializableExtra("DATARESULT")).getData();
		}
		// A null data list keeps the empty list, which gives an empty screen instead of a null
		// list in the adapter.
		if(list != null){
			mlist = list;
		}
		adapter = new MyAdapter(ResultListViewActivity.this, mlist);
		mListview.setAdapter(adapter);
	}

	// 更新底部按钮状态
	@Override
	protected void onResume() {
		super.onResume();
		// The button for the section the user came from is marked selected and disabled, so it
		// cannot be pressed again; the other section's button stays usable.
		if(isFromMap){
			map_button.setBackgroundResource(R.drawable.map_select);
			map_button.setEnabled(false);
			metroline_button.setEnabled(true);
		}else{
			metroline_button.setBackgroundResource(R.drawable.metro_select);
			map_button.setEnabled(true);
			metroline_button.setEnabled(false);
		}
		more_button.setEnabled(true);
	}

	@Override
	public void initView() {
		mListview = (ListView) findViewById(R.id.resultlistview_listview);
		title = (TextView) findViewById(R.id.title_textview);
	}

	@Override
	public void setListen() {
		this.mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ResultListViewActivity.this, DetailsActivity.class);
				// arg2 is the row position and indexes mlist directly, because the adapter shows
				// mlist in order. The row's line name from getStop goes to DetailsActivity as
				// StopNum.
				intent.putExtra("StopNum", mlist.get(arg2).getStop());
				startActivity(intent);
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

	/**
	 * Adapter over the list it is given, with the row position used as the item id.
	 */
	private class MyAdapter extends BaseAdapter {

		private Context mContext = null;
		private List<StationByNameBean> slist = null;

		public MyAdapter(Context c, List<StationByNameBean> n) {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			Model model;
			// Rows are recycled: a row is inflated only when no old one is offered, and its child
			// views are kept in a Model tag so later calls skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.result_listview_item, null);
				model = new Model();
				model.busNum = (TextView) convertView.findViewById(R.id.result_listview_item_name);
				model.busEasy = (ImageView) convertView.findViewById(R.id.result_listview_item_nanyi_imageview);
				model.busLine = (TextView) convertView.findViewById(R.id.result_listview_item_station);
				model.busTime = (TextView) convertView.findViewById(R.id.result_listview_item_time);
				convertView.setTag(model);
			} else {
				model = (Model) convertView.getTag();
			}

			StationByNameBean bean = slist.get(position);
			model.busNum.setText(bean.getStop());
			// 与换乘方案相同的难易分档和时间截取
			ResolveListViewActivity.MyAdapter.setViewByNum(bean.getNanyi(), model.busEasy);
			model.busLine.setText(bean.getBus());
			// Uses the same time cutting as the change plans. HomeTest shows a start of
			// '2012-01-01 06:00:00' and an end of '22:00' coming out as '06:00-22:00'.
			ResolveListViewActivity.MyAdapter.setTimeByString(bean.getShouban(), bean.getMoban(), model.busTime);
			return convertView;
		}

		/**
		 * Holds one row's views and is stored as that row's tag.
		 */
		public class Model {
			public TextView busNum = null;
			public ImageView busEasy = null;
			public TextView busLine = null;
			public TextView busTime = null;
		}
	}

}
