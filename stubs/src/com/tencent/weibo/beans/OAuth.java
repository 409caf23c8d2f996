package com.tencent.weibo.beans;

/**
 * Stand-in for the Tencent Weibo SDK's OAuth bean: the consumer pair, the token pair, the callback
 * and the verifier.
 */
public class OAuth {

	private String oauth_consumer_key = null;
	private String oauth_consumer_secret = null;
	private String oauth_token = null;
	private String oauth_token_secret = null;
	private String oauth_callback = null;
	private String oauth_verifier = null;

	public void setOauth_consumer_key(String oauth_consumer_key) {
		this.oauth_consumer_key = oauth_consumer_key;
	}

	public void setOauth_consumer_secret(String oauth_consumer_secret) {
		this.oauth_consumer_secret = oauth_consumer_secret;
	}

	public String getOauth_token() {
		return oauth_token;
	}
	public void setOauth_token(String oauth_token) {
		this.oauth_token = oauth_token;
	}

	public String getOauth_token_secret() {
		return oauth_token_secret;
	}
	public void setOauth_token_secret(String oauth_token_secret) {
		this.oauth_token_secret = oauth_token_secret;
	}

	public String getOauth_callback() {
		return oauth_callback;
	}
	public void setOauth_callback(String oauth_callback) {
		this.oauth_callback = oauth_callback;
	}

	public String getOauth_verifier() {
		return oauth_verifier;
	}
	public void setOauth_verifier(String oauth_verifier) {
		this.oauth_verifier = oauth_verifier;
	}
}
