/*
 * Dialog button listener for PreferenceFragment. Kind 0 forwards to confirmDeleteEpisodesHistory
 * and any other kind to confirmDeleteAllFav, each receiving the dialog and the index of the
 * pressed button.
 */
package gx.usf.view.fragment;

import android.content.DialogInterface;

public final class PreferenceDialogClickListener implements DialogInterface.OnClickListener
{
    public final int kind;
    public final PreferenceFragment owner;

    public PreferenceDialogClickListener(final PreferenceFragment pOwner, final int pKind) {
        kind = pKind;
        owner = pOwner;
    }

    @Override
    public final void onClick(final DialogInterface pDialog, final int pWhich) {
        switch (kind) {
            case 0:
                owner.confirmDeleteEpisodesHistory(pDialog, pWhich);
                break;
            default:
                owner.confirmDeleteAllFav(pDialog, pWhich);
        }
    }
}
