package weibo4android;

/**
 * Stand-in for the Sina Weibo SDK's RequestToken: a request token pair and the authorization URL,
 * which here is already the approved callback.
 */
public class RequestToken extends AccessToken {

	private String url;

	public RequestToken(String token, String tokenSecret, String url) {
		super(token, tokenSecret);
		this.url = url;
	}

	public String getAuthenticationURL() {
		return url;
	}
}
