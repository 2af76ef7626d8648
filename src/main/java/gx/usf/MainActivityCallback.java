package gx.usf;

import gx.usf.network.login.LoginUtils;
import gx.usf.network.model.User;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * One callback class for several asynchronous results; mode selects both the handler for accept and the
 * handler for run.
 */
public final class MainActivityCallback implements Action, Consumer<Object> {
    public final MainActivity activity;
    public final int mode;

    public MainActivityCallback(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void accept(Object result) {
        // Mode 3 receives a Throwable, not a User; passing a different mode for a failure would
        // end in a ClassCastException.
        switch (this.mode) {
            case 2:
                this.activity.sendUserToServer((User) result);
                return;
            case 3:
                this.activity.deleteUser();
                return;
            default:
                this.activity.saveUserToLocal((User) result);
                return;
        }
    }

    @Override
    public void run() {
        // Only mode 0 has its own completion handler; all other modes store the next login refresh.
        switch (this.mode) {
            case 0:
                this.activity.deleteUser();
                return;
            default:
                LoginUtils.setNextLoginRefresh(this.activity);
                return;
        }
    }
}
