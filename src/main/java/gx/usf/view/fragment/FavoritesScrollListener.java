package gx.usf.view.fragment;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import gx.usf.network.model.Movie;
import gx.usf.view.adapter.MovieClickCallback;

import h6.b_2;

import java.util.List;

/**
 * One object serves three roles for the same fragment; the int argument is ignored.
 */
public final class FavoritesScrollListener
        implements MovieClickCallback, NestedScrollView.OnScrollChangeListener, b_2
{
    public final FavoritesFragment owner;

    public FavoritesScrollListener(final FavoritesFragment pOwner, final int unused) {
        owner = pOwner;
    }

    @Override
    public void onScrollChange(final NestedScrollView pScroll, final int pX, final int pY, final int pOldScrollX, final int pOldScrollY) {
        FavoritesFragment.onFavoritesScrolled(owner, pScroll, pX, pY, pOldScrollX, pOldScrollY);
    }

    @Override
    public void b(final Object pValue) {
        FavoritesFragment.onRecentsFetched(owner, (List) pValue);
    }

    @Override
    public void onItemClick(final View pView, final Movie pMovie) {
        FavoritesFragment.onFavoriteMovieClicked(owner, pView, pMovie);
    }
}
