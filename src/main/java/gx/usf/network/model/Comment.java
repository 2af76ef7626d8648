/*
 * Holds one comment entry: a numeric id, two string identifiers, the author's avatar and name, the
 * text and a string timestamp, each read and written through plain accessors. It also inherits the
 * error field from BaseResponse.
 */
package gx.usf.network.model;

public class Comment extends BaseResponse {

	private int id;
    private String uid;
	private String userid;
	private String avatar;
	private String username;
	private String comment;
	private String timestamp;
	
	public Comment() {
		
	}
	
	/**
	 * Fills only the author fields, so id stays 0 and uid, comment and timestamp stay null until
	 * their setters run.
	 */
	public Comment(String userid, String avatar, String username) {
		this.userid = userid;
		this.avatar = avatar;
		this.username = username;
	}
	
	/**
	 * Sets every field; the explicit super() runs the same no-argument BaseResponse constructor
	 * that would otherwise run implicitly.
	 */
	public Comment(int id, String uid, String userid, String avatar, String username, String comment, String timestamp) {
		super();
		this.id = id;
        this.uid = uid;
		this.userid = userid;
		this.avatar = avatar;
		this.username = username;
		this.comment = comment;
		this.timestamp = timestamp;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getComment() {
		return comment;
	}

	public int getId() {
		return id;
	}

	public String getTimeStamp() {
		return timestamp;
	}

    public String getUid() {
        return uid;
    }

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTimeStamp(String timestamp) {
		this.timestamp = timestamp;
	}

    public void setUid(String uid) {
        this.uid = uid;
    }

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
}
