/*
 * Base listing item for movies and series: identity, names, picture, imdb score, an isMovie flag
 * that tells films from series, info text, a long timestamp and a notification flag. The two
 * constructors fill different subsets of these fields, and getMovie is the only method that stamps
 * the current time into timestamp.
 */
package gx.usf.network.model;

import java.util.Calendar;

public class Movie extends BaseResponse {

	private int id;
    private String uid;
	private String name;
	private String rname;
	private String picture;
	private double imdb;
	private boolean isMovie;
	private String info;
	private long timestamp;
    private boolean notification;

	/**
	 * Listing form: timestamp stays 0 and notification stays false.
	 */
	public Movie(int id, String uid, String name, String rname, String picture, double imdb, boolean isMovie, String info) {
		this.id = id;
        this.uid = uid;
		this.name = name;
		this.rname = rname;
		this.picture = picture;
		this.imdb = imdb;
		this.isMovie = isMovie;
		this.info = info;
	}

	/**
	 * Form carrying timestamp and notification; imdb stays 0.0 and info stays null.
	 */
	public Movie(int id, String uid, String name, String rname, String picture, boolean isMovie, long timestamp, boolean notification) {
		this.id = id;
        this.uid = uid;
		this.name = name;
		this.rname = rname;
		this.picture = picture;
		this.isMovie = isMovie;
		this.timestamp = timestamp;
		this.notification = notification;
	}

	public int getId() {
		return id;
	}

	public double getImdb() {
		return imdb;
	}

	public String getInfo() {
		return info;
	}
	
	/**
	 * Not a pure getter: it overwrites timestamp with the current time in epoch milliseconds and
	 * returns this same instance, so each call refreshes the stored time.
	 */
	public Movie getMovie() {
		timestamp = Calendar.getInstance().getTime().getTime();
		return this;
	}

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public String getRname() {
		return rname;
	}

	public long getTimestamp() {
		return timestamp;
	}

    public String getUid() {
        return uid;
    }

	public boolean isMovie() {
		return isMovie;
	}

    public boolean isNotification() {
        return notification;
    }

	public void setId(int id) {
		this.id = id;
	}

	public void setImdb(double imdb) {
		this.imdb = imdb;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * Sets the isMovie flag; it pairs with isMovie(), not with getMovie().
	 */
	public void setMovie(boolean movie) {
		isMovie = movie;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotification(boolean notification) {
		this.notification = notification;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

    public void setUid(String uid) {
        this.uid = uid;
    }
}
