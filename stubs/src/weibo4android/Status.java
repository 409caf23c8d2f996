package weibo4android;

/**
 * Stand-in for the Sina Weibo SDK's Status: only the id of a post.
 */
public class Status {

	private long id;

	public Status(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}
}
