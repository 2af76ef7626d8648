package gx.usf.support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import gx.usf.MainActivity;
import gx.usf.R;
import gx.usf.utils.Settings;

/**
 * Test harness: the backend stand-in, launching MainActivity against it, and waiting on the main
 * looper while RxJava's io threads post results to it.
 */
public final class App {
    private static BackendServer backend;
    private static final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    private App() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in on a free port and points `api_url` and `login_url` at it. */
    public static BackendServer backend() {
        resetStatics();
        stopBackend();
        backend = BackendServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putString("api_url", backend.url())
                .putString("login_url", backend.url())
                .commit();
        return backend;
    }

    /** Stops the stand-in and destroys the activities launched here (call it in @After). */
    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
        // Their views would otherwise still be laid out (and load pictures) in the next test.
        for (ActivityController<MainActivity> controller : launched) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        launched.clear();
        idle();
    }

    /** Marks the first-run terms as seen and launches MainActivity, idling until Home has loaded. */
    public static ActivityController<MainActivity> launch() {
        new Settings(context()).setIsNotFirstTime();
        ActivityController<MainActivity> controller = start();
        View[] feed = new View[1];
        waitFor("Home feed", () -> {
            View error = controller.get().findViewById(R.id.tvLoadingError);
            if (error != null && error.getVisibility() == View.VISIBLE) {
                fail("Home failed: " + ((TextView) error).getText());
            }
            feed[0] = controller.get().findViewById(R.id.contentFeed);
            return feed[0] != null && feed[0].getVisibility() == View.VISIBLE;
        });
        return controller;
    }

    /** Launches MainActivity as it is (first-run flag untouched), without waiting for Home. */
    public static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(controller);
        idle();
        return controller;
    }

    /** Leaves the app and comes back: the last launched activity is paused, stopped, restarted and resumed. */
    public static void leaveAndReturn() {
        launched.get(launched.size() - 1).pause().stop().restart().resume();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, with short sleeps, until cond holds; fails after ~15 s. */
    public static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void navigate(MainActivity a, int destinationOrActionId, Bundle args) {
        Navigation.findNavController(a, R.id.nav_host_fragment).navigate(destinationOrActionId, args);
        idle();
    }

    /** All visible texts under root (itself included), joined by '\n'. */
    public static String texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return String.join("\n", out);
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /**
     * Robolectric keeps one class loader across tests, so singletons would outlive the test's
     * application: the Room database, the Retrofit client, Glide, FirebaseApp.
     */
    private static void resetStatics() {
        for (String name : new String[]{"gx.usf.persistence.MoviesDatabase", "gx.usf.network.ApiClient",
                "com.google.firebase.messaging.FirebaseMessaging", "com.google.firebase.messaging.TopicsStore"}) {
            try {
                for (Field f : Class.forName(name).getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getType().isPrimitive()) continue;
                    f.setAccessible(true);
                    Object old = f.get(null);
                    if (old instanceof androidx.room.RoomDatabase) ((androidx.room.RoomDatabase) old).close();
                    f.set(null, null);
                }
            } catch (ReflectiveOperationException ignored) {
                // not compiled into this run
            }
        }
        Glide.tearDown();
        // Android installs the manifest's FirebaseInitProvider before the application starts;
        // Robolectric installs no providers, so this plays that part for each test's application.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "gx.usf.firebaseinitprovider");
    }
}
