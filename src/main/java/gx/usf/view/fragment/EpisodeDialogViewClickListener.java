/*
 * View click listener that passes the Map given at construction and the clicked view to an
 * EpisodeDialogFragment handler. Kind 0 runs the dub handler and any other kind runs the leg
 * handler. The map is stored as given and read only at click time.
 */
package gx.usf.view.fragment;

import android.view.View;

import java.util.Map;

public final class EpisodeDialogViewClickListener implements View.OnClickListener
{
    public final int kind;
    public final EpisodeDialogFragment owner;
    public final Map extras;

    public EpisodeDialogViewClickListener(
            final EpisodeDialogFragment pOwner, final Map pExtras, final int pKind) {
        kind = pKind;
        owner = pOwner;
        extras = pExtras;
    }

    @Override
    public final void onClick(final View pView) {
        switch (kind) {
            case 0:
                EpisodeDialogFragment.onDubClicked(owner, extras, pView);
                break;
            default:
                EpisodeDialogFragment.onLegClicked(owner, extras, pView);
        }
    }
}
