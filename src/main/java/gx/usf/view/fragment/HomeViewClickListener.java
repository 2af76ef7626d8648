/*
 * Click listener for HomeFragment's search shortcuts. Kind 0 calls showSeriesSearch and any other
 * kind calls showMoviesSearch, and the clicked view is passed along.
 */
package gx.usf.view.fragment;

import android.view.View;

public final class HomeViewClickListener implements View.OnClickListener
{
    public final int kind;
    public final HomeFragment owner;

    public HomeViewClickListener(final HomeFragment pOwner, final int pKind) {
        kind = pKind;
        owner = pOwner;
    }

    @Override
    public final void onClick(final View pView) {
        switch (kind) {
            case 0:
                owner.showSeriesSearch(pView);
                break;
            default:
                owner.showMoviesSearch(pView);
        }
    }
}
