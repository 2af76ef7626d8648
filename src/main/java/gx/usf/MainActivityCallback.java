package gx.usf;

import gx.usf.network.model.User;

/**
 * One callback class for several asynchronous results; mode selects both the handler for b and the
 * handler for run.
 */
public final class MainActivityCallback implements h6.a_2, h6.b_2 {
    public final MainActivity activity;
    public final int mode;

    public MainActivityCallback(MainActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public void b(Object obj) {
        // Mode 3 receives a Throwable, not a User; passing a different mode for a failure would
        // end in a ClassCastException.
        switch (this.mode) {
            case 2:
                MainActivity.i(this.activity, (User) obj);
                return;
            case 3:
                MainActivity.b(this.activity, (Throwable) obj);
                return;
            default:
                MainActivity.d(this.activity, (User) obj);
                return;
        }
    }

    @Override
    public void run() {
        // Only mode 0 has its own completion handler; all other modes run MainActivity.c.
        switch (this.mode) {
            case 0:
                MainActivity.f(this.activity);
                return;
            default:
                MainActivity.c(this.activity);
                return;
        }
    }
}
