package weibo4android;

/**
 * Stand-in for the Sina Weibo SDK's User: only whether the signed-in account follows this user.
 */
public class User {
	private final boolean following;

	User(boolean following) {
		this.following = following;
	}

	public boolean isFollowing() {
		return following;
	}
}
