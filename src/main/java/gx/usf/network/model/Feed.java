/*
 * Aggregates a home-feed response: a Slider, four lists of Movie entries (latest movies, latest
 * series, latest episodes and top5) and an Update. Episodes are held as Movie objects, not
 * Episode. All fields are private with plain getters and setters, and any part that is not set
 * stays null.
 */
package gx.usf.network.model;

import java.util.List;

public class Feed extends BaseResponse {

	private Slider slider;
	private List<Movie> latestMovies;
	private List<Movie> latestSeries;
	private List<Movie> latestEpisodes;
	private List<Movie> top5;
    private Update update;

	public List<Movie> getLatestEpisodes() {
		return latestEpisodes;
	}

	public List<Movie> getLatestMovies() {
		return latestMovies;
	}

	public List<Movie> getLatestSeries() {
		return latestSeries;
	}

	public Slider getSlider() {
		return slider;
	}

	public List<Movie> getTop5() {
		return top5;
	}

    public Update getUpdate() {
        return update;
    }

	public void setLatestEpisodes(List<Movie> latestEpisodes) {
		this.latestEpisodes = latestEpisodes;
	}

	public void setLatestMovies(List<Movie> latestMovies) {
		this.latestMovies = latestMovies;
	}

	public void setLatestSeries(List<Movie> latestSeries) {
		this.latestSeries = latestSeries;
	}

	public void setSlider(Slider slider) {
		this.slider = slider;
	}

	public void setTop5(List<Movie> top5) {
		this.top5 = top5;
	}

    public void setUpdate(Update update) {
        this.update = update;
    }

}
