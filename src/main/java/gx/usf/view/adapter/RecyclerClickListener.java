package gx.usf.view.adapter;

import gx.usf.network.model.Movie;

/**
 * Holds a callback that gets only the movie, without the view that was tapped.
 */
public class RecyclerClickListener {

    public interface ClickListener {
        void onClick(Movie movie);
    }
}
