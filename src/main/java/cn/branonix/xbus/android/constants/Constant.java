/*
 * Fixed query fragments for a request-token URL. Each starts with '&', so
 * OAuthUtils.getRequest_Token appends them after its first parameter and adds a value only after
 * the timestamp and nonce names.
 */
package cn.branonix.xbus.android.constants;

/**
 * OAuth请求参数, OAuthUtils拼接request token地址时使用
 */
public class Constant {

	public static final String oauth_timestamp = "&oauth_timestamp=";
	public static final String oauth_nonce = "&oauth_nonce=";
	// OAuthUtils不追加值, 所以这里是完整的"&name=value"
	public static final String oauth_callback = "&oauth_callback=null";
	public static final String oauth_version = "&oauth_version=1.0";
	// 随机串的字符
	public static final char[] nonces = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
}
