/*
 * Drives the Episodes screen and the episode dialog through the running MainActivity and its
 * backend, with the app's own Room database for checking state. A series is opened by navigating
 * with its uid and title. The test waits for one header per season, then clicks headers to expand
 * or collapse them and clicks episodes to open the dialog. After each click it forces a tall
 * layout so every shown row is attached. The tests cover the highlight of the recorded episode and
 * the clearing of the new-episodes flag. They also cover the downloader intent, recording of the
 * watched episode, the no-downloader alert, reported failures, and a disabled dubbed option.
 */
package gx.usf.episodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;
import gx.usf.MainActivity;
import gx.usf.R;
import gx.usf.network.model.Episode;
import gx.usf.network.model.Movie;
import gx.usf.persistence.MoviesDatabase;
import gx.usf.support.App;
import gx.usf.view.fragment.EpisodeDialogFragment;

/** Episodes and the episode stream, from MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EpisodesTest {
    /**
     * The activity the subtitled stream must be sent to once it is registered as taking http
     * links.
     */
    private static final ComponentName DOWNLOADER =
            new ComponentName("gsant.herodm", "gsant.herodm.ui.adddownload.SelectActionActivity");

    private BackendServer backend;
    private MainActivity activity;
    private MoviesDatabase db;

    @Before
    public void setUp() {
        backend = App.backend();
        activity = App.launch().get();
        // The app's own database, read here to check what the screens stored.
        db = MoviesDatabase.getInstance(activity);
    }

    @After
    public void tearDown() {
        App.stopBackend();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.episodesList);
    }

    /** Opens a series' Episodes and waits for its season headers. */
    private void openEpisodes(String uid, String title, int seasons) {
        Bundle args = new Bundle();
        args.putString("strUid", uid);
        args.putString("strTitle", title);
        App.navigate(activity, R.id.episodesFragment, args);
        // Ready once the adapter holds exactly one header per season, which shows the season list
        // has loaded and nothing is expanded yet.
        App.waitFor("seasons", () -> list() != null && list().getAdapter() != null
                && list().getAdapter().getItemCount() == seasons);
    }

    private View row(String text) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the first attached row whose texts contain the given text. It returns null
            // when no such row is on screen, so a collapsed or unlaid row reads as absent.
            if (App.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    private void click(String text) {
        View row = row(text);
        assertTrue("no row " + text, row != null);
        row.performClick();
        App.idle();
        // lays the list out tall enough to hold every row it shows
        list().measure(0, 0);
        // Measuring with 0, 0 leaves both dimensions unspecified. Laying the list out 5000 pixels
        // tall then attaches rows added by expanding a season.
        list().layout(0, 0, 1080, 5000);
    }

    private EpisodeDialogFragment dialog() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            // The dialog is a child of the navigation host; only an added instance counts, so a
            // dismissed one reads as closed.
            if (f instanceof EpisodeDialogFragment && f.isAdded()) return (EpisodeDialogFragment) f;
        }
        return null;
    }

    /** Opens the dialog of one episode from the Episodes list, as a user would. */
    private View openEpisode(String uid, String title, int seasons, int season, String episode) {
        openEpisodes(uid, title, seasons);
        click("Temporada " + season);
        // The season must be expanded first, or the episode row is not attached and the click
        // finds no row.
        click(episode);
        App.waitFor("episode dialog", () -> dialog() != null && dialog().getView() != null);
        return dialog().requireView();
    }

    /** Room refuses the main thread, which is the test's thread. */
    private static <T> T get(Maybe<T> query) {
        return query.subscribeOn(Schedulers.io()).blockingGet();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void seasonsToggleAndTheRecordedEpisodeIsHighlighted() {
        // The series starts as a stored favourite whose new-episodes flag is set.
        db.moviesDao().insertMovie(new Movie(101, "s01", "Estação Norte", "North Station", "p", false, 1L, true))
                .subscribeOn(Schedulers.io()).blockingAwait();
        // Season 1 episode 2 is recorded as watched, so that row should be highlighted.
        db.episodeDao().insertEpisode(new Episode(101102, "s01", 1, 2, "Bilhetes"))
                .subscribeOn(Schedulers.io()).blockingAwait();

        openEpisodes("s01", "Estação Norte", 3);
        String screen = App.texts(activity.findViewById(R.id.nav_host_fragment));
        assertTrue(screen, screen.contains("Episódios de Estação Norte\nTemporada 1\nTemporada 2\nTemporada 3"));
        // Once loaded, the series' new-episodes flag is cleared in Room.
        App.waitFor("flag cleared", () -> !get(db.moviesDao().loadMovie("s01")).isNotification());

        click("Temporada 1");
        // Expanding season 1 adds its three episodes to the three headers: 6 rows.
        assertEquals(6, list().getAdapter().getItemCount());
        assertTrue(App.texts(row("A Chegada")), App.texts(row("A Chegada")).equals("1\nA Chegada\n8.4"));
        int green = ContextCompat.getColor(activity, R.color.colorGreen);
        // The watched episode gets the green background, while an unwatched one does not.
        App.waitFor("highlight", () -> background(row("Bilhetes")) == green);
        assertNotEquals(green, background(row("A Chegada")));

        click("Temporada 2");
        // Season 2 opens beside season 1: three headers plus three episodes each gives 9.
        assertEquals(9, list().getAdapter().getItemCount());
        assertTrue(row("O Maquinista") != null);
        click("Temporada 1");
        assertEquals(6, list().getAdapter().getItemCount());
        // Clicking season 1 again collapses only that season, so the count returns to 6 and its
        // episodes leave the list.
        assertNull(row("A Chegada"));

        click("O Maquinista");
        App.waitFor("episode dialog", () -> dialog() != null && dialog().getView() != null);
        assertEquals("O Maquinista", text(dialog().requireView(), R.id.tvTitle));
        assertEquals("Alguém conduz o trem sem ser visto.", text(dialog().requireView(), R.id.tvSinopse));
    }

    private static int background(View row) {
        Drawable d = row == null ? null : row.getBackground();
        // Gives 0 when there is no row or when its background is not a plain color, which never
        // equals the green.
        return d instanceof ColorDrawable ? ((ColorDrawable) d).getColor() : 0;
    }

    @Test
    public void subtitledGoesToTheDownloaderAndIsRecorded() {
        // the downloader app, taking web links
        IntentFilter links = new IntentFilter();
        links.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(DOWNLOADER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(DOWNLOADER, links);
        View view = openEpisode("s01", "Estação Norte", 3, 1, "A Chegada");
        view.findViewById(R.id.subtitledButton).performClick();

        Intent[] sent = new Intent[1];
        App.waitFor("downloader intent", () -> (sent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(DOWNLOADER, sent[0].getComponent());
        assertEquals(backend.url() + "v/ok.mp4", sent[0].getDataString());
        // The file name puts the season and episode, zero-padded, before the episode title and the
        // (LEG) mark.
        assertEquals("[S01E01] - A Chegada(LEG).mp4", sent[0].getStringExtra("fileName"));
        assertEquals(backend.url() + "v/ok.html", sent[0].getStringExtra("referer"));
        assertEquals(backend.url() + "v/leg.srt", sent[0].getStringExtra("subtitle"));
        // Sending the stream records episode 1 of season 1 as watched and closes the dialog.
        App.waitFor("episode recorded", () -> get(db.episodeDao().loadEpisode("s01", 1, 1)) != null);
        App.waitFor("dialog closed", () -> dialog() == null);
    }

    @Test
    public void withoutTheDownloaderAnAlertShowsAndNothingIsRecorded() {
        View view = openEpisode("s01", "Estação Norte", 3, 1, "Bilhetes");
        // No activity takes web links in this test, so the dubbed stream has nowhere to go.
        view.findViewById(R.id.dubbedButton).performClick();

        App.waitFor("alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.alert_hdm),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Because nothing was started, season 1 episode 2 is not recorded.
        assertNull(get(db.episodeDao().loadEpisode("s01", 1, 2)));
    }

    @Test
    public void aMissingSourceIsShownAndReported() {
        View view = openEpisode("s02", "Laboratório 7", 2, 2, "Reinício");
        view.findViewById(R.id.dubbedButton).performClick();

        String autoReport = activity.getString(R.string.auto_report);
        App.waitFor("auto report", () -> text(view, R.id.tvError).equals(autoReport));
        assertEquals(1, backend.reports().size());
        Map<String, String> report = backend.reports().get(0);
        assertEquals("s02", report.get("uid"));
        // The report names the series, the season and the episode, so this source can be found,
        // along with the failure's status.
        assertEquals("2", report.get("season"));
        assertEquals("1", report.get("ep"));
        assertEquals("404", report.get("error"));
    }

    @Test
    public void anEpisodeWithoutADubSourceHasDubbedDisabled() {
        View view = openEpisode("s01", "Estação Norte", 3, 2, "Desvio");
        // This episode has no dubbed source, so only its subtitled option can be pressed.
        assertFalse(view.findViewById(R.id.dubbedButton).isEnabled());
        assertTrue(view.findViewById(R.id.subtitledButton).isEnabled());
    }
}
