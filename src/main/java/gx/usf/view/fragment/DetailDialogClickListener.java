/*
 * Dialog button listener for DetailFragment. Kind 0 forwards to callOpenHdmLink and any other kind
 * forwards to callOpenStorePage. Both receive the dialog and the pressed button index unchanged.
 */
package gx.usf.view.fragment;

import android.content.DialogInterface;

public final class DetailDialogClickListener implements DialogInterface.OnClickListener
{
    public final int kind;
    public final DetailFragment owner;

    public DetailDialogClickListener(final DetailFragment pOwner, final int pKind) {
        kind = pKind;
        owner = pOwner;
    }

    @Override
    public final void onClick(final DialogInterface pDialog, final int pWhich) {
        switch (kind) {
            case 0:
                DetailFragment.callOpenHdmLink(owner, pDialog, pWhich);
                break;
            default:
                DetailFragment.callOpenStorePage(owner, pDialog, pWhich);
        }
    }
}
