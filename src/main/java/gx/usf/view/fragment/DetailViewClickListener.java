/*
 * Click listener that routes a tap to DetailFragment. Kind 0 goes to the favorite handler and
 * every other kind to the comments handler, and the tapped view is passed through.
 */
package gx.usf.view.fragment;

import android.view.View;

public final class DetailViewClickListener implements View.OnClickListener
{
    public final int kind;
    public final DetailFragment owner;

    public DetailViewClickListener(final DetailFragment pOwner, final int pKind) {
        kind = pKind;
        owner = pOwner;
    }

    @Override
    public final void onClick(final View pView) {
        switch (kind) {
            case 0:
                DetailFragment.callOnFavoriteClicked(owner, pView);
                break;
            default:
                DetailFragment.callOnCommentsClicked(owner, pView);
        }
    }
}
