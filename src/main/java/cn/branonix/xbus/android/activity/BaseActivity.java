/*
 * Base for the app's non-map screens. It hides the title bar, wires the three bottom tab buttons
 * to switch screens, and asks for confirmation on Back before closing every screen through a
 * shared finish broadcast. It also offers a network check, a one-button alert and a reusable
 * loading dialog. Subclasses must set a layout holding map_btn, metro_btn and more_btn before
 * onResume, because onResume looks these up and attaches BottomButtonListener each time. The
 * static buttons, tab flags and res are shared by every subclass instance and hold whatever the
 * last created or resumed screen put there.
 */
package cn.branonix.xbus.android.activity;

import android.app.Activity;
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

import com.mobclick.android.MobclickAgent;

public abstract class BaseActivity extends Activity {
	/**
	 * 保存底部几个按钮的标识
	 */
	public static Button map_button, metroline_button, more_button;

	/**
	 * Set in each onCreate and read by loadingDialog. Until some instance has run onCreate it is
	 * null, and loadingDialog's catch then hides the failure, so no dialog appears.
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
		// Window features must be requested before any content is added, so subclasses have to
		// call super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		res = getResources();
		// 注册广播接收器，接收退出程序时发出的finish广播
		receiver = new MyBroadcastReceiver();
		// Every live instance registers for this action, which is how the Back confirmation closes
		// all open screens at once; the receiver stays registered until onDestroy.
		IntentFilter intentFilter = new IntentFilter("cn.branonix.xbus.android.activity.finish");
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every resume, so the static buttons point at this screen's views rather than
		// those of the screen resumed before it.
		addListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * findViewById gives null when the current layout lacks one of these ids, and addListener
	 * would then throw on setOnClickListener.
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
	 * None of the three hooks is called from this class; each subclass decides when to run them.
	 */
	public abstract void initView();

	public abstract void setListen();

	public abstract void initData();

	/**
	 * After each of these three methods exactly one flag is true; the chosen button gets its fixed
	 * selected image and the other two get their selector drawables.
	 */
	public void onclickMapBtn() {
		map_button_click = true;
		metroline_button_click = false;
		more_button_click = false;
		map_button.setBackgroundResource(R.drawable.map_select);
		metroline_button.setBackgroundResource(R.drawable.selector_btn_metro);
		more_button.setBackgroundResource(R.drawable.selector_btn_more);
	}

	@Override
	protected void onDestroy() {
		// receiver is assigned in onCreate, so this check only matters if onCreate did not get
		// that far.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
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
			// With CLEAR_TOP, if the target screen is already in the task, the screens above it
			// are closed and it is brought to the front instead of a new copy stacking on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// An id other than the three buttons leaves the intent unused and this screen open. In
			// every matched case this screen finishes after starting the target, even when the
			// target is this screen's own class.
			switch (view.getId()) {
			case R.id.map_btn:
				onclickMapBtn();
				intent.setClass(BaseActivity.this, MyMapAcivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.metro_btn:
				onclickMetroBtn();
				intent.setClass(BaseActivity.this, HomeActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.more_btn:
				onclickMoreBtn();
				intent.setClass(BaseActivity.this, MoreActivity.class);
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
						// Every registered instance, this one included, finishes when the
						// broadcast arrives; the finish call below closes this screen at once.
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
		// getActiveNetworkInfo gives null when no network is active, which counts as unavailable
		// here.
		return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
	}

	/**
	 * 显示只有确定按钮的提示对话框
	 */
	public void showBasicDialog(String title, String message, Context context) {
		try {
			Resources resource = getResources();
			// The dialog is built on the passed context, while the button label comes from this
			// activity's resources. Any exception, such as showing on a context that can no longer
			// host a window, is swallowed and nothing appears.
			AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
					.setPositiveButton(resource.getString(R.string.baseactivity_dialog_OK), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							dialogInterface.dismiss();
						}
					}).create();
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 激活加载数据提示框
	 */
	public void loadingDialog() {
		try {
			// Built once per activity and then reused; the isShowing check keeps a second call
			// from showing it twice.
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
		// Does nothing when loadingDialog was never called or the dialog is already hidden.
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
			// The filter already limits the action to this value; the check just ignores anything
			// else.
			if ("cn.branonix.xbus.android.activity.finish".equals(intent.getAction())) {
				// 收到退出广播，会退出所有打开的activity
				BaseActivity.this.finish();
			}
		}

	}
}
