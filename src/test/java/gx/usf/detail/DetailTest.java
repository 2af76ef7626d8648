/*
 * Exercises the detail screen through the running MainActivity and its backend. Each test launches
 * the activity against a fresh backend, opens a title as a list card would, and waits until the
 * full record fills the synopsis. From there it checks the record's texts, the genre, suggestion,
 * comment and episode navigation, and the favourite heart. The heart is checked both in Room and
 * in the push topic queue. The stream tests cover the downloader intent, the dialog shown when no
 * downloader is installed, and how failures are reported. Polling waits are used throughout
 * because loads and database writes finish off the test thread.
 */
package gx.usf.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import backend.BackendServer;
import gx.usf.MainActivity;
import gx.usf.R;
import gx.usf.network.model.Movie;
import gx.usf.persistence.MoviesDatabase;
import gx.usf.support.App;
import gx.usf.view.fragment.CommentsFragmentArgs;
import gx.usf.view.fragment.DetailCallbackHandler;
import gx.usf.view.fragment.DetailFragment;
import gx.usf.view.fragment.DetailFragmentArgs;
import gx.usf.view.fragment.DetailFragmentDirections;
import gx.usf.view.fragment.EpisodesFragmentArgs;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Detail, the favourite toggle and a movie's stream, through MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * The activity that the stream intents are expected to target; tests register it in the
     * package manager when a downloader should be present.
     */
    private static final ComponentName DOWNLOADER =
            new ComponentName("gsant.herodm", "gsant.herodm.ui.adddownload.SelectActionActivity");

    private BackendServer backend;
    private MainActivity activity;

    @Before
    public void start() {
        // The backend must exist before launch, so that the activity's requests reach it.
        backend = App.backend();
        activity = App.launch().get();
    }

    @After
    public void stop() {
        App.stopBackend();
    }

    /** Opens a title as a list card does and waits for its full record. */
    private View open(String uid, String name, boolean isMovie) {
        // Built from the card fields only, with no synopsis, so the test can tell when the detail
        // screen has loaded the full record.
        activity.showDetail(new Movie(0, uid, name, null, backend.url() + "img/" + uid + ".png", 0, isMovie, null));
        App.idle();
        // the name is there at once, from the card
        assertEquals(name, text(R.id.name));
        // Polls until the navigation host's primary fragment is a DetailFragment with a view and a
        // non-empty synopsis; until then detail() returns null and the wait continues.
        App.waitFor("the record of " + uid, () -> detail() != null
                && detail().requireView().findViewById(R.id.sinopse) != null && !text(R.id.sinopse).isEmpty());
        return detail().requireView();
    }

    private DetailFragment detail() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment f = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Null while navigation is still under way or the view is gone, which lets the polling
        // callers retry instead of failing.
        return f instanceof DetailFragment && f.getView() != null ? (DetailFragment) f : null;
    }

    private String text(int id) {
        return ((TextView) detail().requireView().findViewById(id)).getText().toString();
    }

    private NavController nav() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    private Bundle args() {
        // The arguments of the current back-stack entry, which show what a click navigated with.
        return nav().getCurrentBackStackEntry().getArguments();
    }

    /** The item views of a list, once it has laid them out. */
    private static View item(View root, int list, int position) {
        RecyclerView rv = root.findViewById(list);
        App.waitFor("list items", () -> {
            // Each poll forces a measure at a width of 1080 with unbounded height, then lays the
            // list out at the measured height. Items bound after the data arrives only become
            // children after this pass.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            return rv.getChildCount() > position;
        });
        return rv.getChildAt(position);
    }

    private Movie favourite(String uid) {
        // Runs on the io scheduler, since Room refuses queries on the main thread, which is the
        // test's thread. The result is null when the uid is not stored.
        return MoviesDatabase.getInstance(activity).moviesDao().loadMovie(uid).subscribeOn(Schedulers.io()).blockingGet();
    }

    @Test
    public void aMovieShowsItsRecordAndOpensTrailerGenreSuggestionAndComments() {
        View root = open("m01", "O Último Farol", true);
        String shown = App.texts(root);
        assertTrue(shown, shown.contains("The Last Lighthouse") && shown.contains("118 min") && shown.contains("2019"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.play).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.epsList).getVisibility());

        AppCompatTextView sinopse = root.findViewById(R.id.sinopse);
        sinopse.performClick();
        // A click on the synopsis lifts its line limit completely.
        assertEquals(Integer.MAX_VALUE, sinopse.getMaxLines());

        root.findViewById(R.id.trailer).performClick();
        Intent trailer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, trailer.getAction());
        // The trailer opens as a view intent on the record's trailer link.
        assertEquals("https://youtu.be/m01-trailer", trailer.getDataString());

        // a genre chip opens Search on that genre among movies
        TextView chip = (TextView) item(root, R.id.categories, 1);
        assertEquals("Suspense", chip.getText().toString());
        chip.performClick();
        App.idle();
        // The chip's genre and the title's table, movies here, become Search's arguments.
        assertEquals(R.id.searchFragment, nav().getCurrentDestination().getId());
        assertEquals("movies", args().getString("table"));
        assertEquals("Suspense", args().getString("genre"));

        // back on the title, a suggestion opens another title's Detail
        nav().popBackStack();
        // Popping back leaves the view in root stale, so the title is opened again to get a live
        // view.
        root = open("m01", "O Último Farol", true);
        item(root, R.id.suggestions, 0).performClick();
        App.idle();
        assertEquals(R.id.detailFragment, nav().getCurrentDestination().getId());
        String other = args().getString("strUid");
        // The suggestion opens a different movie, which is recognised by its m prefix and a uid
        // other than m01.
        assertTrue(other, other.startsWith("m") && !other.equals("m01"));

        // and the comment count opens Comments with that count
        nav().popBackStack();
        root = open("m01", "O Último Farol", true);
        // Pulls the number that comes before " comentários" out of the view's texts, so "12
        // comentários" yields "12". That number must then match the count argument passed to
        // Comments.
        String count = App.texts(root.findViewById(R.id.openComments)).replaceAll("(?s)\\D*(\\d+) comentários.*", "$1");
        root.findViewById(R.id.openComments).performClick();
        App.idle();
        assertEquals(R.id.commentsFragment, nav().getCurrentDestination().getId());
        assertEquals("m01", args().getString("uid"));
        assertEquals(Integer.parseInt(count), args().getInt("count"));
    }

    @Test
    public void aSeriesOffersEpisodesAndItsNotificationIsCancelled() {
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        String tag = activity.getString(R.string.app_name);
        // Posted under the app-name tag with id 101; opening the series must cancel exactly this
        // notification.
        notifications.notify(tag, 101, new Notification.Builder(activity, "new_episodes").setContentTitle("Estação Norte").build());

        View root = open("s01", "Estação Norte", false);
        // A series offers no play button; its episodes are reached through epsList instead.
        assertNull(shadowOf(notifications).getNotification(tag, 101));
        assertEquals(View.GONE, root.findViewById(R.id.play).getVisibility());

        root.findViewById(R.id.epsList).performClick();
        App.idle();
        assertEquals(R.id.episodesFragment, nav().getCurrentDestination().getId());
        assertEquals("s01", args().getString("strUid"));
        // Episodes receives the series uid and the second title from the record, not the name from
        // the card.
        assertEquals("North Station", args().getString("strTitle"));
    }

    @Test
    public void theHeartStoresTheFavouriteForLaterVisitsAndRemovesIt() {
        MaterialButton fav = open("m03", "Risos em Família", true).findViewById(R.id.fav);
        assertFalse(fav.isChecked());
        fav.performClick();
        // The write happens off the main thread, so the test polls Room rather than reading it
        // once.
        App.waitFor("m03 stored", () -> favourite("m03") != null);
        assertTrue(fav.isChecked());
        assertEquals("Risos em Família", favourite("m03").getName());

        nav().popBackStack();
        App.idle();
        MaterialButton again = open("m03", "Risos em Família", true).findViewById(R.id.fav);
        // On a later visit the heart is restored from Room asynchronously, so the test waits for
        // it to turn on.
        App.waitFor("the heart on again", again::isChecked);
        again.performClick();
        App.waitFor("m03 removed", () -> favourite("m03") == null);
        assertFalse(again.isChecked());
    }

    @Test
    public void aFavouriteSeriesFollowsItsPushTopicUntilRemoved() {
        MaterialButton fav = open("s02", "Laboratório 7", false).findViewById(R.id.fav);
        fav.performClick();
        App.waitFor("s02 stored", () -> favourite("s02") != null);
        // Marking a series as a favourite queues a subscribe operation, S!s02, for its topic;
        // removing it queues an unsubscribe, U!s02.
        App.waitFor("subscription to s02", () -> topicOperations().contains("S!s02"));

        fav.performClick();
        App.waitFor("s02 removed", () -> favourite("s02") == null);
        App.waitFor("unsubscription from s02", () -> topicOperations().contains("U!s02"));
    }

    /** The topic operations the messaging client has queued for the push service. */
    private String topicOperations() {
        // The messaging client keeps its pending topic operations as one string in its own shared
        // preferences. An empty string means none are queued.
        return activity.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "");
    }

    private void play(View root, int option) {
        root.findViewById(R.id.play).performClick();
        // Play only opens the option panel, whose labels are the dubbed and subtitled choices; the
        // stream request starts with the option click.
        assertEquals(View.VISIBLE, root.findViewById(R.id.contentOptions).getVisibility());
        String options = App.texts(root.findViewById(R.id.contentOptions));
        assertEquals("Dublado\nLegendado", options);
        root.findViewById(option).performClick();
    }

    private Intent downloaderStarted() {
        Intent[] started = new Intent[1];
        // A one-slot array holds the result, because a lambda cannot assign a local variable.
        // getNextStartedActivity also consumes the intent it returns.
        App.waitFor("the downloader", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void aChosenStreamGoesToTheDownloader() {
        // the downloader app, taking web links
        IntentFilter links = new IntentFilter();
        links.addDataScheme("http");
        links.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(DOWNLOADER);
        // Registering an activity that takes http and https links is what lets the stream intent
        // resolve to the downloader.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(DOWNLOADER, links);
        View root = open("m01", "O Último Farol", true);

        play(root, R.id.btnLeg);
        Intent leg = downloaderStarted();
        assertEquals(DOWNLOADER, leg.getComponent());
        // With subtitles, the stream goes out with the backend root as referer, a file name ending
        // in (LEG), and a subtitle link.
        assertEquals(backend.url() + "v/ok.mp4", leg.getDataString());
        assertEquals(backend.url(), leg.getStringExtra("referer"));
        assertEquals("O Último Farol(LEG).mp4", leg.getStringExtra("fileName"));
        assertEquals(backend.url() + "v/leg.srt", leg.getStringExtra("subtitle"));

        root.findViewById(R.id.btnDub).performClick();
        Intent dub = downloaderStarted();
        // The dubbed stream goes through a page at v/ok.html, which then becomes the referer; it
        // carries a (DUB) file name and no subtitle extra.
        assertTrue(dub.getDataString(), dub.getDataString().startsWith(backend.url()) && dub.getDataString().endsWith(".mp4"));
        assertEquals(backend.url() + "v/ok.html", dub.getStringExtra("referer"));
        assertEquals("O Último Farol(DUB).mp4", dub.getStringExtra("fileName"));
        assertFalse(dub.hasExtra("subtitle"));
    }

    @Test
    public void withoutTheDownloaderADialogExplainsIt() {
        play(open("m01", "O Último Farol", true), R.id.btnLeg);
        App.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing that takes web links is registered here, so no activity starts and only the
        // dialog explains why.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.alert_hdm),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // the buttons with hidden labels do not show; Cancel does
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals("Cancelar", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void aFailedSourceShowsItsErrorAndIsReportedThenTheAutoReportShows() {
        View root = open("m02", "Corrida Sem Fim", true);
        TextView error = root.findViewById(R.id.tvError);
        // Starts recording before play, so that every text the error view receives is captured in
        // order.
        List<String> shown = record(error);

        play(root, R.id.btnDub);
        String autoReport = activity.getString(R.string.auto_report);
        App.waitFor("the auto-report text", () -> autoReport.equals(error.getText().toString()));

        // One report carries the title's uid and the status 404.
        assertEquals(1, backend.reports().size());
        Map<String, String> report = backend.reports().get(0);
        assertEquals("m02", report.get("uid"));
        assertEquals("404", report.get("error"));
        // The error is first cleared, then shows the status, then shows the auto-report text once
        // the report has been sent.
        assertEquals(List.of("", "404", autoReport), shown);
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void dnsAndTimeOutFailuresAreShownButNotReported() throws Exception {
        open("m04", "Noite Fria", true);
        TextView error = detail().requireView().findViewById(R.id.tvError);

        // The messages "DNS" and "TimeOut" map to fixed texts and send no report. Any other
        // message, "500" here, is reported and ends with the auto-report text.
        new DetailCallbackHandler(detail(), 7).accept(new Exception("DNS"));
        assertEquals("DNS error... check your connection", error.getText().toString());
        new DetailCallbackHandler(detail(), 7).accept(new Exception("TimeOut"));
        assertEquals("Time out... try again", error.getText().toString());
        new DetailCallbackHandler(detail(), 7).accept(new Exception("500"));
        App.waitFor("the auto-report text", () -> activity.getString(R.string.auto_report).equals(error.getText().toString()));
        // Only the 500 failure reached the backend.
        assertEquals(1, backend.reports().size());
        assertEquals("500", backend.reports().get(0).get("error"));
    }

    @Test
    public void optionalNavigationArgumentsNeverSetReadAsTheirDefaults() {
        assertFalse(new DetailFragmentArgs.Builder("m01").build().getIsMovie());
        // Arguments left unset read as false or 0, both in the generated Args builders and in the
        // generated directions.
        assertEquals(0, DetailFragmentDirections.openComments("m01").getCount());
        assertFalse(DetailFragmentDirections.openEpisodes("s01", "Estação Norte").getIsSaved());
        assertFalse(new EpisodesFragmentArgs.Builder("s01", "Estação Norte").build().getIsSaved());
        assertEquals(0, new CommentsFragmentArgs.Builder("m01").build().getCount());
    }

    /** Every text the view is given from now on. */
    private static List<String> record(TextView view) {
        List<String> texts = new ArrayList<>();
        view.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            // Adds the view's whole new text on every change, not just the changed range.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { texts.add(s.toString()); }
            @Override public void afterTextChanged(Editable s) { }
        });
        return texts;
    }
}
