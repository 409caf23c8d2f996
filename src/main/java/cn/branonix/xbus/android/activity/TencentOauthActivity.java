package cn.branonix.xbus.android.activity;

import android.content.Context;
import android.os.Message;

import cn.branonix.xbus.android.utils.Utlils;

import com.tencent.weibo.api.T_API;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.Configuration;
import com.tencent.weibo.utils.OAuthClient;

import org.json.JSONObject;

/**
 * 腾讯微博授权: 授权页和回调处理同新浪, 保存token后分享并广播结果(falg_broast 2), 最后关闭
 */
public class TencentOauthActivity extends WeiboProcessActivity {

	private OAuth oauth = null;
	private OAuthClient client = null;

	public TencentOauthActivity() {
		falg = 2;
	}

	@Override
	void initData() {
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
	@Override
	void process(String verifier) {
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
}
