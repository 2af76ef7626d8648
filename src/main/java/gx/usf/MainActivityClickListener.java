package gx.usf;

import android.content.DialogInterface;

/**
 * One listener class serves several dialog buttons; choice picks which MainActivity handler runs.
 */
public final class MainActivityClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int choice;

    public MainActivityClickListener(MainActivity activity, int i) {
        this.choice = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Choice 0 and 1 have their own handlers; every other value falls to the default handler.
        switch (this.choice) {
            case 0:
                MainActivity.g(this.activity, dialogInterface, i);
                return;
            case 1:
                MainActivity.e(this.activity, dialogInterface, i);
                return;
            default:
                MainActivity.h(this.activity, dialogInterface, i);
                return;
        }
    }
}
