/*
 * Carries a titled, described group of Movie entries, with plain accessors and the inherited error
 * field.
 */
package gx.usf.network.model;

import java.util.List;

public class Slider extends BaseResponse {

	private String description;
	private List<Movie> list;
	private String title;

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the stored list reference, not a copy.
	 */
	public List<Movie> getList() {
		return list;
	}

	public String getTitle() {
		return title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setList(List<Movie> list) {
		this.list = list;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
