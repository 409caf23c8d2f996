package weibo4android;

/**
 * Stand-in for the Sina Weibo SDK's WeiboException: a refused request.
 */
public class WeiboException extends Exception {

	public WeiboException(String msg) {
		super(msg);
	}
}
