/*
 * Exercises the preferences screen reached from MainActivity's bottom navigation. Each test
 * launches the activity, opens the preferences, finds rows by their visible title and checks what
 * tapping them does. The effects covered are topic subscription changes queued by Firebase
 * Messaging in shared preferences, and confirmation dialogs before favourites or episode history
 * are deleted. They also include the About row sending a stored update link to a downloader app or
 * to the browser, and the feedback row opening a mail composer or copying the address.
 * Robolectric's package manager shadow adds and removes the apps that these intents can resolve
 * to.
 */
package gx.usf.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import gx.usf.MainActivity;
import gx.usf.R;
import gx.usf.network.model.Episode;
import gx.usf.network.model.Movie;
import gx.usf.persistence.MoviesDatabase;
import gx.usf.support.App;
import gx.usf.utils.Settings;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Preferences, through MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    /**
     * Component the About row targets when this downloader is installed. One test registers it
     * with a web-link filter and later removes it to force the browser fallback.
     */
    private static final ComponentName DOWNLOADER = new ComponentName("gsant.herodm", "gsant.herodm.AddDownloadActivity");
    private MainActivity activity;

    private String base;

    @Before
    public void start() {
        // Read before launch so storeFavourites can build poster URLs from it.
        base = App.backend().url();
    }

    /** Home has loaded (and settled the update notice) when this returns. */
    private void launch() {
        activity = App.launch().get();
    }

    @After
    public void stop() {
        App.stopBackend();
    }

    /**
     * The About row ("Sobre") serves as the sign that the preference list has been laid out.
     */
    private void openPreferences() {
        activity.findViewById(R.id.preferenceFragment).performClick();
        App.waitFor("the preferences", () -> row("Sobre") != null);
    }

    /** The preference row whose title is the given text. */
    private View row(String title) {
        // Only rows currently attached as children are searched, so a title scrolled out of view
        // gives null, just as a missing list does. contentEquals compares the characters of any
        // CharSequence, styled or plain.
        RecyclerView list = activity.findViewById(androidx.preference.R.id.recycler_view);
        if (list == null) return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView t = child.findViewById(android.R.id.title);
            if (t != null && title.contentEquals(t.getText())) return child;
        }
        return null;
    }

    private String summary(String title) {
        // Precondition: the row must be attached, since the result of row is used without a null
        // check.
        return ((TextView) row(title).findViewById(android.R.id.summary)).getText().toString();
    }

    private List<Movie> favourites() {
        // getAll runs on the io scheduler and blockingGet waits for the list, which keeps the
        // query off the main thread.
        return Single.fromCallable(MoviesDatabase.getInstance(activity).moviesDao()::getAll).subscribeOn(Schedulers.io()).blockingGet();
    }

    private String topicOperations() {
        // The tests look in this queue for "S!" followed by a topic for a subscribe, and "U!" for
        // an unsubscribe. The empty default lets contains return false before any operation is
        // queued.
        return activity.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "");
    }

    private AlertDialog confirm(String title) {
        // Idling after the click lets the dialog appear before ShadowDialog fetches the latest
        // one. Its message must be the row title followed by a question mark.
        row(title).performClick();
        App.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title + "?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void theNewContentSwitchSubscribesAndUnsubscribesItsTopic() {
        launch();
        openPreferences();
        row("Notificar novos conteúdos").performClick();
        App.waitFor("subscription to newContent", () -> topicOperations().contains("S!newContent"));
        // No unsubscribe may be queued yet, which shows that the first tap toggled the switch only
        // once.
        assertFalse(topicOperations().contains("U!newContent"));
        row("Notificar novos conteúdos").performClick();
        App.waitFor("unsubscription from newContent", () -> topicOperations().contains("U!newContent"));
    }

    @Test
    public void deletingAllFavouritesAsksFirstAndThenEmptiesFavorites() {
        FavoritesTest.storeFavourites(base);
        launch();
        openPreferences();
        // Cancelling must leave all 21 stored titles in place; only the positive button deletes
        // them.
        confirm("Apagar todos os favoritos").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertEquals(21, favourites().size());

        confirm("Apagar todos os favoritos").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor("favourites deleted", () -> favourites().isEmpty());
        // With the database emptied, reopening Favorites must hide both the recent-series strip
        // and the full grid.
        activity.findViewById(R.id.favoritesFragment).performClick();
        App.idle();
        App.waitFor("Favorites", () -> activity.findViewById(R.id.favoritesList) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.contentAllFavorites).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.contentRecents).getVisibility());
    }

    @Test
    public void deletingTheEpisodeHistoryAsksFirstAndThenClearsIt() {
        // One episode row is written before launch so there is history to clear. Success is the
        // same lookup later returning null.
        MoviesDatabase.getInstance(App.context()).episodeDao()
                .insertEpisode(new Episode(1, "s01", 1, 2, "Bilhetes")).subscribeOn(Schedulers.io()).blockingAwait();
        launch();
        openPreferences();
        confirm("Apagar histórico de episódios").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor("history deleted", () -> MoviesDatabase.getInstance(activity).episodeDao()
                .loadEpisode("s01", 1, 2).subscribeOn(Schedulers.io()).blockingGet() == null);
    }

    @Test
    public void aboutOffersTheStoredVersionToTheDownloaderOrTheBrowser() {
        launch();
        // Stored after launch, which has already settled the update notice, so these are the
        // values the About summary reads.
        new Settings(activity).setHasNewVersion(true, "3.9", "http://127.0.0.1/v/app.apk");
        // the downloader app, taking web links
        IntentFilter links = new IntentFilter();
        links.addDataScheme("http");
        links.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(DOWNLOADER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(DOWNLOADER, links);
        openPreferences();
        assertEquals("Nova versão 3.9 disponível, toque para baixar", summary("Sobre"));

        row("Sobre").performClick();
        // The intent goes to the downloader component with the stored link as its data. Its file
        // name is built from the version, so "3.9" gives "USF-3.9.apk".
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(DOWNLOADER, download.getComponent());
        assertEquals("http://127.0.0.1/v/app.apk", download.getDataString());
        assertEquals("USF-3.9.apk", download.getStringExtra("fileName"));

        // Without the downloader, the same tap falls back to a plain ACTION_VIEW with no
        // component, leaving the link to whatever handles it.
        shadowOf(App.context().getPackageManager()).removeActivity(DOWNLOADER);
        row("Sobre").performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertNull(browser.getComponent());
        assertEquals("http://127.0.0.1/v/app.apk", browser.getDataString());
    }

    @Test
    public void aboutWithoutANewVersionShowsTheCurrentOneAndItsDialog() {
        launch();
        openPreferences();
        // With no newer version stored, the summary names the installed version, and a tap opens
        // the about dialog instead of starting any activity.
        assertEquals("Versão 3.8, a mais recente", summary("Sobre"));
        row("Sobre").performClick();
        App.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(App.texts(dialog.getWindow().getDecorView()).startsWith("...\nEste aplicativo não hospeda"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void feedbackOpensTheMailComposerOrCopiesTheAddress() {
        launch();
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // matches an intent. With no mail app installed, the row must therefore take its fallback:
        // copy the address to the clipboard and show a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openPreferences();
        row("Enviar feedback").performClick();
        App.idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("feedback@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Nenhum app de e-mail encontrado: o endereço foi copiado", ShadowToast.getTextOfLatestToast());

        ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        // A composer is matched only by a SENDTO filter with the default category and the mailto
        // scheme. Once it is registered, the same tap starts it with a mailto URI for the feedback
        // address.
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addCategory(Intent.CATEGORY_DEFAULT);
        sendTo.addDataScheme("mailto");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, sendTo);
        row("Enviar feedback").performClick();
        Intent composer = shadowOf(activity).getNextStartedActivity();
        assertNotNull(composer);
        assertEquals(Intent.ACTION_SENDTO, composer.getAction());
        assertTrue(composer.getDataString().startsWith("mailto:feedback@mail.example"));
    }
}
