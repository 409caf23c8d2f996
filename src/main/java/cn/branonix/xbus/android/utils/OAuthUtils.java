/*
 * Splits OAuth token replies into two static fields and builds a Tencent Weibo request-token URL.
 * parseToken writes mTokenKey and mTokenSecret, and callers such as TencentOauthActivity read them
 * right after the call. Because the fields are static, the latest parse overwrites them for every
 * caller. getRequest_Token stamps each URL with the current second and a new random nonce, so
 * separate calls give different URLs.
 */
package cn.branonix.xbus.android.utils;

import cn.branonix.xbus.android.constants.Constant;

import java.util.Date;

public class OAuthUtils {

	/**
	 * Shared results of parseToken, null until it first stores them.
	 */
	public static String mTokenKey = null;
	public static String mTokenSecret = null;

	/**
	 * 分解OAuth参数字符串。
	 * 
	 * @param strFull
	 *            要分解的OAuth参数字符串
	 * @return 成功则返回true，否则返回false。
	 */
	public static boolean parseToken(String strFull) {
		// Expects "name=key&name=secret", for example "a=abc&b=xyz" gives key abc and secret xyz.
		// Null or empty input returns false and changes nothing.
		boolean ret = false;
		if ((strFull != null) && (!strFull.equals(""))) {
			String[] strKeyAndSecret = strFull.split("&");
			// Pairs after the second are ignored, and from each pair only the part after its first
			// '=' is kept: 'a=x=y&b=z' gives the key x.
			if (strKeyAndSecret.length >= 2) {
				String strOauthTokenKey = strKeyAndSecret[0];
				String strOauthTokenSecret = strKeyAndSecret[1];
				String[] strKeyArr = strOauthTokenKey.split("=");
				if (strKeyArr.length >= 2) {
					// The key is stored before the secret is checked, so a false result can still
					// replace mTokenKey.
					OAuthUtils.mTokenKey = strKeyArr[1];

					String[] strSecretArr = strOauthTokenSecret.split("=");
					if (strSecretArr.length >= 2) {
						OAuthUtils.mTokenSecret = strSecretArr[1];
						ret = true;
					}
				}
			}
		}

		return ret;
	}

	public static String getRequest_Token() {

		StringBuffer sb = new StringBuffer();
		Date d = new Date();
		sb.append("https://open.t.qq.com/cgi-bin/request_token");
		sb.append("?oauth_consumer_key=YOUR_CONSUMER_KEY");
		sb.append("&oauth_signature_method=HMAC-SHA1");
		sb.append(Constant.oauth_timestamp);
		// Milliseconds to whole seconds, for example 12345678 becomes 12345.
		sb.append(d.getTime() / 1000);
		sb.append(Constant.oauth_nonce);
		sb.append(getOauth_Nonce());
		sb.append(Constant.oauth_callback);
		sb.append(Constant.oauth_version);

		return sb.toString();

	}

	/**
	 * The same request token URL as getRequest_Token.
	 */
	public static String getRequest_Token1() {
		return getRequest_Token();
	}

	/**
	 * Builds a 32-character string, each character picked at random from Constant.nonces.
	 */
	private static String getOauth_Nonce() {

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < 32; i++) {

			// Math.random() is below 1, so the index stays between 0 and length minus 1.
			sb.append(Constant.nonces[(int) (Math.random() * Constant.nonces.length)]);

		}
		return sb.toString();
	}

}
