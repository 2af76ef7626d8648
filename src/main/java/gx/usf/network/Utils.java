package gx.usf.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity state for error messages.
 */
public class Utils {
    /**
     * Default network state reported by CheckNetwork's callback; null until it reports.
     */
    static volatile Boolean defaultNetworkAvailable;

    /**
     * True when a network is connected: the state CheckNetwork last reported, else the active
     * network's.
     */
    public static boolean isConnected(Context context) {
        // Stays null where CheckNetwork is not created (below API 24), so the active network is
        // asked.
        if (defaultNetworkAvailable != null)
            return defaultNetworkAvailable;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the device counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
