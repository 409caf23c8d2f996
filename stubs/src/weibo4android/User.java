package weibo4android;

/**
 * Stand-in for the Sina Weibo SDK's User: only the flag MoreActivity reads.
 */
public class User {

	public boolean isStatusFavorited() {
		return false;
	}
}
