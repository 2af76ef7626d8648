/*
 * Dialog button listener for EpisodeDialogFragment that forwards the dialog and the pressed button
 * index to one static handler. Kind 0 selects onOpenHdmClicked; any other value selects
 * onOpenHdmWebClicked.
 */
package gx.usf.view.fragment;

import android.content.DialogInterface;

public final class EpisodeDialogClickListener implements DialogInterface.OnClickListener
{
    public final int kind;
    public final EpisodeDialogFragment owner;

    public EpisodeDialogClickListener(final EpisodeDialogFragment pOwner, final int pKind) {
        kind = pKind;
        owner = pOwner;
    }

    @Override
    public final void onClick(final DialogInterface pDialog, final int pWhich) {
        switch (kind) {
            case 0:
                EpisodeDialogFragment.onOpenHdmClicked(owner, pDialog, pWhich);
                break;
            // Any kind other than 0, including negative values, ends up here.
            default:
                EpisodeDialogFragment.onOpenHdmWebClicked(owner, pDialog, pWhich);
        }
    }
}
