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

import cn.branonix.xbus.android.utils.Utlils;

import com.tencent.weibo.api.T_API;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.Configuration;
import com.tencent.weibo.utils.OAuthClient;

import org.json.JSONObject;

/**
 * 腾讯微博授权: 授权页回调后保存token, 然后分享并广播结果, 最后关闭
 */
public class TencentOauthActivity extends Activity {

	private static final String CALLBACK_URL = "xbus://tencentoauth";

	private WebView webView = null;
	private OAuth oauth = null;
	private OAuthClient client = null;
	private MyHandler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webviewlayout);
		handler = new MyHandler();
		initView();
		initData();
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.webviewlayout_webview);
		webView.setWebViewClient(new OauthWebViewClient());
	}

	private void initData() {
		oauth = new OAuth();
		oauth.setOauth_consumer_key("YOUR_TENCENT_APP_KEY");
		oauth.setOauth_consumer_secret("YOUR_TENCENT_APP_SECRET");
		oauth.setOauth_callback(CALLBACK_URL);
		client = new OAuthClient();
		try {
			oauth = client.requestToken(oauth);
			webView.loadUrl(client.getAuthorizeUrl(oauth));
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * 换取access token并保存, 再分享; 结果交给handler
	 */
	private void process(String verifier) {
		oauth.setOauth_verifier(verifier);
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.arg1 = 2;
				try {
					if (Utlils.parseToken(client.accessToken(oauth))) {
						getSharedPreferences("WeiBoAccessToken", Context.MODE_PRIVATE).edit()
								.putString("TencentToken", Utlils.mTokenKey)
								.putString("TencentTokenSecret", Utlils.mTokenSecret).commit();
						oauth.setOauth_token(Utlils.mTokenKey);
						oauth.setOauth_token_secret(Utlils.mTokenSecret);
						String result = new T_API().add(oauth, "json", getString(R.string.moreactivity_share_content) + ".", Configuration.wifiIp);
						if (new JSONObject(result).getInt("errcode") == 0) {
							msg.arg1 = 1;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				msg.sendToTarget();
			}
		}.start();
	}

	private class OauthWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
			Intent intent = new Intent("com.madeinca.android.broastrecevice");
			intent.putExtra("falg_broast", 2);
			intent.putExtra("falgstate_broast", msg.arg1);
			sendBroadcast(intent);
			finish();
		}
	}
}
