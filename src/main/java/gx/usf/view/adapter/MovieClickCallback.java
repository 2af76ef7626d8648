/*
 * Callback through which the adapters report a tapped Movie and its view.
 */
package gx.usf.view.adapter;

import android.view.View;

import gx.usf.network.model.Movie;

public interface MovieClickCallback {
    void onItemClick(View view, Movie movie);
}
