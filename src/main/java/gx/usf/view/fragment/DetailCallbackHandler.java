/*
 * Turns DetailFragment's static call helpers into RxJava Consumer and Action callbacks and into
 * movie-click and category-click listeners. accept() treats kind 0 as a loaded Movie and any other
 * kind as an error. run() maps 1, 2 and 5 to their own handlers, and every other kind, including
 * 0, to topic subscription. Both onItemClick overloads ignore kind.
 */
package gx.usf.view.fragment;

import android.view.View;

import gx.usf.network.model.Movie;
import gx.usf.view.adapter.CategoryAdapter;
import gx.usf.view.adapter.MovieClickCallback;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

// Routes the DetailFragment callbacks; kind selects which one run() and accept() call.
public final class DetailCallbackHandler
        implements Consumer, Action, MovieClickCallback, CategoryAdapter.ClickListener
{
    public final DetailFragment owner;
    public final int kind;

    public DetailCallbackHandler(final DetailFragment pOwner, final int pKind) {
        kind = pKind;

        // The switch has only a default branch, so owner is assigned whatever kind is.
        switch (kind) {
            default:
                owner = pOwner;
        }
    }

    @Override
    public void accept(final Object pObject) {
        switch (kind) {
            case 0:
                DetailFragment.callOnMovieLoaded(owner, (Movie) pObject);
                break;
            // Any kind other than 0 comes here, so the value must be a Throwable.
            default:
                DetailFragment.callOnExtractError(owner, (Throwable) pObject);
        }
    }

    @Override
    public void onItemClick(final View pView, final Movie pMovie) {
        DetailFragment.callShowMovieDetail(owner, pView, pMovie);
    }

    @Override
    public void onItemClick(final String pCategory) {
        DetailFragment.callSearchFromDetail(owner, pCategory);
    }

    @Override
    public void run() {
        switch (kind) {
            // Java checks cases 1, 2 and 5 before this default, whatever their order in the
            // source, so kind 0 or 3 subscribes.
            default:
                DetailFragment.callSubscribeToMovieTopic(owner);
                break;
            case 1:
                DetailFragment.callUnsubscribeFromMovieTopic(owner);
                break;
            case 2:
                DetailFragment.callOnFavoriteAdded(owner);
                break;
            case 5:
                DetailFragment.callShowAutoReport(owner);
        }
    }
}
