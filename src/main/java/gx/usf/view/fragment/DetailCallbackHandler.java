package gx.usf.view.fragment;

import android.view.View;

import gx.usf.network.model.Movie;
import gx.usf.view.adapter.CategoryAdapter;
import gx.usf.view.adapter.MovieClickCallback;

import h6.b_2;

// Routes the DetailFragment callbacks; kind selects which one run() and b() call.
public final class DetailCallbackHandler
        implements b_2, h6.a_2, MovieClickCallback, CategoryAdapter.ClickListener
{
    public final DetailFragment owner;
    public final int kind;

    public DetailCallbackHandler(final DetailFragment pOwner, final int pKind) {
        kind = pKind;

        // The single default branch always assigns owner, satisfying the final-field rule for
        // every kind.
        switch (kind) {
            default:
                owner = pOwner;
        }
    }

    @Override
    public void b(final Object pObject) {
        switch (kind) {
            case 0:
                DetailFragment.onMovieLoaded(owner, (Movie) pObject);
                break;
            default:
                DetailFragment.onExtractError(owner, (Throwable) pObject);
        }
    }

    @Override
    public void onItemClick(final View pView, final Movie pMovie) {
        DetailFragment.showMovieDetail(owner, pView, pMovie);
    }

    @Override
    public void onItemClick(final String pCategory) {
        DetailFragment.searchFromDetail(owner, pCategory);
    }

    /**
     * Kinds 0, 3, 4 and any unknown value subscribe; only 1, 2 and 5 differ.
     */
    @Override
    public void run() {
        switch (kind) {
            default:
                DetailFragment.subscribeToMovieTopic(owner);
                break;
            case 1:
                DetailFragment.unsubscribeFromMovieTopic(owner);
                break;
            case 2:
                DetailFragment.onFavoriteAdded(owner);
                break;
            // Kind 5 has no break, but as the last case nothing follows.
            case 5:
                DetailFragment.showAutoReport(owner);
        }
    }
}
