/*
 * Adapts one FavoritesFragment to three callbacks. NestedScrollView scroll changes go to
 * loadNextPageOnScroll with every coordinate passed through. RxJava values are cast to List and
 * given to applyRecents. Movie item clicks open the movie detail. The int constructor argument is
 * ignored.
 */
package gx.usf.view.fragment;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import gx.usf.network.model.Movie;
import gx.usf.view.adapter.MovieClickCallback;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class FavoritesScrollListener
        implements MovieClickCallback, NestedScrollView.OnScrollChangeListener, Consumer
{
    public final FavoritesFragment owner;

    public FavoritesScrollListener(final FavoritesFragment pOwner, final int unused) {
        owner = pOwner;
    }

    @Override
    public void onScrollChange(final NestedScrollView pScroll, final int pX, final int pY, final int pOldScrollX, final int pOldScrollY) {
        owner.loadNextPageOnScroll(pScroll, pX, pY, pOldScrollX, pOldScrollY);
    }

    @Override
    public void accept(final Object pValue) {
        // The raw List cast is unchecked, so element types are not verified here.
        owner.applyRecents((List) pValue);
    }

    @Override
    public void onItemClick(final View pView, final Movie pMovie) {
        owner.openMovieDetail(pView, pMovie);
    }
}
