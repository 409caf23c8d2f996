package com.tencent.weibo.utils;

import com.tencent.weibo.beans.OAuth;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Tencent Weibo SDK's OAuthClient. No network: sign-in approves at once (the
 * authorization URL is the callback URL with the verifier).
 */
public class OAuthClient {

	private static int count = 0;
	private static Map<String, String> verifiers = new HashMap<String, String>();

	// 每次登录发放新的request token
	public OAuth requestToken(OAuth oauth) throws Exception {
		synchronized (OAuthClient.class) {
			count++;
			verifiers.put("rt" + count, "v" + count);
			oauth.setOauth_token("rt" + count);
			oauth.setOauth_token_secret("rs" + count);
		}
		return oauth;
	}

	public String getAuthorizeUrl(OAuth oauth) {
		synchronized (OAuthClient.class) {
			return oauth.getOauth_callback() + "?oauth_token=" + oauth.getOauth_token() + "&oauth_verifier=" + verifiers.get(oauth.getOauth_token());
		}
	}

	// 返回 "oauth_token=...&oauth_token_secret=..."
	public String accessToken(OAuth oauth) throws Exception {
		String token = oauth.getOauth_token();
		synchronized (OAuthClient.class) {
			if (oauth.getOauth_verifier() == null || !oauth.getOauth_verifier().equals(verifiers.remove(token))) {
				throw new Exception("verifier refused");
			}
		}
		String n = token.substring(2);
		return "oauth_token=at" + n + "&oauth_token_secret=as" + n;
	}
}
