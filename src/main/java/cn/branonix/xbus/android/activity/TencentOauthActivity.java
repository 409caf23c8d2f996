/*
 * Handles Tencent Weibo authorization on top of WeiboProcessActivity. It reuses the parent's web
 * view, callback detection, worker thread and result broadcast, and replaces only how the request
 * token is obtained and what send does. Setting flag to 2 marks its broadcasts as coming from
 * Tencent. initData must run before send, because send uses the oauth and client objects that
 * initData creates.
 */
package cn.branonix.xbus.android.activity;

import android.content.Context;

import cn.branonix.xbus.android.utils.OAuthUtils;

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
		flag = 2;
	}

	@Override
	void initData() {
		oauth = new OAuth();
		oauth.setOauth_consumer_key("YOUR_TENCENT_APP_KEY");
		oauth.setOauth_consumer_secret("YOUR_TENCENT_APP_SECRET");
		oauth.setOauth_callback(CALLBACK_URL);
		client = new OAuthClient();
		try {
			// The returned request token replaces oauth. That same object later carries the
			// verifier and the access token, so it must not be recreated between the two steps.
			oauth = client.requestToken(oauth);
			webView.loadUrl(client.getAuthorizeUrl(oauth));
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * 换取access token并保存, 再分享; 成功返回true
	 */
	@Override
	boolean send(String verifier) throws Exception {
		oauth.setOauth_verifier(verifier);
		// The access reply is split into OAuthUtils' static fields. A reply that cannot be split
		// counts as failure, and nothing is saved.
		if (!OAuthUtils.parseToken(client.accessToken(oauth))) {
			return false;
		}
		getSharedPreferences("WeiBoAccessToken", Context.MODE_PRIVATE).edit()
				.putString("TencentToken", OAuthUtils.mTokenKey)
				.putString("TencentTokenSecret", OAuthUtils.mTokenSecret).commit();
		oauth.setOauth_token(OAuthUtils.mTokenKey);
		oauth.setOauth_token_secret(OAuthUtils.mTokenSecret);
		String result = new T_API().add(oauth, "json", getString(R.string.moreactivity_share_content) + ".", Configuration.wifiIp);
		// Success means the reply's errcode is 0. A reply without errcode throws here, and process
		// then reports failure.
		return new JSONObject(result).getInt("errcode") == 0;
	}
}
