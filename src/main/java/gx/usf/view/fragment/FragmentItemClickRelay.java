/*
 * Relays item clicks from episode and movie lists. Each constructor fixes kind to match the owner
 * it stores: 0 for an episodes ClickListener, 1 for a HomeFragment and 2 for a SearchFragment.
 */
package gx.usf.view.fragment;

import android.view.View;

import gx.usf.network.model.Episode;
import gx.usf.network.model.Movie;
import gx.usf.view.adapter.MovieClickCallback;

public final class FragmentItemClickRelay
        implements EpisodesFragment.ClickListener, MovieClickCallback
{
    /**
     * Held as Object so one field fits all three owners; kind tells which cast applies.
     */
    public final Object owner;
    public final int kind;

    public FragmentItemClickRelay(final EpisodesFragment.ClickListener pRelay) {
        kind = 0;
        owner = pRelay;
    }

    public FragmentItemClickRelay(final HomeFragment pOwner) {
        kind = 1;
        owner = pOwner;
    }

    public FragmentItemClickRelay(final SearchFragment pOwner) {
        kind = 2;
        owner = pOwner;
    }

    @Override
    public void onItemClick(final View pView, final Movie pMovie) {
        switch (kind) {
            case 1:
                ((HomeFragment) owner).openMovieDetail(pView, pMovie);
                break;
            // Reached by kind 2 and also by kind 0. Only kind 2 stores a SearchFragment for this
            // cast.
            default:
                SearchFragment.handleMovieClick((SearchFragment) owner, pView, pMovie);
        }
    }

    /**
     * Only valid when built from an episodes ClickListener.
     */
    @Override
    public void onItemClick(final Episode pEpisode) {
        ((EpisodesFragment.ClickListener) owner).onItemClick(pEpisode);
    }
}
