/*
 * Plays the same role as BaseActivity for screens built on MapActivity. It hides the title bar,
 * rewires the bottom tab buttons on every resume, confirms Back before broadcasting the shared
 * finish action, and provides a network check and a reusable loading dialog. Its static buttons,
 * tab flags and res are separate from BaseActivity's fields of the same names, so the two bases
 * track the selected tab independently. Layouts must contain map_btn, metro_btn and more_btn
 * before onResume runs.
 */
package cn.branonix.xbus.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.baidu.mapapi.MapActivity;
import com.mobclick.android.MobclickAgent;

public abstract class BaseMapActivity extends MapActivity {
	/**
	 * 保存底部几个按钮的标识
	 */
	public static Button map_button, metroline_button, more_button;

	/**
	 * Assigned in onCreate and used by loadingDialog, which fails silently while it is still null.
	 */
	public static Resources res = null;
	/**
	 * 保存底部几个按钮的状态,值為true表示已经被点击过,值为false表示没有被点击过
	 */
	public static boolean map_button_click = true, metroline_button_click = false, more_button_click = false;
	/**
	 * 数据加载提示框
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * 接收finish广播的接收器
	 */
	private MyBroadcastReceiver receiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any content is set, so subclasses call super.onCreate before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		res = getResources();
		// 注册广播接收器，接收退出程序时发出的finish广播
		receiver = new MyBroadcastReceiver();
		// Both base classes send and listen for this same action, so a Back confirmation from
		// either one closes this screen too.
		IntentFilter intentFilter = new IntentFilter("cn.branonix.xbus.android.activity.finish");
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Points the static buttons at this screen's views again each time it returns to the
		// foreground.
		addListener();
	}

	/**
	 * MapActivity requires this answer; false reports that no route is being shown.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onDestroy() {
		// receiver is assigned in onCreate, so the check only matters if onCreate stopped early.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * A missing id leaves a null button, and addListener then throws on setOnClickListener.
	 */
	public void initButtons() {
		map_button = (Button) findViewById(R.id.map_btn);
		metroline_button = (Button) findViewById(R.id.metro_btn);
		more_button = (Button) findViewById(R.id.more_btn);
	}

	public void addListener() {
		initButtons();
		View.OnClickListener listener = new BottomButtonListener();
		map_button.setOnClickListener(listener);
		metroline_button.setOnClickListener(listener);
		more_button.setOnClickListener(listener);
	}

	/**
	 * Neither hook is called here; subclasses run them themselves.
	 */
	public abstract void initView();

	public abstract void initData();

	/**
	 * After each of these three methods exactly one flag is true; the chosen button gets its
	 * selected image and the other two get their selectors.
	 */
	public void onclickMapBtn() {
		map_button_click = true;
		metroline_button_click = false;
		more_button_click = false;
		map_button.setBackgroundResource(R.drawable.map_select);
		metroline_button.setBackgroundResource(R.drawable.selector_btn_metro);
		more_button.setBackgroundResource(R.drawable.selector_btn_more);
	}

	public void onclickMetroBtn() {
		map_button_click = false;
		metroline_button_click = true;
		more_button_click = false;
		map_button.setBackgroundResource(R.drawable.selector_btn_map);
		metroline_button.setBackgroundResource(R.drawable.metro_select);
		more_button.setBackgroundResource(R.drawable.selector_btn_more);
	}

	public void onclickMoreBtn() {
		map_button_click = false;
		metroline_button_click = false;
		more_button_click = true;
		map_button.setBackgroundResource(R.drawable.selector_btn_map);
		metroline_button.setBackgroundResource(R.drawable.selector_btn_metro);
		more_button.setBackgroundResource(R.drawable.more_select);
	}

	public class BottomButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			// No CLEAR_TOP flag is set here, so this intent does not close screens above an
			// existing copy of the target. An id other than the three buttons does nothing; a
			// matched one starts the target and finishes this screen.
			switch (view.getId()) {
			case R.id.map_btn:
				onclickMapBtn();
				intent.setClass(BaseMapActivity.this, MyMapAcivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.metro_btn:
				onclickMetroBtn();
				intent.setClass(BaseMapActivity.this, HomeActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.more_btn:
				onclickMoreBtn();
				intent.setClass(BaseMapActivity.this, MoreActivity.class);
				startActivity(intent);
				finish();
				break;
			}
		}
	}

	@Override
	/*
	 * 退出程序时，确认对话框
	 */
	public void onBackPressed() {
		final Resources resource = getResources();
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(resource.getString(R.string.baseactivity_dialog_title))
				.setMessage(resource.getString(R.string.baseactivity_dialog_message))
				.setPositiveButton(resource.getString(R.string.baseactivity_dialog_OK), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						// 发广播结束所有打开的activity
						Intent intent = new Intent("cn.branonix.xbus.android.activity.finish");
						// Each registered instance of either base class finishes on receipt;
						// finish below closes this one right away.
						sendBroadcast(intent);
						finish();
					}
				}).setNegativeButton(resource.getString(R.string.baseactivity_dialog_cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
					}
				}).create();
		dialog.show();
	}

	/**
	 * 检查网络连接情况
	 * 
	 * @return 返回true:表示网络可用 返回false:表示不可用
	 */
	public boolean checkInternetConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = conMgr.getActiveNetworkInfo();
		// A null result means no active network, which is reported as unavailable.
		return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
	}

	/**
	 * 激活加载数据提示框
	 */
	public void loadingDialog() {
		try {
			// Created once per activity and reused; the isShowing check stops a repeated call from
			// showing it twice.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setTitle(res
						.getString(R.string.baseactivity_dialog_title));
				progressDialog.setMessage(res.getString(R.string.baseactivity_dialog_loadingdata_str));
			}
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 关闭加载数据提示框
	 */
	public void dismissDialog() {
		// Does nothing when the dialog was never created or is not showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 广播接收器，接收退出程序时发出的finish广播
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter already limits the action; this check ignores anything else.
			if ("cn.branonix.xbus.android.activity.finish".equals(intent.getAction())) {
				// 收到退出广播，会退出所有打开的activity
				BaseMapActivity.this.finish();
			}
		}

	}
}
