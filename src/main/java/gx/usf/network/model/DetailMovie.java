/*
 * Extends Movie with the fields of a detail view: synopsis, genre, producer text, year, age,
 * running time, trailer, comment count, related Movie suggestions, referer and subtitle. The two
 * constructors differ in how much they fill. dub and leg are filled only through their setters,
 * never by a constructor.
 */
package gx.usf.network.model;

import java.util.List;

public class DetailMovie extends Movie {

	private String sinopse;
	private String genre;
	private String prod;
	private int year;
	private int age;
	private int time;
	private String trailer;
	private int commentsCount;
    /**
     * Neither constructor sets these, so they stay null until setDub or setLeg is called.
     */
    private String dub, leg;
	private List<Movie> suggestions;
    private String referer;
    private String subtitle;

	/**
	 * Builds a sparse instance from identity and picture only: the parent gets id 0, imdb 0 and a
	 * null info, and every detail field keeps its Java default of 0 or null.
	 */
	public DetailMovie(String uid, String name, String rname, String picture, boolean isMovie) {
		super(0, uid, name, rname, picture, 0, isMovie, null);
	}

	/**
	 * Passes the first eight arguments on to the Movie constructor and stores the remaining ones
	 * here.
	 */
	public DetailMovie(int id, String uid, String name, String rname, String picture, double imdb, boolean isMovie, String info, String sinopse, String genre,
					   String prod, int year, int age, int time, String trailer, int commentsCount, List<Movie> suggestions, String referer, String subtitle) {
		super(id, uid, name, rname, picture, imdb, isMovie, info);
		this.sinopse = sinopse;
		this.genre = genre;
		this.prod = prod;
		this.year = year;
		this.age = age;
		this.time = time;
		this.trailer = trailer;
		this.commentsCount = commentsCount;
		this.suggestions = suggestions;
        this.referer = referer;
        this.subtitle = subtitle;
	}

	public int getAge() {
		return age;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

    public String getDub() {
        return dub;
    }

	public String getGenre() {
		return genre;
	}

    public String getLeg() {
        return leg;
    }

    public String getProd() {
		return prod;
	}

    public String getReferer() {
        return referer;
    }

	public String getSinopse() {
		return sinopse;
	}

    public String getSubtitle() {
        return subtitle;
    }

	/**
	 * Returns the stored list reference itself, so changes made through it show up in this object.
	 */
	public List<Movie> getSuggestions() {
		return suggestions;
	}

	public int getTime() {
		return time;
	}

	public String getTrailer() {
		return trailer;
	}

	public int getYear() {
		return year;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

    public void setDub(String dub) {
        this.dub = dub;
    }

	public void setGenre(String genre) {
		this.genre = genre;
	}

    public void setLeg(String leg) {
        this.leg = leg;
    }

    public void setProd(String prod) {
		this.prod = prod;
	}

    public void setReferer(String referer) {
        this.referer = referer;
    }

	public void setSinopse(String sinopse) {
		this.sinopse = sinopse;
	}

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

	public void setSuggestions(List<Movie> suggestions) {
		this.suggestions = suggestions;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setTrailer(String trailer) {
		this.trailer = trailer;
	}

	public void setYear(int year) {
		this.year = year;
	}

}
