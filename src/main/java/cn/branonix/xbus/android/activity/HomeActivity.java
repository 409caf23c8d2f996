/*
 * Drives the home screen's four bus searches: picking a line from a spinner, searching by a stop
 * name, searching from a start stop to an end stop, and looking up one stop's details. Each search
 * or suggestion request runs on a new worker thread that calls one of the private get...Result
 * methods. Those methods pass parameters to Utils.getStringByURL and decode the JSON reply, and
 * the thread then sends a Message whose what code tells MyHandler, on the main thread, how to
 * update the screen. The flags isRun, pointSearchAble, pointStationSearchAble and stopSearchAble
 * are cleared before a request starts and set again by the handler, so a button or suggestion
 * request is not started twice while one is in flight. Static arrays hold the suggestion and line
 * lists, and static keys hold the typed or picked stop names, so they outlive a single instance of
 * the activity. When a start-to-end search answers with code 101, the handler starts a second
 * request to the resolve endpoint before anything is shown.
 */
package cn.branonix.xbus.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import cn.branonix.xbus.android.bean.BusLineBean;
import cn.branonix.xbus.android.bean.BusLineResult;
import cn.branonix.xbus.android.bean.ResolveBean;
import cn.branonix.xbus.android.bean.ResolveResultBean;
import cn.branonix.xbus.android.bean.SiteToSiteResult;
import cn.branonix.xbus.android.bean.StationByNameBean;
import cn.branonix.xbus.android.bean.StationByNameResult;
import cn.branonix.xbus.android.bean.StationDetailInfoBean;
import cn.branonix.xbus.android.bean.StationDetailInfoResult;
import cn.branonix.xbus.android.bean.StationInfoResult;
import cn.branonix.xbus.android.constants.Constants;
import cn.branonix.xbus.android.constants.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.arnx.jsonic.JSON;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 首页 继承BaseActivity
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener 
{
	/* 按名字查询点击后的关键字 */
	private static String pointSearchKey = null;
	/* 按起始点查询点击后的出发点关键字 */
	private static String pointSearchStartKey = null;
	/* 按起始点查询点击后的结束点关键字 */
	private static String pointSearchendKey = null;
	
	/* 填充下拉列表框中的数据 --> 按名字搜索的站点数据 */
	private static String[] pointEditData = new String[]{};
	/* 填充下拉列表框中的数据 --> 出发点站点数据 */
	private static String[] pointEditStartData = new String[]{};
	/* 填充下拉列表框中的数据 --> 结束点站点数据 */
	private static String[] pointEditEndData = new String[]{};
	/* 填充spinner控件中的数据 */
	private static String[] spinnerData = {"请选择线路"};
	
	/* 按站点搜索 是否能去点击查询按钮查询的布尔变量 */
	private boolean stopSearchAble = true;
	/* 按站点搜索 查询按钮 */
	private Button stopSearchBtn = null;
	/* 按站点搜索 edittext */
	private EditText stopSearchEdit = null;
	
	/* 是否可以进行模糊匹配的数据加载的布尔变量 */
	private boolean isRun = true;
	
	/* 按起始点搜索的查询按钮 */
	private Button stationSearchBtn = null;
	/* 按名字搜索是否能去点击查询按钮查询的布尔变量 */
	private boolean pointSearchAble = true;
	/* 按起始点搜索是否能去点击查询按钮查询的布尔变量 */
	private boolean pointStationSearchAble = true;
	/* 按名字搜索的”查询“按钮 */
	private Button pointSearchBtn = null;
	/* 线路选择下拉列表框 */
	private Spinner spinner = null;
	/* 线路选择下拉列表框的数据适配器 */
	private SpinnerAdapter spinnerAdapter = null;
	/* 按名字搜索的”edittext“输入框 --> 可以根据输入的内容在网络中查找资料 */
	private AutoCompleteTextView pointEdit = null;
	/*	  按名字搜索的”edittext“输入框的适配器  
	 * 	  ArrayAdapter<String>  支持String型泛型*/
	private ArrayAdapter<String> adapter = null;
	/* 按起始点搜索的”edittext“输入框 -->可以根据输入的内容在网络中查找资料 */
	private AutoCompleteTextView pointEditStart = null;
	/*	  按起始点搜索的”edittext“输入框的适配器  
	 * 	  ArrayAdapter<String>  支持String型泛型*/
	private ArrayAdapter<String> adapterStart = null;
	/**
	 * End-stop input: its text feeds pointSearchendKey, and its suggestions come from
	 * pointEditEndData through adapterend.
	 */
	private AutoCompleteTextView pointEditEnd = null;
	/*	  按起始点搜索的结束点”edittext“输入框的适配器  
	 * 	  ArrayAdapter<String>  支持String型泛型*/
	private ArrayAdapter<String> adapterend = null;

	/* 声明handler  处理线程过程中的相应更新 */
	private MyHandler handler = null;
	
	/**
	 * The order matters: initView must find the widgets before initData attaches adapters to them,
	 * and setListen runs last because its listeners post to the handler that initData creates.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.homeactivity);		
		initView();
		initData();
		setListen();		
	}
	
	/**
	 * 初始化数据方法
	 */
	@Override
	public void initData()
	{
		// Created here, on the main thread, so the Handler binds to the main looper and
		// handleMessage may touch widgets that the worker threads must not.
		handler = new MyHandler();
		 // The adapters wrap the static arrays, so a new instance of the activity starts with
		 // whatever suggestions and lines an earlier instance loaded in the same process.
		 adapter = new ArrayAdapter<String>( HomeActivity.this,  
                 R.layout.adatertextview, R.id.adatertextview_textview ,pointEditData );
		spinnerAdapter = new ArrayAdapter<String>( HomeActivity.this,  
                R.layout.adatertextview, R.id.adatertextview_textview ,spinnerData );
		pointEdit.setAdapter(adapter);
		spinner.setAdapter(spinnerAdapter);	
		
		adapterStart = new ArrayAdapter<String>( HomeActivity.this,  
                R.layout.adatertextview, R.id.adatertextview_textview ,pointEditStartData );
		pointEditStart.setAdapter(adapterStart);
		
		adapterend = new ArrayAdapter<String>( HomeActivity.this,  
                R.layout.adatertextview, R.id.adatertextview_textview ,pointEditEndData );
		pointEditEnd.setAdapter(adapterend);
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// spinnerData holds only the prompt until case 1 of the handler fills it. The line list is
		// therefore fetched on the first resume, and on later resumes only while every earlier
		// fetch has failed; example: after a reply with 12 lines the array has 13 entries, and no
		// further request is made.
		if(spinnerData.length <= 1) {
			// The spinner stays locked until case 1 gets a 200 reply, so the prompt-only list
			// cannot be opened.
			spinner.setEnabled(false);
			spinner.setClickable(false);
			Thread thread = new Thread(){
				public void run() {
					// obtainMessage ties the message to handler, so sendToTarget from this worker
					// thread delivers it to MyHandler on the main thread.
					Message msg = handler.obtainMessage();
					// 判断网络状况 若在有网情况下加载
					if(checkInternetConnection() == false) {
						// Code -1 makes the handler show the no-network dialog and reset every
						// flag; code 1 carries the line list; code 0 stands for no reply or a
						// reply that could not be decoded.
						msg.what = -1;
						msg.sendToTarget();
					} else {
						// 解析返回的数据 若解析的数据不为空说明有数据 查询成功
						BusLineResult result = getBusLineResult();
						if(result != null) {
							msg.what = 1;
							msg.obj	= result;
						} else {
							// 集合为空状态 发送消息提示用户没有数据
							msg.what = 0;
						}
						msg.sendToTarget();
					}
				}
			};
			thread.start();
		}
		// Marks the metro tab as the current screen: its button gets the selected background and
		// is disabled, while the map and more buttons stay enabled.
		metroline_button.setBackgroundResource(R.drawable.metro_select);
		map_button.setEnabled(true);
		metroline_button.setEnabled(false);
		more_button.setEnabled(true);			
	}
	
	@Override
	public void initView()
	{
		// Every widget used later by initData, setListen and the handler is looked up here, once,
		// from the homeactivity layout.
		stationSearchBtn = (Button) findViewById(R.id.homeactivity_station_station_search_btn);
		pointSearchBtn = (Button) findViewById(R.id.homeactivity_station_point_search_btn);
		pointEdit = (AutoCompleteTextView) findViewById(R.id.homeactivity_station_point_edittext);
		spinner = (Spinner) findViewById(R.id.homeactivity_spinner);
		pointEditStart = (AutoCompleteTextView) findViewById(R.id.homeactivity_station_station_edittext_from);
		pointEditEnd = (AutoCompleteTextView) findViewById(R.id.homeactivity_station_station_edittext_to);
		stopSearchBtn = (Button) findViewById(R.id.homeactivity_search_station_point_byitem_btn);
		stopSearchEdit = (EditText) findViewById(R.id.homeactivity_search_station_point_edittext);
	}

	@Override
	public void setListen() 
	{
		// One onClick serves all three buttons and tells them apart by view id.
		stopSearchBtn.setOnClickListener(this);
		stationSearchBtn.setOnClickListener(this);
		pointSearchBtn.setOnClickListener(this);
		spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) 
			{
				spinner.setPadding(10, 0, 0, 3);
				Log.e(HomeActivity.class.getName(), "spinner is "+arg0.getItemAtPosition(arg2).toString());
				final String str = arg0.getItemAtPosition(arg2).toString();
				// Position 0 holds the prompt string, so selecting it opens nothing. Every other
				// entry is a stop string taken from BusLineBean.getStop in case 1 of the handler,
				// and it is sent to DetailsActivity as StopNum.
				if(!"请选择线路".equals(str)) {
					// 判断网络状态 如果判断没有网络 提示用户没有网络
					if(checkInternetConnection() == false) {
						// No worker thread is needed here: the message is posted from the main
						// thread and handled later by case -1, which also resets the search flags.
						Message msg = handler.obtainMessage();
						msg.what = -1;
						msg.sendToTarget();
					} else {
						// 有网络则跳转 并将选择的站点编号传递
						Intent intent = new Intent(HomeActivity.this,
								DetailsActivity.class);
						intent.putExtra("StopNum", str);
						startActivity(intent);
					}
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}			
		});
		
		pointEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				Log.e(HomeActivity.class.getName(), "pointEdit is "+arg0.getItemAtPosition(arg2).toString());
				// Picking a suggestion stores its exact text as the key. The text change from the
				// pick then finds that same string in pointEditData, so no new request is sent for
				// it.
				pointSearchKey = arg0.getItemAtPosition(arg2).toString();
				pointEdit.dismissDropDown();
			}   
        });
		
		pointEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{
			}
			@Override
			public void afterTextChanged(final Editable s) 
			{
								
				if(s.length() >= 2 & isRun) {
					Log.e(HomeActivity.class.getName(), "aftertextchanged is "+s.toString());
					pointSearchKey = s.toString();
					// If the text already equals one of the current suggestions, no request is
					// made; example: with pointEditData holding "ab" and "abc", typing "abc"
					// returns here, while "abd" goes on to start a request.
					if(pointEditData.length > 0) {
						boolean isHave = false;
						for(int i = 0; i < pointEditData.length; ++i) {
							if(pointEditData[i].equals(s.toString())) {
								isHave = true;
								break;
							}
						}
						if(isHave) {
							return;
						}
					} 
					// Cleared before the worker starts, so no second request starts meanwhile.
					// Handler cases 2, 0 and -1 set it again.
					isRun = false;
					// isRun is shared by all three input fields, so a suggestion request from one
					// field also holds back the other two until its answer arrives as code 2, 4,
					// 5, 0 or -1.
					Thread mThread = new Thread() {
						@Override
						public void run() {
							Message msg = handler.obtainMessage();
							// 判断网络状况 若在有网情况下加载
							if(checkInternetConnection() == false) {
								msg.what = -1;
								msg.sendToTarget();
							} else {
								// 解析返回的数据 若解析的数据不为空说明有数据 查询成功
								StationInfoResult results = getStationInfoResult(s.toString());
								if(results != null) {
									// Code 2 makes the handler rebuild pointEditData and open the
									// drop-down for the name field only.
									msg.what = 2;
									msg.obj	= results;
								} else {
									// 集合为空状态 发送消息提示用户没有数据
									msg.what = 0;
								}
								msg.sendToTarget();
							}
						}
					};
					mThread.start();
				} else if (s.length() == 1) {
					// One character is kept as the key without any query; the name-search button
					// then ignores it, because it needs more than one character.
					pointSearchKey = s.toString();
				} else {
					// Empty text clears the key, so a click on the name-search button shows the
					// enter-a-station dialog.
					pointSearchKey = null;
				}
			}
		});
		pointEditStart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{
				Log.e(HomeActivity.class.getName(), "pointEditStart is "+arg0.getItemAtPosition(arg2).toString());
				// A picked start stop becomes the key read by the start-to-end search and by
				// runResolveResult.
				pointSearchStartKey = arg0.getItemAtPosition(arg2).toString();
				pointEditStart.dismissDropDown();
			}
		});
		
		pointEditStart.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(final Editable s) {
								
				// The start field follows the same rules as the name field. Its results come back
				// as code 4 and fill pointEditStartData.
				if(s.length() >= 2 & isRun) {
					Log.e(HomeActivity.class.getName(), "aftertextchanged is "+s.toString());
					pointSearchStartKey = s.toString();
					if(pointEditStartData.length > 0) {
						boolean isHave = false;
						for(int i = 0; i < pointEditStartData.length; ++i) {
							if(pointEditStartData[i].equals(s.toString())) {
								isHave = true;
								break;
							}
						}
						if(isHave) {
							return;
						}
					}
					// Clearing the shared flag here also blocks suggestion requests from the name
					// and end fields until this one is answered.
					isRun = false;
					Thread mThread = new Thread() {
						@Override
						public void run() {
							Message msg = handler.obtainMessage();
							// 判断网络状况 若在有网情况下加载
							if(checkInternetConnection() == false) {
								msg.what = -1;
								msg.sendToTarget();
							} else {
								// 解析返回的数据 若解析的数据不为空说明有数据 查询成功
								StationInfoResult results = getStationInfoResult(s.toString());
								if(results != null) {
									// Code 4 sends the result to the start field in the handler;
									// start and end suggestions come from the same
									// getStationInfoResult and are kept apart only by this code.
									msg.what = 4;
									msg.obj	= results;
								} else {
									// 集合为空状态 发送消息提示用户没有数据
									msg.what = 0;
								}
								msg.sendToTarget();
							}
						}
					};
					mThread.start();
				} else if (s.length() == 1) {
					pointSearchStartKey = s.toString();
				} else {
					pointSearchStartKey = null;
				}
			}
		});
		pointEditEnd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Log.e(HomeActivity.class.getName(), "pointEditEnd is "+arg0.getItemAtPosition(arg2).toString());
				// A picked end stop becomes the key sent as the end parameter to both the
				// site-to-site and the resolve requests.
				pointSearchendKey = arg0.getItemAtPosition(arg2).toString();
				pointEditEnd.dismissDropDown();
			}
		});
		
		pointEditEnd.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(final Editable s) {
								
				// The end field follows the same rules as the name field. Its results come back as
				// code 5 and fill pointEditEndData.
				if(s.length() >= 2 & isRun) {
					Log.e(HomeActivity.class.getName(), "aftertextchanged is "+s.toString());
					pointSearchendKey = s.toString();
					
					if(pointEditEndData.length > 0) {
						boolean isHave = false;
						for(int i = 0; i < pointEditEndData.length; ++i) {
							if(pointEditEndData[i].equals(s.toString())) {
								isHave = true;
								break;
							}
						}
						if(isHave) {
							return;
						}
					}
					isRun = false;
					Thread mThread = new Thread() {
						@Override
						public void run() {
							Message msg = handler.obtainMessage();
							// 判断网络状况 若在有网情况下加载
							if(checkInternetConnection() == false) {
								msg.what = -1;
								msg.sendToTarget();
							} else {
								// 解析返回的数据 若解析的数据不为空说明有数据 查询成功
								StationInfoResult results = getStationInfoResult(s.toString());
								if(results != null) {
									// Code 5 fills pointEditEndData only, so the start field's
									// suggestion list stays as it was.
									msg.what = 5;
									msg.obj	= results;
								} else {
									// 集合为空状态 发送消息提示用户没有数据
									msg.what = 0;
								}
								msg.sendToTarget();
							}
						}
					};
					mThread.start();
				} else if (s.length() == 1) {
					pointSearchendKey = s.toString();
				} else {
					pointSearchendKey = null;
				}
			}
		});
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId()) {
			case R.id.homeactivity_search_station_point_byitem_btn:
				// The box text is read on the main thread and captured as final, so the worker
				// queries exactly what the box held at the moment of the click.
				final String key = stopSearchEdit.getText().toString();
				// stopSearchAble blocks further clicks while a detail request runs. Handler cases
				// 8, 0 and -1 set it back.
				if(key != null && !"".equals(key) && stopSearchAble) {
					stopSearchAble = false;
					// The loading dialog stays up until case 8, 0 or -1 calls dismissDialog.
					loadingDialog();
					Thread thread = new Thread() {
						@Override
						public void run() {
							Message msg = handler.obtainMessage();
							// 判断网络状况 若在有网情况下加载
							if(checkInternetConnection() == false) {
								msg.what = -1;
								msg.sendToTarget();
							} else {
								// 解析返回的数据 若解析的数据不为空说明有数据 查询成功
								StationDetailInfoResult results = getStationDetailInfoResult(key);
								if(results != null) {
									msg.what = 8;
									msg.obj	= results;
								} else {
									// 集合为空状态 发送消息提示用户没有数据
									msg.what = 0;
								}
								msg.sendToTarget();
							}
						}
					};
					thread.start();
				} else if(stopSearchAble && (key == null || "".equals(key))) {
					// Reached only for an empty box while no detail request runs; while a request
					// is in flight the click is ignored without any dialog.
					showBasicDialog(res.getString(R.string.baseactivity_dialog_title), 
									res.getString(R.string.homeactivity_dialog_station_str),
									this);
				}
				break;
			// This search uses pointSearchKey, which the text watcher or a picked suggestion
			// filled, not the box text directly. A key of exactly one character passes neither
			// branch, so the click does nothing.
			case R.id.homeactivity_station_point_search_btn:
				// 按名字查询
				if(pointSearchAble && pointSearchKey != null && !"".equals(pointSearchKey) && pointSearchKey.length() > 1) {
					// Cleared before the thread starts so repeated taps do not start a second name
					// search; case 3, 0 or -1 sets it again.
					pointSearchAble = false;
					loadingDialog();
					Thread thread = new Thread() {
						public void run() {
							Message msg = handler.obtainMessage();
							// 判断网络状况 若在有网情况下加载
							if(checkInternetConnection() == false) {
								msg.what = -1;
								msg.sendToTarget();
							} else {
								// 解析返回的数据 若解析的数据不为空说明有数据 查询成功
								StationByNameResult results = getStationByNameResult(pointSearchKey);
								if(results != null) {
									// Code 3 opens either a result list or the details screen,
									// depending on how many stops match.
									msg.what = 3;
									msg.obj	= results;
								} else {
									// 集合为空状态 发送消息提示用户没有数据
									msg.what = 0;
								}
								msg.sendToTarget();
							}
						}
					};
					thread.start();
				} else if(pointSearchAble && (pointSearchKey == null || "".equals(pointSearchKey))) {
					showBasicDialog(res.getString(R.string.baseactivity_dialog_title), 
									res.getString(R.string.homeactivity_dialog_station_str),
									this);
				}
				break;
			// Both keys must exist and be longer than one character. If either is null or empty
			// the dialog appears; if both are set but one has a single character, neither branch
			// runs and nothing happens.
			case R.id.homeactivity_station_station_search_btn:
				// 起始点查询
				if(pointStationSearchAble && 	
				   pointSearchStartKey != null && 
				   pointSearchStartKey.length() > 1 && 
				   !"".equals(pointSearchStartKey) && 
				   pointSearchendKey != null && 
				   !"".equals(pointSearchendKey) && 
				   pointSearchendKey.length() > 1) {
					// Released by case 6, by case 7 after the resolve request, or by case 0 or -1.
					pointStationSearchAble = false;
					loadingDialog();
					Thread thread = new Thread() {
						public void run() {
							Message msg = handler.obtainMessage();
							// 判断网络状况 若在有网情况下加载
							if(checkInternetConnection() == false) {
								msg.what = -1;
								msg.sendToTarget();
							} else {
								// 解析返回的数据 若解析的数据不为空说明有数据 查询成功
								SiteToSiteResult results = getSiteToSiteResult(pointSearchStartKey, pointSearchendKey);
								if(results != null) {
									// Code 6 either opens a screen or, on a 101 reply, chains
									// runResolveResult with the same two keys.
									msg.what = 6;
									msg.obj	= results;
								} else {
									// 集合为空状态 发送消息提示用户没有数据
									msg.what = 0;
								}
								msg.sendToTarget();
							}
						}
					};
					thread.start();
				} else if(pointStationSearchAble && 
						  (pointSearchStartKey == null || 
						   "".equals(pointSearchStartKey) || 
						   pointSearchendKey == null || 
						   "".equals(pointSearchendKey))) {
					showBasicDialog(res.getString(R.string.baseactivity_dialog_title), 
									res.getString(R.string.homeactivity_dialog_station_str),
									this);
				}
				break;			
		}
	}
	
	/**
	 * 请求接口返回BUS线路结果
	 * @return null 无数据 成功集合
	 */
	private BusLineResult getBusLineResult()
	{
		BusLineResult result = null;
		String url = Constants.busLineURL;
		// The line list takes no query parameters, so an empty list is passed.
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// A null here and a body that fails to decode both end as a null result, because the
		// exception below is swallowed; the caller turns either case into message 0.
		String str = Utils.getStringByURL(url, parameters);
		if(str == null) {			
			result = null;
		} else {
			try {
				result = JSON.decode(str, BusLineResult.class);
			} catch(Exception e) {
			}
		}
		return result;
	}

	/**
	 * 请求接口返回相关工具提示信息
	 * @param 查询的关键字 即搜索框输入的信息
	 * @return   null  无数据
	 *  		成功集合
	 * 	   
	 */
	private StationInfoResult getStationInfoResult(String key)
	{
		StationInfoResult results = null;
		String url = Constants.stationPointURL;
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// The key is URL-encoded before it goes into the key parameter, so non-ASCII stop names
		// are carried as percent escapes.
		parameters.add(new BasicNameValuePair("key", URLEncoder.encode(key)));
		String str = Utils.getStringByURL(url, parameters);
		if(str == null) {			
			results = null;
		} else {
			try {
				results = JSON.decode(str, StationInfoResult.class);
			} catch(Exception e) {
			}
		}
		return results;
	}
	
	/**
	 * 请求接口返回查询的结果
	 * @param 查询的站点名
	 * @return null 无数据 成功集合
	 */
	private StationByNameResult getStationByNameResult(String key)
	{
		StationByNameResult results = null;
		String url = Constants.StationByNameURL;
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// Sent as the name parameter; the reply is handled by case 3, which chooses the next
		// screen by the number of matches.
		parameters.add(new BasicNameValuePair("name", URLEncoder.encode(key)));
		String str = Utils.getStringByURL(url, parameters);
		if(str == null) {			
			results = null;
		} else {
			try {
				results = JSON.decode(str, StationByNameResult.class);
			} catch(Exception e) {
			}
		}
		return results;
	}

	/**
	 * 请求接口返回两站点之间的BUS查询结果集合
	 * @param 站点1名
	 * @param 站点2名
	 * @return null 无数据 成功集合
	 */
	private SiteToSiteResult getSiteToSiteResult(String start, String end)
	{
		SiteToSiteResult results = null;
		String url = Constants.SiteToSiteURL;
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// Same two parameters as getResolveResult; only the endpoint and the decoded type differ
		// between the two.
		parameters.add(new BasicNameValuePair("start", URLEncoder.encode(start)));
		parameters.add(new BasicNameValuePair("end", URLEncoder.encode(end)));
		String str = Utils.getStringByURL(url, parameters);
		if(str == null) {			
			results = null;
		} else {
			try {
				results = JSON.decode(str,SiteToSiteResult.class);
			} catch(Exception e) {
			}
		}
		return results;
	}
	
	/**
	 * 请求resolve接口返回两站点之间的结果数据
	 * @param 站点1名
	 * @param 站点2名
	 * @return null 无数据 成功数据集合
	 */
	private ResolveResultBean getResolveResult(String start, String end)
	{
		ResolveResultBean result = null;
		String url = Constants.resolveURL;
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("start", URLEncoder.encode(start)));
		parameters.add(new BasicNameValuePair("end", URLEncoder.encode(end)));
		String str = Utils.getStringByURL(url, parameters);
		if(str == null) {			
			result = null;
		} else {
			try {
				result = JSON.decode(str,ResolveResultBean.class);
				// The log call sits inside the try, so a null decode result throws here and is
				// swallowed, leaving result null.
				Log.e(HomeActivity.class.getName(), "resolveResult is "+result.toString());
			} catch(Exception e) {
			}
		}
		return result;
	}
	
	/**
	 * 请求接口返回整个车站的详细信息集合
	 * @param 查询的站点名
	 * @return null 无数据 成功集合
	 */
	private StationDetailInfoResult getStationDetailInfoResult(String key)
	{
		StationDetailInfoResult results = null;
		String url = Constants.stationDetailURL;
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// Sent as the stop parameter; case 8 passes the whole decoded result on to
		// DetailsActivity.
		parameters.add(new BasicNameValuePair("stop", URLEncoder.encode(key)));
		String str = Utils.getStringByURL(url, parameters);
		if(str == null) {			
			results = null;
		} else {
			try {
				results = JSON.decode(str, StationDetailInfoResult.class);
				// As in getResolveResult, a null decode result fails on this log call inside the
				// try and the method returns null.
				Log.e(HomeActivity.class.getName(), results.toString());
			} catch(Exception e) {
			}
		}
		return results;
	}
	
	/**
	 * 起始点查询无结果时 请求resolve接口再次查询
	 */
	private void runResolveResult()
	{
		// Case 6 has just set this to true, so it is cleared again to keep the start-to-end button
		// blocked until case 7, 0 or -1 answers the fallback. The loading dialog from onClick is
		// still up, because case 6 closes it only on a 200 reply.
		pointStationSearchAble = false;
		Thread thread = new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				// 判断网络状况 若在有网情况下加载
				if(checkInternetConnection() == false) {
					msg.what = -1;
					msg.sendToTarget();
				} else {
				// 解析返回的数据 若解析的数据不为空说明有数据 查询成功
					ResolveResultBean results = getResolveResult(pointSearchStartKey, pointSearchendKey);
					if(results != null) {
						// Code 7 opens ResolveListViewActivity when the reply holds at least one
						// entry.
						msg.what = 7;
						msg.obj	= results;
					} else {
						// 集合为空状态 发送消息提示用户没有数据
						msg.what = 0;
					}
					msg.sendToTarget();
				}
			}
		};
		thread.start();
	}
	
	/**
	 * 内部类   主要是 接受线程中的消息 更新UI
	 */
	private class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			// Codes: -1 no network, 0 no reply or undecodable reply, 1 line list, 2, 4 and 5
			// suggestions for the name, start and end fields, 3 name search, 6 start-to-end
			// search, 7 resolve request, 8 stop details. Only 0 and -1 reset every flag, because
			// they do not tell which request failed.
			switch(msg.what) {
				// 去取消dialog dialog是显示等待对话框 显示正在加载数据
				case 0:
					// The failure paths release the search buttons and the suggestion flag, so
					// the user can try again.
					dismissDialog();
					// 将是否能继续点击查询按钮的值置为true 可以点击查询
					pointSearchAble = true;
					// 将是否能继续点击查询按钮的值置为true 可以点击查询
					pointStationSearchAble = true;
					// 可以继续添加模糊匹配的数据
					isRun = true;
					// Reset here as well, since a failed detail lookup also arrives as code 0.
					stopSearchAble = true;
					showBasicDialog(res.getString(R.string.baseactivity_dialog_title), 
									res.getString(R.string.baseactivity_dialog_nodata_str),
									HomeActivity.this);					
					break;
				// Same resets as case 0; only the dialog text differs.
				case -1:
					dismissDialog();
					// 将是否能继续点击查询按钮的值置为true 可以点击查询
					pointSearchAble = true;
					// 将是否能继续点击查询按钮的值置为true 可以点击查询
					pointStationSearchAble = true;
					// 可以继续添加模糊匹配的数据
					isRun = true;
					stopSearchAble = true;
					showBasicDialog(res.getString(R.string.baseactivity_dialog_title), 
									res.getString(R.string.baseactivity_dialog_nonetwork_str),
									HomeActivity.this);					
					break;
				case 1:
					BusLineResult result = (BusLineResult) msg.obj;
					//如果返回的状态码是200 则正确返回 对数据进行相应处理
					if("200".equals(result.getCode())) {
						spinner.setEnabled(true);
						spinner.setClickable(true);
						List<BusLineBean> list = result.getData();
						// One slot more than the number of lines, for the prompt at index 0;
						// example: 3 lines give a length of 4 with the lines at indexes 1 to 3,
						// and onResume then sees a length above 1 and stops fetching.
						spinnerData = new String[list.size()+1];
						spinnerData[0] = "请选择线路";
						for(int i = 0; i < list.size(); ++i) {
							spinnerData[i+1] = list.get(i).getStop();
						}
						// A new adapter is needed because the old one still wraps the old array,
						// which spinnerData no longer points to.
						spinnerAdapter = new ArrayAdapter<String>(HomeActivity.this,
			                    						   R.layout.adatertextview,R.id.adatertextview_textview,spinnerData);
						spinner.setAdapter(spinnerAdapter);							
					} else if("101".equals(result.getCode())) {
						showBasicDialog(res.getString(R.string.baseactivity_dialog_title), 
										res.getString(R.string.baseactivity_dialog_nodata_str),
										HomeActivity.this);
					}
					break;
				case 2:
					// Released before the code check, so a 101 reply, which changes nothing else,
					// still frees all three fields for the next suggestion request.
					isRun = true;
					StationInfoResult results = (StationInfoResult) msg.obj;
					if("200".equals(results.getCode())) {
						List<String> list = results.getData();
						// Replaces the suggestions wholesale; example: a reply of 5 names gives a
						// 5-element array, which the text watcher then checks for exact matches
						// before asking again.
						pointEditData = new String[list.size()];
						for(int i = 0; i < list.size(); ++i) {
							pointEditData[i] = list.get(i);
						}
						adapter = new ArrayAdapter<String>( HomeActivity.this,  
		                        R.layout.adatertextview, R.id.adatertextview_textview ,pointEditData );
						pointEdit.setAdapter(adapter);	
						pointEdit.showDropDown();
					} else if("101".equals(results.getCode())) {
					}
					break;
				case 3:
					// The button is released and the dialog closed before the code check, so a 101
					// or any other code leaves the screen ready for a new search.
					dismissDialog();
					pointSearchAble = true;
					StationByNameResult resultp = (StationByNameResult) msg.obj;
					if("200".equals(resultp.getCode())) {
						List<StationByNameBean> list = resultp.getData();
						Intent intent = null;
						// Example: 3 matching stops open ResultListViewActivity with the whole
						// result and DATABYNAME true; a single match goes straight to
						// DetailsActivity with that stop as StopNum.
						if(list.size() > 1) {
							intent = new Intent(HomeActivity.this,
												ResultListViewActivity.class);
							intent.putExtra("DATARESULT", resultp);
							intent.putExtra("DATABYNAME", true);
						} else {
							intent = new Intent(HomeActivity.this,
												DetailsActivity.class);
							intent.putExtra("StopNum", list.get(0).getStop());
						} 
						startActivity(intent);
					} else if("101".equals(resultp.getCode())) {
						showBasicDialog(res.getString(R.string.baseactivity_dialog_title), 
										res.getString(R.string.baseactivity_dialog_nodata_str),
										HomeActivity.this);
					}
					break;
				case 4:
					// Mirrors case 2 for the start field, swapping in a new adapter over the new
					// pointEditStartData.
					isRun = true;
					StationInfoResult resultstart = (StationInfoResult) msg.obj;
					if("200".equals(resultstart.getCode())) {
						List<String> list = resultstart.getData();
						pointEditStartData = new String[list.size()];
						for(int i = 0; i < list.size(); ++i) {
							pointEditStartData[i] = list.get(i);
						}
						adapterStart = new ArrayAdapter<String>( HomeActivity.this,  
		                                R.layout.adatertextview, R.id.adatertextview_textview ,pointEditStartData );
						pointEditStart.setAdapter(adapterStart);	
						pointEditStart.showDropDown();
					} else if("101".equals(resultstart.getCode())) {
					}
					break;
				case 5:
					// Mirrors case 2 for the end field, swapping in a new adapter over the new
					// pointEditEndData.
					isRun = true;
					StationInfoResult resultend = (StationInfoResult) msg.obj;
					if("200".equals(resultend.getCode())) {
						List<String> list = resultend.getData();
						pointEditEndData = new String[list.size()];
						for(int i = 0; i < list.size(); ++i) {
							pointEditEndData[i] = list.get(i);
						}
						adapterend = new ArrayAdapter<String>( HomeActivity.this,  
				                R.layout.adatertextview, R.id.adatertextview_textview ,pointEditEndData );
						pointEditEnd.setAdapter(adapterend);	
						pointEditEnd.showDropDown();
					} else if("101".equals(resultend.getCode())) {
					}
					break;
				case 6:
					// Released at once even though the dialog is closed only on 200, because a 101
					// reply hands over to runResolveResult, which keeps the dialog up and clears
					// the flag again.
					pointStationSearchAble = true;
					SiteToSiteResult resultsite = (SiteToSiteResult) msg.obj;
					if("200".equals(resultsite.getCode())) {
						dismissDialog();
						List<StationByNameBean> list = resultsite.getData();
						Intent intent = null;
						if(list.size() > 1) {
							intent = new Intent(HomeActivity.this,
												ResultListViewActivity.class);
							intent.putExtra("DATARESULT", resultsite);
							// DATABYNAME false marks this as a SiteToSiteResult, where case 3
							// sends true with a StationByNameResult under the same DATARESULT key.
							intent.putExtra("DATABYNAME", false);
						} else {
							intent = new Intent(HomeActivity.this,
												DetailsActivity.class);							
							intent.putExtra("StopNum", list.get(0).getStop());
						}
						startActivity(intent);
					} else if("101".equals(resultsite.getCode())) {
						// On 101 the resolve endpoint is queried with the same two keys instead of
						// showing a dialog.
						runResolveResult();
					}
					break;
				case 7:
					dismissDialog();
					pointStationSearchAble = true;
					ResolveResultBean resultResolve = (ResolveResultBean) msg.obj;
					// Both a 200 code and non-null data are needed before the list is read.
					if("200".equals(resultResolve.getCode()) && resultResolve.getData() != null) {
						List<ResolveBean> list = resultResolve.getData();
						Log.e(HomeActivity.class.getName(), list.size()+" is size");
						// One entry or more opens ResolveListViewActivity. With none, the dialog
						// is simply closed.
						if(list.size() > 0) {
							Intent intent = new Intent(HomeActivity.this,
									ResolveListViewActivity.class);
							intent.putExtra("DATARESULT", resultResolve);
							startActivity(intent);
						}
					} else if("101".equals(resultResolve.getCode())){					
						showBasicDialog(res.getString(R.string.baseactivity_dialog_title), 
										res.getString(R.string.baseactivity_dialog_nodata_str),
										HomeActivity.this);
					}
					break;
				case 8:
					dismissDialog();
					stopSearchAble = true;
					StationDetailInfoResult stationDetailInfoResult = (StationDetailInfoResult) msg.obj;
					if("200".equals(stationDetailInfoResult.getCode()) && stationDetailInfoResult.getData() != null) {
						List<StationDetailInfoBean> list = stationDetailInfoResult.getData();
						Log.e(HomeActivity.class.getName(), list.size()+" is size");
						if(list.size() > 0) {
							Intent intentres = new Intent(HomeActivity.this,
									DetailsActivity.class);
							// StopNum is sent empty, and the decoded result travels under
							// DataStationDetailInfoResult instead of a stop number.
							intentres.putExtra("StopNum", "");
							intentres.putExtra("DataStationDetailInfoResult", stationDetailInfoResult);
							startActivity(intentres);
						}
					} else if("101".equals(stationDetailInfoResult.getCode())) {
						// A 101 here shows a message of its own for this lookup instead of the
						// general no-data text.
						showBasicDialog(res.getString(R.string.baseactivity_dialog_title), 
								res.getString(R.string.baseactivity_dialog_station_line_str),
								HomeActivity.this);
					}
					break;
			}
		}
		
	}
}
