package weibo4android;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Sina Weibo SDK's Weibo client, which no registry serves. No network: sign-in
 * approves at once (the authorization URL is the callback URL with the verifier), and each access
 * token has an in-memory account.
 */
public class Weibo {

	public static String CONSUMER_KEY = null;
	public static String CONSUMER_SECRET = null;

	private static int count = 0;
	private static Map<String, String> verifiers = new HashMap<String, String>();
	private static Map<String, String> lastPosts = new HashMap<String, String>();
	private static Set<String> follows = new HashSet<String>();

	private String token = null;
	private String tokenSecret = null;

	public void setToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public RequestToken getOAuthRequestToken(String callbackUrl) throws WeiboException {
		synchronized (Weibo.class) {
			count++;
			verifiers.put("rt" + count, "v" + count);
			return new RequestToken("rt" + count, "rs" + count, callbackUrl + "?oauth_token=rt" + count + "&oauth_verifier=v" + count);
		}
	}

	// 只有匹配的verifier才能换取access token
	public AccessToken getOAuthAccessToken(String token, String tokenSecret, String verifier) throws WeiboException {
		synchronized (Weibo.class) {
			if (verifier == null || !verifier.equals(verifiers.remove(token))) {
				throw new WeiboException("verifier refused");
			}
		}
		String n = token.substring(2);
		return new AccessToken("at" + n, "as" + n);
	}

	public Status updateStatus(String status) throws WeiboException {
		synchronized (Weibo.class) {
			// 重复的内容被拒绝
			if (status.equals(lastPosts.get(account()))) {
				throw new WeiboException("repeated status");
			}
			lastPosts.put(token, status);
			return new Status(++count);
		}
	}

	public User showUser(String id) throws WeiboException {
		synchronized (Weibo.class) {
			return new User(follows.contains(account() + "/" + id));
		}
	}

	public User createFriendshipByUserid(String id) throws WeiboException {
		synchronized (Weibo.class) {
			if (!follows.add(account() + "/" + id)) {
				throw new WeiboException("already followed");
			}
		}
		return new User(true);
	}

	private String account() throws WeiboException {
		if (token == null || "".equals(token) || tokenSecret == null || "".equals(tokenSecret)) {
			throw new WeiboException("no token");
		}
		return token;
	}
}
