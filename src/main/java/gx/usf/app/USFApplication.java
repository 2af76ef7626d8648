/*
 * Sets up the application process at start. On Android versions before Lollipop, it asks Google
 * Play services to install or update the security provider and then creates a TLSv1.2 SSL context.
 * It then registers two notification channels, a default one and one for new episodes. Channel
 * creation is skipped below Android O.
 */
package gx.usf.app;

import androidx.core.app.NotificationManagerCompat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import gx.usf.R;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;

import com.google.android.gms.security.ProviderInstaller;

import androidx.multidex.MultiDexApplication;

public class USFApplication extends MultiDexApplication {
    private void makeNotifyChannels(NotificationManagerCompat notifyManager) {
        // NotificationChannel exists only from API 26, so building one on an older version would
        // fail.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        ArrayList<NotificationChannel> chans = new ArrayList<>();

        chans.add(new NotificationChannel("gx.usf.app.DEFAULT_NOTIFY_CHAN", getText(R.string.Default),
                NotificationManager.IMPORTANCE_DEFAULT));
        chans.add(
                new NotificationChannel("gx.usf.app.NEW_EPISODE_NOTIFY_CHAN",
                        getText(R.string.new_episodes), NotificationManager.IMPORTANCE_DEFAULT)
        );

        // Creating a channel again with an existing id does not add a duplicate, so running this
        // on every launch is fine.
        notifyManager.createNotificationChannels(chans);
    }

    private void updateAndroidSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
            // Requests a TLSv1.2 context after the provider install; the context and engine are
            // built and then dropped.
            SSLContext context = SSLContext.getInstance("TLSv1.2");
            context.init(null, null, null);
            context.createSSLEngine();
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException | NoSuchAlgorithmException |
                 KeyManagementException exc) {
            // Any of these failures is only printed, and startup carries on with the provider
            // already in place.
            exc.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) updateAndroidSecurityProvider();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        makeNotifyChannels(notificationManager);
    }
}
