/*
 * Holds an account's id, avatar, username, discriminator, refresh token and login expiry, and
 * implements Parcelable so it can pass between Android components. getAvatarUrl derives an image
 * address from these fields. The Parcel constructor reads the six fields back in the order
 * writeToParcel writes them.
 */
package gx.usf.network.model;

import android.os.Parcel;
import android.os.Parcelable;

public class User extends BaseResponse implements Parcelable {

	private String id;
	private String avatar;
	private String username;
	private String discriminator;
	private String refreshToken;
	private long loginExpire;

	public User(Parcel source) {
		id = source.readString();
		avatar = source.readString();
		username = source.readString();
		discriminator = source.readString();
		refreshToken = source.readString();
		loginExpire = source.readLong();
	}

	/**
	 * Leaves refreshToken null and loginExpire at 0.
	 */
	public User(String id, String avatar, String username, String discriminator) {
		this.id = id;
		this.avatar = avatar;
		this.username = username;
		this.discriminator = discriminator;
	}

	public User(String id, String avatar, String username, String discriminator, String refreshToken, long loginExpire) {
		this.id = id;
		this.avatar = avatar;
		this.username = username;
		this.discriminator = discriminator;
		this.refreshToken = refreshToken;
		this.loginExpire = loginExpire;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAvatar() {
		return avatar;
	}

	/**
	 * With a non-null avatar, it builds a per-user path from id and avatar. Otherwise, a numeric
	 * discriminator such as "1234" picks default image 1234 % 5 = 4, so the index falls in 0 to 4
	 * for non-negative values. A non-numeric discriminator makes Integer.parseInt throw
	 * NumberFormatException. It returns null only when both avatar and discriminator are null.
	 */
	public String getAvatarUrl() {
		if (avatar != null) {
			return "https://cdn.discordapp.com/avatars/" + id + "/" + avatar + ".png";
		} else {
			// default avatar chosen from the discriminator
			if (discriminator != null)
				return "https://cdn.discordapp.com/embed/avatars/" + Integer.parseInt(discriminator) % 5 + ".png";
		}
		return null;
	}

	public String getDiscriminator() {
		return discriminator;
	}

	public String getId() {
		return id;
	}

	public long getLoginExpire() {
		return loginExpire;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getUsername() {
		return username;
	}

	public void setLoginExpire(long loginExpire) {
		this.loginExpire = loginExpire;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	/**
	 * The write order must match the User(Parcel) constructor, and the refresh token is included,
	 * so it travels with every parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(avatar);
		dest.writeString(username);
		dest.writeString(discriminator);
		dest.writeString(refreshToken);
		dest.writeLong(loginExpire);
	}

	public static final Creator<User> CREATOR = new Creator<User>() {

		@Override
		public User createFromParcel(Parcel source) {
			return new User(source);
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};

}
