package gx.usf.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Follows the default network (API 24+) so Utils.isConnected reflects it; the constructor
 * registers the callback (one per MainActivity created).
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class CheckNetwork {

    public CheckNetwork(Context context) {
        // The service is looked up through the application context rather than the activity.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Unknown until the callback reports; Utils asks the active network meanwhile.
        Utils.defaultNetworkAvailable = null;
        // Each construction registers another callback. All of them write the same flag, so the
        // latest report wins.
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Also fires right after registration when a default network already exists.
                Utils.defaultNetworkAvailable = true;
            }

            @Override
            public void onLost(Network network) {
                Utils.defaultNetworkAvailable = false;
            }
        });
    }
}
