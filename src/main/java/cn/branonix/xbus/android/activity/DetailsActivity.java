/*
 * Shows details for one bus stop: service hours, card use and fare, how hard it is to wait for a
 * bus, an optional warning, a dial button and up to two bus entries. onCreate binds the views.
 * initData then either fetches data on a worker thread for the stop number passed in the intent,
 * or takes a result already passed in as a serializable extra, and both paths end in a message to
 * MyHandler. The handler hides the progress bar and, by message code, shows a no-network dialog
 * (-1), a fetch-failure dialog (0) or fills the views from the result (1). The phone number it
 * extracts is what the dial button uses.
 */
package cn.branonix.xbus.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonix.xbus.android.bean.StationDetailInfoBean;
import cn.branonix.xbus.android.bean.StationDetailInfoResult;
import cn.branonix.xbus.android.constants.Constants;
import cn.branonix.xbus.android.constants.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.arnx.jsonic.JSON;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 车站详细信息
 * 
 */
public class DetailsActivity extends Activity {
	
	/**
	 * Cached in onCreate before initData runs, because the handler, setViewByNum and
	 * showBasicDialog all read strings through it.
	 */
	private Resources res = null;
	//标题栏
	private TextView title = null;
	//title_content
	private TextView titleName = null;
	//标题栏日期
	private TextView title_date_textview = null;
	private TextView date_textview = null;
	private TextView ic_card_textview = null;
	private TextView ticket_textview = null;
	private TextView waitForBus_textview = null;
	private ImageView waitForBus_imageview = null;
	private TextView warn_textview = null;
	private Button telBtn = null;
	/**
	 * Set only when a result fills the views; until then the dial button does nothing.
	 */
	private String telNum = null;//车辆总台
	private TextView bus1 = null;
	private TextView bus2 = null;
	private TextView bus1_time = null;
	private TextView bus2_time = null;
	private TextView bus1_detail = null;
	private TextView bus2_detail = null;
	
	/**
	 * Shown while loading. Every handler message hides it, and initData hides it directly when
	 * there is neither a stop number nor a passed-in result.
	 */
	private LinearLayout progerssbar_layout = null;
	private LinearLayout warnLayout = null;
	private LinearLayout warnLayoutline = null;
	/**
	 * Made visible only for a result with code "200".
	 */
	private LinearLayout contentLayout = null;
	private MyHandler handler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.detailsactivity);
		res = super.getResources();
		// initView must run first, because initData and setListen use the views it binds; initData
		// also creates the handler the messages go to.
		initView();
		initData();
		setListen();
	}
	
	public void initData(){
		handler = new MyHandler();
		//按站点编号查询
		final String str = super.getIntent().getStringExtra("StopNum");
		// A non-blank StopNum takes precedence over any passed-in result, and the stop number
		// stays as the title.
		if(str!=null && !"".equals(str.trim())){
			title.setText(str);
			Thread thread = new Thread(){
				@Override
				public void run() {
					// The message is obtained on the worker thread but handled on the main thread,
					// where the handler was created in onCreate, so the views are changed only
					// there.
					Message msg = handler.obtainMessage();
					// With no network, the code is -1 and no request is made. Otherwise a null
					// result gives 0, and any result gives 1 with the result attached, whatever
					// its code.
					if(!checkInternetConnection()){
						msg.what = -1;
						msg.sendToTarget();
					}else{
						StationDetailInfoResult result = getStationDetailInfoResult(str);
						if(result != null){
							msg.what = 1;
							msg.obj = result;
						}else{
							msg.what = 0;
						}
						msg.sendToTarget();
					}
				}
			};
			thread.start();
		}else{
			//使用传入的查询结果
			StationDetailInfoResult result = (StationDetailInfoResult) super
				.getIntent().getSerializableExtra(
						"DataStationDetailInfoResult");
			if (result != null) {
				// The ready result also goes through the handler, so both paths share one display
				// routine, which runs after onCreate returns.
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = result;
				msg.sendToTarget();
			}else{
				// With neither a stop number nor a result, no message is sent and nothing but the
				// empty screen remains.
				progerssbar_layout.setVisibility(View.GONE);
			}
		}
	}
	
	public void initView(){
		title = (TextView) super.findViewById(R.id.title_textview);
		
		date_textview = (TextView) super.findViewById(R.id.detailsactivity_date_textview);
		
		title_date_textview = (TextView) super.findViewById(R.id.detailsactivity_title_date_textview);

		ic_card_textview = (TextView) super.findViewById(R.id.detailsactivity_ic_card_textview);
		
		ticket_textview = (TextView) super.findViewById(R.id.detailsactivity_ticket_textview);
		
		waitForBus_textview = (TextView) super.findViewById(R.id.detailsactivity_waitforbus_textview);
		
		waitForBus_imageview = (ImageView) super.findViewById(R.id.detailsactivity_waitforbus_imageview);
		
		warn_textview = (TextView) super.findViewById(R.id.detailactivity_warning_textview);
		
		telBtn = (Button) super.findViewById(R.id.detailactivity_tel_button);
		
		bus1 = (TextView) super.findViewById(R.id.detailacitivy_bus1_textview);
		
		bus2 = (TextView) super.findViewById(R.id.detailacitivy_bus2_textview);
		
		bus1_time = (TextView) super.findViewById(R.id.detailacitivy_bus1_time_textview);
		
		bus2_time = (TextView) super.findViewById(R.id.detailacitivy_bus2_time_textview);
		
		bus1_detail = (TextView) super.findViewById(R.id.detailacitivy_bus1_detail_textview);
		
		bus2_detail = (TextView) super.findViewById(R.id.detailacitivy_bus2_detail_textview);
		
		progerssbar_layout = (LinearLayout) super.findViewById(R.id.detailactivity_progerssbar_layout);
		
		// The warning block and its divider start hidden and are shown only when a result carries
		// non-empty warning text.
		warnLayout = (LinearLayout) super.findViewById(R.id.detailactivity_warning_layout);
		//预处理
		warnLayout.setVisibility(View.GONE);
		
		warnLayoutline = (LinearLayout) super.findViewById(R.id.detailactivity_warning_line);
		//预处理
		warnLayoutline.setVisibility(View.GONE);
		
		titleName = (TextView) super.findViewById(R.id.detailsactivity_title_name_textview);
		
		contentLayout = (LinearLayout) super.findViewById(R.id.detailsactivity_content_layout);
		
	}
	
	public void setListen(){
		telBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// An unset or empty number makes the button do nothing. ACTION_DIAL opens the
				// dialer with the number filled in but does not place the call.
				if(telNum != null && !"".equals(telNum)){
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
							+ telNum));
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * 检查网络链接
	 * @return true 已连接，false 未连接
	 */
	public boolean checkInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) super
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// Reports only whether an active network is available, not whether the server can be
		// reached.
		return networkInfo != null && networkInfo.isAvailable();
	}
	
	/**
	 * 获取车站详细信息
	 * @param key 车站编号
	 * @return 解析后返回详细信息
	 */
	private StationDetailInfoResult getStationDetailInfoResult(String key) {
		StationDetailInfoResult result = null;
		String url = Constants.stationDetailURL;
		List<NameValuePair> paras = new ArrayList<NameValuePair>();
		// The stop number is URL-encoded with the platform default charset before it is passed as
		// the "stop" parameter.
		paras.add(new BasicNameValuePair("stop", URLEncoder.encode(key)));

		String str = Utils.getStringByURL(url, paras);
		
		// A null or undecodable response leaves result null, which the caller reports as code 0.
		if (str != null){
			try {
				result = JSON.decode(str, StationDetailInfoResult.class);
				Log.e(HomeActivity.class.getName(), result.toString());
			} catch (Exception e) {
			}
		}
		return result;
	}
	/**
	 * 根据难易程度，设置候车情况
	 * @param nanyiStr 
	 * @param textview
	 * @param imageview
	 */
	private void setViewByNum(String nanyiStr,TextView textview,ImageView imageview){
		// Sorts the numeric difficulty into five bands of width 10: below 10 very easy, 10–19
		// easy, 20–29 general, 30–39 difficult, 40 and up very difficult. For example "25" gives
		// general. The label is appended to a fixed prefix string and the matching icon is set.
		String nanyiResult = null;
		int drawableNum = R.drawable.veryeasy; 
		int num = Integer.parseInt(nanyiStr); 
		if(num < 10){
			nanyiResult = res.getString(R.string.detailsactivity_veryeasy_str);
			drawableNum = R.drawable.veryeasy;
		}else if(num>=10 && num < 20){
			nanyiResult = res.getString(R.string.detailsactivity_easy_str);
			drawableNum = R.drawable.easy;
		}else if(num >= 20 && num < 30){
			nanyiResult = res.getString(R.string.detailsactivity_general_str);
			drawableNum = R.drawable.general;
		}else if(num >=30 &&num < 40){
			nanyiResult = res.getString(R.string.detailsactivity_difficult_str);
			drawableNum = R.drawable.difficult;
		}else if(num >= 40){
			nanyiResult = res.getString(R.string.detailsactivity_verydifficult_str);
			drawableNum = R.drawable.verydifficult;
		}
		textview.setText(res.getString(R.string.detailsactivity_dcnycd_str) + nanyiResult);
		imageview.setImageResource(drawableNum);
	}

	/**
	 * 通知框
	 * 
	 * @param title
	 *            the title string
	 * @param msg
	 *            the message string
	 * @param context
	 *            Activity
	 */
	public void showBasicDialog(String title, String msg, Context context) {
		// Builds the dialog on the given context rather than on this activity, so the caller
		// chooses the owning window; the single OK button only dismisses it.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(
						res.getString(R.string.baseactivity_dialog_OK),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								dialogInterface.dismiss();
							}
						}).create().show();
	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// The progress bar is hidden for every message code, including unknown ones, before
			// the switch runs.
			DetailsActivity.this.progerssbar_layout.setVisibility(View.GONE);
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				// 无网络
				showBasicDialog(
						res.getString(R.string.baseactivity_dialog_title),
						res.getString(R.string.baseactivity_dialog_nonetwork_str),DetailsActivity.this);
				break;
			case 0:
				//获取数据失败
				showBasicDialog(
						res.getString(R.string.baseactivity_dialog_title),
						res.getString(R.string.baseactivity_dialog_station_line_str),DetailsActivity.this);
				break;
			case 1:// 返回站点详细信息
				StationDetailInfoResult result = (StationDetailInfoResult) msg.obj;
				// A result whose code is not "200" leaves the content hidden and shows no dialog.
				if (result != null && "200".equals(result.getCode())) {
					//正确再显示当前View
					contentLayout.setVisibility(View.VISIBLE);
					// Entry 0 fills the page; entry 1, when there is one, fills the second bus.
					StationDetailInfoBean first_bean = result.getData().get(0);
					telNum = first_bean.getDianhua();
					// Only the part before the first space is dialled, e.g. "12345 67890" becomes
					// "12345".
					if(telNum.contains(" ")){
						telNum = telNum.substring(0,telNum.indexOf(" "));
					}
					String timestr = first_bean.getShijian();
					// The update time keeps only the text before the first space, e.g. "day 08:00"
					// keeps "day".
					if(timestr.contains(" ")){
						timestr = timestr.substring(0,timestr.indexOf(" "));
					}
					timestr = res.getString(R.string.detailsactivity_update_time_str)+timestr;
					titleName.setText(first_bean.getStop());
					title_date_textview.setText(timestr);
					String startTime = first_bean.getShouban();
					if(startTime.contains(" ")){
						// From a value like "day 06:30:00", this keeps the text between the first
						// space and the last colon, "06:30". A value with no space is kept whole.
						startTime = startTime.substring(startTime.indexOf(" ")+1,startTime.lastIndexOf(":"));
					}
					String endTime = first_bean.getMoban();
					if(endTime.contains(" ")){
						endTime = endTime.substring(endTime.indexOf(" ")+1,endTime.lastIndexOf(":"));
					}
					
					date_textview.setText(res.getString(R.string.detailsactivity_time_str)+startTime+"-"+endTime);
					// Card use shows as accepted only for the exact string "1"; null or any other
					// value shows as not accepted.
					if(first_bean.getIc() != null && "1".equals(first_bean.getIc())){
						ic_card_textview.setText(res.getString(R.string.detailsactivity_ic_able_str));
					}else{
						ic_card_textview.setText(res.getString(R.string.detailsactivity_ic_disable_str));
					}
					ticket_textview.setText(res.getString(R.string.detailsactivity_piaojia_str)+first_bean.getPiao());
					// Without a difficulty value, the waiting row keeps its layout defaults.
					if(first_bean.getNanyi() != null){
						setViewByNum(first_bean.getNanyi(), waitForBus_textview, waitForBus_imageview);
					}
					String warning = first_bean.getOther();
					if(warning!= null && !"".equals(warning)){
						warn_textview.setText(warning);//需要根据情况选择是否显示
						warnLayout.setVisibility(View.VISIBLE);
						warnLayoutline.setVisibility(View.VISIBLE);
					}
					
					bus1.setText(first_bean.getBus());
					// The bare hours were already used in the date row above; here the same
					// variables take the first- and last-bus labels for the bus rows.
					startTime = res.getString(R.string.detailsactivity_shouban_str)+startTime;
					endTime = res.getString(R.string.detailsactivity_moban_str)+endTime;
					String timeLine = startTime + "    " + endTime;
					bus1_time.setText(timeLine);
					
					//获取备注信息
					String detail1 = first_bean.getBus2();
					if(detail1.indexOf("-") < detail1.lastIndexOf("-")){
						// Keeps the text between the first and last '-', e.g. "a-b-c" gives "b";
						// with one '-' or none, e.g. "a-b", the remark stays whole.
						detail1 = detail1.substring(detail1.indexOf("-")+1,detail1.lastIndexOf("-"));
					}
					bus1_detail.setText(detail1);
					if (result.getData().size() > 1) {
						StationDetailInfoBean bean = result.getData().get(1);
						bus2.setText(bean.getBus());
						// The second bus shows the same hours line as the first, because the hours
						// are read only from entry 0.
						bus2_time.setText(timeLine);
						String detail2 = bean.getBus2();
						if(detail2.indexOf("-") < detail2.lastIndexOf("-")){
							detail2 = detail2.substring(detail2.indexOf("-")+1,detail2.lastIndexOf("-"));
						}
						bus2_detail.setText(detail2);
					}
				}
				break;
			default:
				break;
			}
		}

	}
}
