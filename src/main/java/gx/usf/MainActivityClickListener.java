/*
 * Handles a dialog button press for MainActivity using the choice fixed at construction. Choices 0
 * and 1 both mark the first run as done in Settings, and any other value shows the full terms
 * message.
 */
package gx.usf;

import android.content.DialogInterface;

import gx.usf.utils.Settings;

public final class MainActivityClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int choice;

    public MainActivityClickListener(MainActivity activity, int choice) {
        this.choice = choice;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The pressed button index i is ignored, so only choice decides the action.
        switch (this.choice) {
            case 0:
                Settings.getInstance(this.activity).setIsNotFirstTime();
                return;
            case 1:
                Settings.getInstance(this.activity).setIsNotFirstTime();
                return;
            default:
                this.activity.showFullTermsMessage();
                return;
        }
    }
}
