/*
 * Covers the MainActivity shell: starting on Home with the bottom bar and two notification
 * channels, the side menu in TV mode, the first-run terms dialogs, bottom-bar selection following
 * the destination, and the spinner and error text when the server is down or there is no network.
 * Tests that need the terms dialog or a failing load use App.start(), which neither marks the
 * terms as seen nor waits for Home. The others use App.launch(). The server starts in setUp, and
 * the failure tests stop it again before starting the activity.
 */
package gx.usf.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import gx.usf.MainActivity;
import gx.usf.R;
import gx.usf.support.App;
import gx.usf.utils.Settings;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Start, first-run terms, top-level navigation, loading and errors, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    @Before
    public void setUp() {
        // The server starts for every test; the failure tests stop it themselves before the
        // activity starts.
        App.backend();
    }

    @After
    public void tearDown() {
        App.stopBackend();
    }

    private static NavController nav(MainActivity a) {
        return Navigation.findNavController(a, R.id.nav_host_fragment);
    }

    private static String message(Dialog dialog) {
        // android.R.id.message is the TextView in which AlertDialog shows its message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startShowsHomeWithBottomBarAndChannels() {
        MainActivity a = App.launch().get();

        // Start lands on Home with the phone bottom bar and no side menu.
        assertEquals(R.id.homeFragment, nav(a).getCurrentDestination().getId());
        assertEquals(View.VISIBLE, a.findViewById(R.id.nav_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.nav_view_tv).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tvLoadingError).getVisibility());
        // These lists are filled from the server's feed before launch() returns.
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.latestSeriesList)).getAdapter().getItemCount());
        assertTrue(App.texts(a.findViewById(R.id.latestMoviesList)).contains("O Último Farol"));

        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are looked up by id and checked by their visible name.
        assertEquals("Geral", nm.getNotificationChannel("gx.usf.app.DEFAULT_NOTIFY_CHAN").getName().toString());
        assertEquals("Novos episódios",
                nm.getNotificationChannel("gx.usf.app.NEW_EPISODE_NOTIFY_CHAN").getName().toString());
    }

    @Test
    public void tvModeUsesTheSideMenuForNavigation() {
        // The UI mode is set before the activity is built, so it picks the side menu when it is
        // created.
        shadowOf((UiModeManager) App.context().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        MainActivity a = App.launch().get();

        NavigationView side = a.findViewById(R.id.nav_view_tv);
        assertEquals(View.GONE, a.findViewById(R.id.nav_view).getVisibility());
        assertEquals(View.VISIBLE, side.getVisibility());
        // performIdentifierAction runs the menu item as a tap would, here opening preferences.
        side.getMenu().performIdentifierAction(R.id.preferenceFragment, 0);
        App.idle();
        assertEquals(R.id.preferenceFragment, nav(a).getCurrentDestination().getId());
        // The side menu checks the item of the current destination.
        assertTrue(side.getMenu().findItem(R.id.preferenceFragment).isChecked());
    }

    @Test
    public void firstRunTermsUntilAccepted() {
        // start() leaves the first-run flag set, so the short terms dialog opens.
        MainActivity a = App.start().get();
        Dialog terms = ShadowDialog.getLatestDialog();
        // The first dialog shows the short text that asks for acceptance.
        assertEquals(a.getString(R.string.msg_terms_accept), message(terms));

        // "Know more" swaps the short text for the full terms; their OK accepts.
        ((AlertDialog) terms).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        App.idle();
        // "Know more" replaces the short dialog rather than stacking on it.
        assertFalse(terms.isShowing());
        Dialog full = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.msg_terms), message(full));
        // Only showing the full terms does not accept them.
        assertTrue(new Settings(a).isFirstTime());
        ((AlertDialog) full).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        // OK on the full terms clears the first-run flag.
        assertFalse(new Settings(a).isFirstTime());

        // reset() forgets earlier dialogs, so a null latest dialog below means the second start
        // showed none.
        ShadowDialog.reset();
        App.start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void okOnTheShortTermsAcceptsToo() {
        App.start();
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is not cancelable, so only its buttons close it.
        assertFalse(shadowOf(terms).isCancelable());
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        // Accepting is read from a fresh Settings on the application context.
        assertFalse(new Settings(App.context()).isFirstTime());
    }

    @Test
    public void barItemsOpenTheirScreensAndFollowTheDestination() {
        MainActivity a = App.launch().get();
        BottomNavigationView bar = a.findViewById(R.id.nav_view);
        // Home comes last, so the loop ends back at the start destination.
        int[] tabs = {R.id.categoriesFragment, R.id.searchFragment, R.id.favoritesFragment,
                R.id.preferenceFragment, R.id.homeFragment};
        for (int tab : tabs) {
            // Each bar item view carries its destination id, so clicking it navigates there.
            a.findViewById(tab).performClick();
            App.idle();
            assertEquals(tab, nav(a).getCurrentDestination().getId());
            // The selected bar item equals the destination id.
            assertEquals(tab, bar.getSelectedItemId());
        }
        // Navigating by other means moves the checked item too.
        a.search("movies", null);
        App.idle();
        // MainActivity.search navigates to Search, and the bar follows that destination.
        assertEquals(R.id.searchFragment, bar.getSelectedItemId());
    }

    @Test
    public void spinnerWhileLoadingThenTheServerError() {
        // Stopping the server before start makes the Home load fail.
        App.stopBackend();
        MainActivity a = App.start().get();
        View progress = a.findViewById(R.id.progress);
        TextView error = a.findViewById(R.id.tvLoadingError);
        App.waitFor("error text", () -> error.getVisibility() == View.VISIBLE);
        // The error text carries the server's address, 127.0.0.1.
        assertTrue(error.getText().toString(), error.getText().toString().contains("127.0.0.1"));
        // Advancing the main looper's clock by a second lets any delayed show or hide of the
        // spinner happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, progress.getVisibility());

        // A new load shows the spinner (after ContentLoadingProgressBar's delay) and hides the error.
        a.showProgress();
        // One second is past ContentLoadingProgressBar's 500 ms show delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, progress.getVisibility());
        // showProgress hides the error text while the spinner shows.
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void offlineShowsNoConnection() {
        App.stopBackend();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) App.context().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        MainActivity a = App.start().get();
        TextView error = a.findViewById(R.id.tvLoadingError);
        App.waitFor("error text", () -> error.getVisibility() == View.VISIBLE);
        // The app shows no_connection instead of the server error text.
        assertEquals(a.getString(R.string.no_connection), error.getText().toString());
    }
}
