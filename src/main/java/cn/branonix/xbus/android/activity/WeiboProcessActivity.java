/*
 * Runs an OAuth authorization in a WebView and then posts a status or follows an account with the
 * new token, for Sina Weibo here and for Tencent through the subclass. initData loads the
 * authorization page. When the page redirects to CALLBACK_URL, the web view client takes out
 * oauth_verifier, and process runs send on a new thread. The outcome returns to the main thread
 * through MyHandler, which shows a toast or sends a broadcast and then closes the screen. A
 * subclass overrides initData and send and sets flag in its constructor.
 */
package cn.branonix.xbus.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import weibo4android.AccessToken;
import weibo4android.RequestToken;
import weibo4android.Weibo;
import weibo4android.WeiboException;

/**
 * 新浪微博授权: 授权页回调后保存token, 然后分享(广播结果)或关注(提示结果), 最后关闭
 */
public class WeiboProcessActivity extends Activity {

	/**
	 * A page load that starts with this prefix is caught by OauthWebViewClient and is not loaded.
	 */
	static final String CALLBACK_URL = "xbus://oauth";

	WebView webView = null;
	private Weibo weibo = null;
	private RequestToken requestToken = null;
	// true: 关注, false: 分享
	private boolean fromAttention = false;
	/**
	 * Set in onCreate before initData runs, because the worker thread in process posts its result
	 * to it.
	 */
	private Handler handler = null;
	// 广播中的falg_broast: 1 新浪, 2 腾讯
	int flag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webviewlayout);
		fromAttention = getIntent().getBooleanExtra("FromAttention", false);
		// A Handler created without a looper uses the current thread's looper, so handleMessage
		// runs on the main thread, where toasts and finish are allowed.
		handler = new MyHandler();
		initView();
		initData();
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.webviewlayout_webview);
		webView.setWebViewClient(new OauthWebViewClient());
	}

	void initData() {
		weibo = new Weibo();
		try {
			requestToken = weibo.getOAuthRequestToken(CALLBACK_URL);
			webView.loadUrl(requestToken.getAuthenticationURL());
		} catch (WeiboException e) {
			// If no request token can be obtained, the screen closes without a toast or a
			// broadcast.
			finish();
		}
	}

	/**
	 * 后台执行send, 结果交给handler
	 */
	private void process(final String verifier) {
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				// Failure is the default and stays 2 unless send returns true, so an exception
				// also reports failure.
				msg.arg1 = 2;
				try {
					if (send(verifier)) {
						msg.arg1 = 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A message is always sent, so the screen always reaches finish through the
				// handler.
				msg.sendToTarget();
			}
		}.start();
	}

	/**
	 * 换取access token并保存, 再分享或关注; 成功返回true
	 */
	boolean send(String verifier) throws Exception {
		AccessToken accessToken = weibo.getOAuthAccessToken(requestToken.getToken(), requestToken.getTokenSecret(), verifier);
		getSharedPreferences("WeiBoAccessToken", Context.MODE_PRIVATE).edit()
				.putString("SinaToken", accessToken.getToken())
				.putString("SinaTokenSecret", accessToken.getTokenSecret()).commit();
		weibo.setToken(accessToken.getToken(), accessToken.getTokenSecret());
		// A follow counts as success once the call returns without throwing. A share needs the
		// posted status to come back with a positive id.
		if (fromAttention) {
			weibo.createFriendshipByUserid(getString(R.string.moreactivity_attention_id));
			return true;
		}
		return weibo.updateStatus(getString(R.string.moreactivity_share_content) + ".").getId() > 0;
	}

	private class OauthWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The verifier is read from the callback's query, and returning true keeps the
			// callback from being loaded. Every other URL loads as usual.
			if (url.startsWith(CALLBACK_URL)) {
				process(Uri.parse(url).getQueryParameter("oauth_verifier"));
				return true;
			}
			return false;
		}
	}

	/**
	 * arg1 1: 成功, 2: 失败
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (fromAttention) {
				Toast.makeText(WeiboProcessActivity.this, getString(msg.arg1 == 1 ? R.string.moreactivity_sharesina_atention_success
						: R.string.moreactivity_sharesina_atention_fail), Toast.LENGTH_LONG).show();
			} else {
				// The receiving screen tells share outcomes apart by these two extras, so their
				// names and values must match on both sides.
				Intent intent = new Intent("com.madeinca.android.broastrecevice");
				intent.putExtra("falg_broast", flag);
				intent.putExtra("falgstate_broast", msg.arg1);
				sendBroadcast(intent);
			}
			// The screen closes after the single result, whether it was a follow or a share.
			finish();
		}
	}
}
