/*
 * Builds the "More" tab screen: it switches between a more-apps list and an about panel, opens the
 * website, follows one account and posts a fixed share text to two microblog services. Every click
 * lands in onClick; network calls run on plain background threads that fill a Message (what names
 * the action, arg1 is 1 on success and negative on failure) and send it to MyHandler, which shows
 * a toast and re-enables the button it belongs to. ShareResultReceiver feeds results from the
 * separate authorization screens into the same handler as what 1 or 2. Saved tokens in the
 * WeiBoAccessToken preferences decide whether a click posts at once or first opens an
 * authorization activity.
 */
package cn.branonix.xbus.android.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.branonix.xbus.android.utils.MoreAPPManager;

import com.tencent.weibo.api.T_API;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.Configuration;

import org.json.JSONException;
import org.json.JSONObject;

import weibo4android.Status;
import weibo4android.User;
import weibo4android.Weibo;
import weibo4android.WeiboException;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Static, so the chosen tab outlives this activity instance: initData reads it on every
	 * onResume and shows the same panel again; true selects the more-apps list.
	 */
	private static boolean moreAppClick = true;
	
	private RelativeLayout webSite = null;
	
	private RelativeLayout shareLayout = null;
	
	private RelativeLayout attentionBtn = null;
	
	private Button aboutUsBtn = null;
	
	private Button moreAppBtn = null;
	
	private RelativeLayout aboutUs = null;
	
	private RelativeLayout moreApp = null;
	
	private Resources resource = null;

	private SharedPreferences share = null;

	private MyHandler handler = null;

	private ShareResultReceiver receiver = null;

	private AlertDialog dialog = null;

    private Button dialogSinaBtn = null;

    private Button dialogTencentBtn = null;
    
    private Button dialogCancelBtn = null;
    
    /**
     * Flipped on each Tencent post to choose the trailing mark; set to false just before the
     * authorization screen opens, so the first post after it ends in "。".
     */
    private boolean isShareQQ = true;
    
    /**
     * Same alternation for the Sina post in sinaSendMessage; sinaOauth sets it to false.
     */
    private boolean isShareSina = true;
    
    private ListView listView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreactivity);
        // Tokens are read back in onClick under SinaToken/SinaTokenSecret and
        // TencentToken/TencentTokenSecret; a missing key reads as "", which counts as not
        // authorized.
        share = getSharedPreferences("WeiBoAccessToken", Context.MODE_PRIVATE);
        // The consumer credentials go into the static Weibo fields and are mirrored into system
        // properties; both Sina worker methods set them again before building a client.
        Weibo.CONSUMER_KEY ="YOUR_WEIBO_APP_KEY";
        Weibo.CONSUMER_SECRET = "YOUR_WEIBO_APP_SECRET";
        System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY); 
        System.setProperty("weibo4j.oauth.consumerSecret", Weibo.CONSUMER_SECRET);
        // initView must run before MoreAPPManager and setListen, because both use views it looks
        // up, and listView is null until it has run.
        initView();
      	new MoreAPPManager(this, listView);
        setListen();
        resource = getResources();
        // Registered once and unregistered in onDestroy. Only broadcasts with this action reach
        // ShareResultReceiver, which turns them into what 1 or 2 messages.
        receiver = new ShareResultReceiver();
        super.registerReceiver(receiver, new IntentFilter("com.madeinca.android.broastrecevice"));
    }

	@Override
	protected void onResume() {
		super.onResume();
		// initData also creates a fresh MyHandler, so handler is non-null from the first onResume
		// on.
		initData();
	}

	@Override
	protected void onDestroy() {
		// Pairs the registration made in onCreate, before the base class tears down.
		super.unregisterReceiver(receiver);
		super.onDestroy();
	}

    @Override
    public void initData() {
    	
        // Marks More as the current tab: its own button is disabled while the map and metro-line
        // buttons are enabled.
        more_button.setBackgroundResource(R.drawable.more_select);
        map_button.setEnabled(true);
        metroline_button.setEnabled(true);
        more_button.setEnabled(false);
        
        handler = new MyHandler();
        if(moreAppClick) {
	    	moreApp.setVisibility(View.VISIBLE);
	    	aboutUs.setVisibility(View.GONE);
	    	moreAppBtn.setBackgroundResource(R.drawable.more_app_select);
        } else {
        	aboutUsBtn.setBackgroundResource(R.drawable.about_us_select);
	   		moreApp.setVisibility(View.GONE);
	   		aboutUs.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
    	aboutUs = (RelativeLayout)findViewById(R.id.moreactivity_about_layout);
    	moreApp = (RelativeLayout)findViewById(R.id.moreactivity_moreapp_layout);
    	webSite = (RelativeLayout) findViewById(R.id.moreacitvity_website_layout);
    	shareLayout = (RelativeLayout)findViewById(R.id.moreacitvity_share_layout);
    	aboutUsBtn = (Button)findViewById(R.id.moreactivity_aboutus_btn);
    	moreAppBtn = (Button)findViewById(R.id.moreactivity_moreapp_btn);
    	attentionBtn = (RelativeLayout)findViewById(R.id.moreacitvity_attention_layout);
        LayoutInflater inflater=LayoutInflater.from(this);
		// The share dialog layout is inflated once with no parent and its three buttons are looked
		// up in it before AlertDialog wraps it; every later show reuses this view and its
		// listeners.
		View v=inflater.inflate(R.layout.dialog, null);
		dialogCancelBtn = (Button) v.findViewById(R.id.dialog_layout_cancel);
		dialogSinaBtn = (Button) v.findViewById(R.id.dialog_layout_sina);
		dialogTencentBtn = (Button) v.findViewById(R.id.dialog_layout_tencent);
		dialog = new AlertDialog.Builder(this).setView(v).create();
		listView = (ListView)findViewById(R.id.moreactivity_gridview);
    }

    @Override
    public void setListen() {
    	aboutUsBtn.setOnClickListener(this);
    	moreAppBtn.setOnClickListener(this);
    	webSite.setOnClickListener(this);
    	attentionBtn.setOnClickListener(this);
    	shareLayout.setOnClickListener(this);
    	dialogCancelBtn.setOnClickListener(this);
    	dialogSinaBtn.setOnClickListener(this);
    	dialogTencentBtn.setOnClickListener(this);
    }

    public void onClick(View v) {
    	// One Intent serves the website case and the Tencent authorization case; the other
    	// branches never use it.
    	Intent intent = new Intent();
    	switch(v.getId()) {
	    	case R.id.moreactivity_aboutus_btn:
	    		moreAppClick = false;
	    		aboutUsBtn.setBackgroundResource(R.drawable.about_us_select);
	    		moreAppBtn.setBackgroundResource(R.drawable.selector_btn_more_app);
	    		moreApp.setVisibility(View.GONE);
	    		aboutUs.setVisibility(View.VISIBLE);
	    		break;
	    	case R.id.moreactivity_moreapp_btn:
	    		moreAppClick = true;
	    		aboutUsBtn.setBackgroundResource(R.drawable.selector_btn_about_us);
	    		moreAppBtn.setBackgroundResource(R.drawable.more_app_select);
	    		moreApp.setVisibility(View.VISIBLE);
	    		aboutUs.setVisibility(View.GONE);
	    		break;
	    	case R.id.moreacitvity_website_layout: {
	    		 intent.setAction("android.intent.action.VIEW");
	    		 String web = "http://" + this.resource.getString(R.string.moreactivity_website);
	    		 Uri uri = Uri.parse(web);
	    		 intent.setData(uri);
	    		 startActivity(intent);
	    		 break;
	    	}
	    	case R.id.moreacitvity_share_layout:
	    		dialog.show();
	    		break;
	    	case R.id.moreacitvity_attention_layout: {
	    		// Without a network the dialog is shown and the method returns before any token is
	    		// read, so no thread or activity starts; the two share cases below use the same
	    		// guard.
	    		if (checkInternetConnection()) {
				} else {
					showDialog(res.getString(R.string.baseactivity_dialog_title)
							, res.getString(R.string.baseactivity_dialog_nonetwork_str));
					return;
				}
	    		final String akey = share.getString("SinaToken", "");
				final String asecret = share.getString("SinaTokenSecret", "");
				// An empty token or secret sends the user to WeiboProcessActivity with
				// FromAttention true instead of following.
				if (akey == null || "".equals(akey) || asecret == null || "".equals(asecret)) {
					Log.e(MoreActivity.class.getName(), "sina is oauth");
					sinaOauth(true);
				} else {
					// The follow row stays disabled until MyHandler gets what 5, which keeps a
					// second follow thread from starting while one runs.
					attentionBtn.setEnabled(false);
					attentionBtn.setClickable(false);
					Log.e(MoreActivity.class.getName(), "sina key has exsit");
					Thread thread = new Thread() {
						@Override
						public void run() {
							super.run();
							sinaAttentionFriends(akey, asecret);
						}
					};
					thread.start();
				}
	    		break;
	    	}
	    	case R.id.dialog_layout_sina: {
	    		if (checkInternetConnection()) {
	    		} else {
					showDialog(res.getString(R.string.baseactivity_dialog_title)
							, res.getString(R.string.baseactivity_dialog_nonetwork_str));
					return;
				}
	    		Log.e(MoreActivity.class.getName(), "sina is click");
	    		//判断之前是否授权过
				final String key = share.getString("SinaToken", "");
				final String secret = share.getString("SinaTokenSecret", "");
				// With both token parts present the share runs at once; otherwise sinaOauth(false)
				// opens authorization and nothing is posted now.
				if (key != null && !"".equals(key) && secret != null && !"".equals(secret)) {
					// Re-enabled only when MyHandler receives what 4.
					dialogSinaBtn.setEnabled(false);
					dialogSinaBtn.setClickable(false);
					Log.e(MoreActivity.class.getName(), "sina key has exsit");
					Thread thread = new Thread() {
						@Override
						public void run() {
							super.run();
							sinaSendMessage(key, secret);
						}
					};
					thread.start();
				} else {
					Log.e(MoreActivity.class.getName(), "sina is oauth");
					sinaOauth(false);
				}
	    		break;
	    	}
	    	case R.id.dialog_layout_tencent: {
	    		if (checkInternetConnection()) {
	    		} else {
					showDialog(res.getString(R.string.baseactivity_dialog_title)
							, res.getString(R.string.baseactivity_dialog_nonetwork_str));
					return;
				}
	    		Log.e(MoreActivity.class.getName(), "tencent is click");
	    		final String tkey = share.getString("TencentToken", "");
				final String tsecret = share.getString("TencentTokenSecret", "");
				
	    		// Both Tencent token parts must be non-empty to post directly; otherwise the else
	    		// branch opens TencentOauthActivity.
	    		if (tkey != null && !"".equals(tkey) && tsecret != null && !"".equals(tsecret)) {
	    			// Re-enabled only when MyHandler receives what 3.
	    			dialogTencentBtn.setEnabled(false);
					dialogTencentBtn.setClickable(false);
		    		Thread thread = new Thread() {
		    			@Override
		    			public void run() {
		    				super.run();
		    				//分享
		    				T_API tApi = new T_API();
		    				String content = resource.getString(R.string.moreactivity_share_content);
		    				if (content.equals("")) {
		    					content = resource.getString(R.string.moreactivity_share_content);
		    				}
		    				
		    				// The stored access token and secret are combined with the consumer
		    				// credentials in one OAuth object for the add call.
		    				OAuth auth = new OAuth();
		    				auth.setOauth_consumer_key("YOUR_TENCENT_APP_KEY");
		    				auth.setOauth_consumer_secret("YOUR_TENCENT_APP_SECRET");		    				
		    				auth.setOauth_token(tkey);
		    				auth.setOauth_token_secret(tsecret);
		    				
		    				Message msg = handler.obtainMessage();
		    				try {
		    					String ip = Configuration.wifiIp;
		    					// Alternates the trailing mark: with isShareQQ true the text ends
		    					// in "." and the flag becomes false; the next post ends in "。" and
		    					// the flag becomes true again.
		    					if(isShareQQ) {
		    						isShareQQ = false;
		    						content = content + ".";
		    					} else {
		    						isShareQQ = true;
		    						content = content + "。";
		    					}
		    					String result = tApi.add(auth, "json", content ,ip);
		    					Log.e(MoreActivity.class.getName(), "-分享结果--" + result);
		    					msg.what = 3;
		    					try {
		    						// Success needs a JSON reply whose errcode is 0; for example
		    						// {"errcode":0} gives arg1 1, while any other errcode or an
		    						// unparseable reply gives -1.
		    						if (new JSONObject(result).getInt("errcode") == 0){
		    							msg.arg1 = 1;
		    						} else  {
		    							msg.arg1 = -1;
		    						}
		    					} catch (JSONException e) {
		    						msg.arg1 = -1;
		    					}
		    				} catch (Exception e) {
		    					e.printStackTrace();
		    					msg.arg1 = -1;
		    				}
		    				// Sent from the worker thread; MyHandler handles it on the UI thread.
		    				msg.sendToTarget();
		    			}
		    		};
		    		thread.start();
				} else {
					isShareQQ = false;
					Log.e(MoreActivity.class.getName(), "tencent aouth ");
					intent.setClass(this, TencentOauthActivity.class);
					startActivity(intent);
				}
	    		break;
	    	}
	    	case R.id.dialog_layout_cancel:
	    		dialog.dismiss();
	    		break;
    	}
    }    
    
    /**
     * FromAttention tells WeiboProcessActivity whether authorization was started by the follow row
     * (true) or by sharing (false); clearing isShareSina makes the next Sina post end in "。".
     */
    private void sinaOauth(boolean isAttention) {
    	isShareSina = false;
		Intent intent = new Intent();
		intent.setClass(this, WeiboProcessActivity.class);
		intent.putExtra("FromAttention", isAttention);
		startActivity(intent);
	}
    
    /**
     * Runs on a worker thread and sends what 4: arg1 is 1 when the returned status has a positive
     * id, -1 otherwise or on WeiboException.
     */
    private void sinaSendMessage(String key,String secret) {
    	Weibo.CONSUMER_KEY ="YOUR_WEIBO_APP_KEY";
        Weibo.CONSUMER_SECRET = "YOUR_WEIBO_APP_SECRET";
    	System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY); 
        System.setProperty("weibo4j.oauth.consumerSecret", Weibo.CONSUMER_SECRET);
    	Weibo weibo = new Weibo();
        weibo.setToken(key, secret);
        Message msg = handler.obtainMessage();
        msg.what = 4;
        String content = this.getResources().getString(R.string.moreactivity_share_content);
        try {
        	// Example: after sinaOauth the flag is false, so the first post gets "。" and sets it
        	// to true; the next one gets "." and sets it back to false.
        	if (isShareSina) {
				isShareSina = false;
				content = content + ".";
			} else {
				isShareSina = true;
				content = content + "。";
			}
			Status status = weibo.updateStatus(content);
			if (status.getId() > 0) {
				msg.arg1 = 1;
			} else {
				msg.arg1 = -1;
			}
		} catch (WeiboException e) {
			msg.arg1 = -1;
		}
        msg.sendToTarget();
	}
    
    /**
     * Posts what 5 with arg1 1 when the follow call succeeds, -1 when the account is already
     * followed, the follow does not take or the follow call throws, and -2 when the first lookup
     * throws.
     */
    private void sinaAttentionFriends(String key, String secret) {
    	Weibo.CONSUMER_KEY ="YOUR_WEIBO_APP_KEY";
        Weibo.CONSUMER_SECRET = "YOUR_WEIBO_APP_SECRET";
    	System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY); 
        System.setProperty("weibo4j.oauth.consumerSecret", Weibo.CONSUMER_SECRET);
    	Weibo weibo = new Weibo();
        weibo.setToken(key, secret);
        User weiboUser = null;
        Message msg = handler.obtainMessage();
        msg.what = 5;
		try {
			weiboUser = weibo.showUser(this.resource.getString(R.string.moreactivity_attention_id));
			// If the looked-up user is already followed, no follow request is made and arg1 is -1.
			if (weiboUser.isFollowing()) {
				msg.arg1 = -1;
			} else {
				try {
					// The user returned by the follow call is checked again: only its isFollowing
					// flag being true counts as success.
					weiboUser = weibo.createFriendshipByUserid(this.resource.getString(R.string.moreactivity_attention_id));
					if (!weiboUser.isFollowing()) {
						msg.arg1 = -1;
					} else {
						msg.arg1 = 1;
					}
				} catch (WeiboException e) {
					e.printStackTrace();
					msg.arg1 = -1;
				}
			}
		} catch (WeiboException e) {
			msg.arg1 = -2;
		}
        msg.sendToTarget();
	}

	private void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}

	/**
	 * Builds a new one-button dialog on each call; the OK button only dismisses it.
	 */
	private void showDialog(String title , String content){
	    	AlertDialog dialogs = new AlertDialog.Builder(this).setTitle(title)
	  		.setMessage(content)
	  		.setPositiveButton(res.getString(R.string.baseactivity_dialog_OK), new DialogInterface.OnClickListener(){
	  			@Override
	  			public void onClick(DialogInterface arg0, int arg1) {
	  				arg0.dismiss();
	  			}
	  		}).create();	
	    	dialogs.show();
    }

	/**
	 * Created on the UI thread in initData, so it runs there and may touch views. what 1 and 2
	 * come from the receiver and only toast; 3, 4 and 5 also re-enable the control disabled when
	 * their thread started.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (msg.arg1 == 1) {
					showToast(resource.getString(R.string.moreactivity_sharesina_state_success));
				} else {
					showToast(resource.getString(R.string.moreactivity_sharesina_state_fail));			
				}
			} else if (msg.what == 2) {
				// Any arg1 other than 1 shows the failure toast, including the 2 the receiver sets
				// for state 2.
				if (msg.arg1 == 1) {
					showToast(resource.getString(R.string.moreactivity_sharetencent_state_success));
				} else {
					showToast(resource.getString(R.string.moreactivity_sharetencent_state_fail));			
				}
			} else if (msg.what == 3) {
				dialogTencentBtn.setEnabled(true);
				dialogTencentBtn.setClickable(true);
				if (msg.arg1 == 1) {
					showToast(resource.getString(R.string.moreactivity_sharetencent_state_success));
				} else {
					showToast(resource.getString(R.string.moreactivity_sharetencent_state_fail));			
				}
			} else if (msg.what == 4){
				dialogSinaBtn.setEnabled(true);
				dialogSinaBtn.setClickable(true);
				if (msg.arg1 == 1) {
					showToast(resource.getString(R.string.moreactivity_sharesina_state_success));
				} else {
					showToast(resource.getString(R.string.moreactivity_sharesina_state_fail));			
				}
			} else if (msg.what == 5) {
				attentionBtn.setEnabled(true);
				attentionBtn.setClickable(true);
				// -1 covers both "already followed" and a failed follow, while -2 marks a failed
				// first lookup; any other arg1 shows nothing.
				if (msg.arg1 == 1) {
					showToast(resource.getString(R.string.moreactivity_sharesina_atention_success));
				} else if (msg.arg1 == -1) {
					showToast(resource.getString(R.string.moreactivity_sharesina_atention_fail));
				} else if (msg.arg1 == -2) {
					showToast(resource.getString(R.string.moreactivity_sharesina_network_fail));
				}
			}
		}
	}

	/**
	 * Maps the falg_broast extra to what and falgstate_broast to arg1; missing extras read as 0.
	 * Example: num 1 and state 1 give what 1, arg1 1 and the Sina success toast. A num other than
	 * 1 or 2 leaves what at 0, which MyHandler ignores.
	 */
	private class ShareResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.madeinca.android.broastrecevice".equals(intent.getAction())) {
				Message msg = handler.obtainMessage();
				int num = intent.getIntExtra("falg_broast", 0);
				int state = intent.getIntExtra("falgstate_broast", 0);
				if (num == 1) {
					msg.what = 1;
				} else if (num == 2) {
					msg.what = 2;
				}
				// A state other than 1 or 2 leaves arg1 at 0, which MyHandler treats as failure.
				if (state == 1) {
					msg.arg1 = 1;
				} else if (state == 2) {
					msg.arg1 = 2;
				}
				msg.sendToTarget();
			}
		}
	}
}
