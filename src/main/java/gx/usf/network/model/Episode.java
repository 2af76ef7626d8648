/*
 * Describes one episode by season and number, with title, dub and leg strings, subtitle, synopsis,
 * imdb score and referer, and implements Parcelable so it can travel in Android Parcels.
 * writeToParcel and the Parcel constructor handle the same eleven fields in the same order, and
 * CREATOR connects them for the framework.
 */
package gx.usf.network.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Episode extends BaseResponse implements Parcelable {

	private int id;
    private String uid;
	private int season;
	private int ep;
	private String title;
	private String dub, leg;
    private String subtitle;
	private String sinopse;
	private double imdb;
    private String referer;

	/**
	 * Short form: dub, leg, subtitle, sinopse and referer stay null, and imdb stays 0.0.
	 */
	public Episode(int id, String uid, int season, int ep, String title) {
		this.id = id;
        this.uid = uid;
		this.season = season;
		this.ep = ep;
		this.title = title;
	}

	public Episode(int id, String uid, int season, int ep, String title, String dub, String leg, String subtitle, String sinopse, double imdb, String referer) {
		this.id = id;
        this.uid = uid;
		this.season = season;
		this.ep = ep;
		this.title = title;
		this.dub = dub;
        this.leg = leg;
        this.subtitle = subtitle;
        this.sinopse = sinopse;
        this.imdb = imdb;
        this.referer = referer;
	}

	/**
	 * Reads in exactly the order writeToParcel writes: an int, a string, two ints, five strings, a
	 * double, then a string. Changing the order or adding a field on one side only would shift
	 * every later read.
	 */
	public Episode(Parcel parcel) {
		this.id = parcel.readInt();
        this.uid = parcel.readString();
		this.season = parcel.readInt();
		this.ep = parcel.readInt();
		this.title = parcel.readString();
		this.dub = parcel.readString();
		this.leg = parcel.readString();
		this.subtitle = parcel.readString();
		this.sinopse = parcel.readString();
		this.imdb = parcel.readDouble();
		this.referer = parcel.readString();
	}
	
	/**
	 * Returns 0 because only ints, strings and a double are written, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	public String getDub() {
		return dub;
	}
	
	public int getEp() {
		return ep;
	}
	
	public int getId() {
		return id;
	}

	public double getImdb() {
		return imdb;
	}
	
	public String getLeg() {
		return leg;
	}

	public String getReferer() {
		return referer;
	}

	public int getSeason() {
		return season;
	}

	public String getSinopse() {
		return sinopse;
	}

	public String getSubtitle() {
		return subtitle;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getUid() {
		return uid;
	}
	
	public void setDub(String dub) {
		this.dub = dub;
	}
	public void setEp(int ep) {
		this.ep = ep;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public void setImdb(double imdb) {
		this.imdb = imdb;
	}
	
	public void setLeg(String leg) {
		this.leg = leg;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}
	
	public void setSeason(int season) {
		this.season = season;
	}

	public void setSinopse(String sinopse) {
		this.sinopse = sinopse;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	/**
	 * The flags argument is ignored; the write order here is the contract the Parcel constructor
	 * depends on.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
        dest.writeString(uid);
		dest.writeInt(season);
        dest.writeInt(ep);
		dest.writeString(title);
		dest.writeString(dub);
		dest.writeString(leg);
		dest.writeString(subtitle);
		dest.writeString(sinopse);
		dest.writeDouble(imdb);
		dest.writeString(referer);
	}
	
	/**
	 * Parcel readers look up this static field by name. createFromParcel defers to the Parcel
	 * constructor, and newArray returns a null-filled array of the requested size.
	 */
	public static final Creator<Episode> CREATOR = new Creator<Episode>() {

		@Override
		public Episode createFromParcel(Parcel source) {
			return new Episode(source);
		}

		@Override
		public Episode[] newArray(int size) {
			return new Episode[size];
		}
	};

}
