/*
 * View click listener that hands a DetailFragment helper the Map captured at construction together
 * with the clicked view. Kind 0 toggles options, 1 handles the dub click, and any other kind the
 * leg click.
 */
package gx.usf.view.fragment;

import android.view.View;

import java.util.Map;

public final class DetailMapClickListener implements View.OnClickListener
{
    public final int kind;
    public final DetailFragment owner;
    /**
     * Stored as given, so changes the creator makes to this map are seen at click time.
     */
    public final Map extras;

    public DetailMapClickListener(
            final DetailFragment pOwner, final Map pExtras, final int pKind) {
        kind = pKind;
        owner = pOwner;
        extras = pExtras;
    }

    @Override
    public final void onClick(final View pView) {
        switch (kind) {
            case 0:
                DetailFragment.callToggleOptions(owner, extras, pView);
                break;
            case 1:
                DetailFragment.callOnDubClicked(owner, extras, pView);
                break;
            default:
                DetailFragment.callOnLegClicked(owner, extras, pView);
        }
    }
}
