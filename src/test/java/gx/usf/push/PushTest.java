/*
 * Drives NotificationService directly: data messages and a new token are fed to it on a separate
 * thread, then the notifications and database state it leaves behind are read. Messages are built
 * as FCM sends them, with the topic in the "from" field. A tap is played by launching MainActivity
 * with the last intent saved in the notification's PendingIntent. General messages and those from
 * an unknown topic open the app, newContent opens Detail, and a message for a stored series flags
 * it, sets the news flag and opens Episodes. Token rotation is checked through the topic
 * subscriptions it queues.
 */
package gx.usf.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;

import backend.BackendServer;
import gx.usf.MainActivity;
import gx.usf.R;
import gx.usf.network.model.Movie;
import gx.usf.notification.NotificationService;
import gx.usf.persistence.MovieDao;
import gx.usf.persistence.MoviesDatabase;
import gx.usf.support.App;
import gx.usf.utils.Settings;

import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Push messages and token rotation. The test plays the push host: it calls the service
 * on a worker thread, as FCM does, with a RemoteMessage built from a Bundle.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private BackendServer backend;
    private NotificationService service;
    private MovieDao dao;

    @Before
    public void start() {
        backend = App.backend();
        // setupService builds the service and runs its onCreate before any message is delivered.
        service = Robolectric.setupService(NotificationService.class);
        // Used to seed favourites before a message arrives and to read back the flag the service
        // sets.
        dao = MoviesDatabase.getInstance(service).moviesDao();
    }

    @After
    public void stop() {
        App.stopBackend();
    }

    /** What FCM delivers for a data message sent to the given topic. */
    private static RemoteMessage message(String topic, String id, String uid, String title, String picture, String isMovie) {
        Bundle b = new Bundle();
        // For topic messages FCM puts "/topics/" plus the topic name in "from"; the tests vary
        // only this field to pick general, newContent or series handling.
        b.putString("from", "/topics/" + topic);
        b.putString("google.message_id", "0:" + id);
        b.putString("id", id);
        b.putString("uid", uid);
        b.putString("title", title);
        b.putString("body", "Corpo de " + title);
        // With no picture the key is left out altogether rather than set to an empty value.
        if (picture != null) b.putString("picture", picture);
        b.putString("isMovie", isMovie);
        return new RemoteMessage(b);
    }

    private static void onWorker(String what, Runnable r) {
        // Polls until the worker thread has ended, so everything the call posts or writes is done
        // before the assertions run.
        Thread t = new Thread(r, "fcm-worker");
        t.start();
        App.waitFor(what, () -> !t.isAlive());
    }

    private Notification posted(String title) {
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are matched by their title extra; the first match wins, and no match fails
        // the test.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (title.equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())) return n;
        }
        throw new AssertionError("no notification " + title);
    }

    /** Opens the app as a tap on the notification does, the nav host then showing the link's screen. */
    private static MainActivity tap(PendingIntent pi) {
        // A notification's PendingIntent can carry a whole back stack, and the last intent is the
        // one for the target screen. setup then drives the activity through its start-up lifecycle
        // up to resume.
        Intent[] stack = shadowOf(pi).getSavedIntents();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, stack[stack.length - 1]).setup();
        App.idle();
        return c.get();
    }

    @Test
    public void aGeneralMessageShowsATextNotificationOpeningTheApp() throws Exception {
        onWorker("general message", () -> service.onMessageReceived(
                message("allDevices", "1", "", "Aviso", null, "false")));
        Notification n = posted("Aviso");
        assertEquals("Corpo de Aviso", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Corpo de Aviso", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("gx.usf.app.DEFAULT_NOTIFY_CHAN", n.getChannelId());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());

        // a second one stacks, and each opens the app when tapped
        Thread.sleep(5);
        onWorker("a second general message", () -> service.onMessageReceived(
                message("allDevices", "3", "", "Aviso 2", null, "false")));
        for (String title : new String[]{"Aviso", "Aviso 2"}) {
            // Each stored PendingIntent is fired in turn and the started activity is read back
            // straight after, so the loop order pairs each tap with its result.
            posted(title).contentIntent.send();
            assertEquals(MainActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aMessageFromAnUnknownSenderIsShownAsAGeneralOne() {
        onWorker("unknown sender", () -> service.onMessageReceived(
                message("other", "2", "s01", "Outro", null, "false")));
        // Even with a uid set, a message from topic "other" gets only the general handling: its
        // tap opens MainActivity and the news flag stays off.
        Intent open = shadowOf(posted("Outro").contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertFalse(new Settings(service).hasNews());
    }

    @Test
    public void newContentShowsThePosterAndOpensItsDetailWithItsName() {
        onWorker("new content", () -> service.onMessageReceived(
                message("newContent", "0", "m05", "Além das Estrelas", backend.url() + "img/m05.png", "true")));
        Notification n = posted("Além das Estrelas");
        // The large icon comes from the picture URL, which points at the backend's poster for m05.
        assertNotNull(n.getLargeIcon());
        assertEquals("gx.usf.app.DEFAULT_NOTIFY_CHAN", n.getChannelId());

        MainActivity activity = tap(n.contentIntent);
        assertEquals(R.id.detailFragment,
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        // the name shows at once, from the link
        assertEquals("Além das Estrelas", ((TextView) activity.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aFavouriteSeriesMessageFlagsItBadgesFavoritesAndOpensItsEpisodes() {
        // s01 is stored first, so the message arrives for a series that is already a favourite;
        // its sixth argument is false, as for the series rows in storeFavourites.
        dao.insertMovie(new Movie(101, "s01", "Estação Norte", null, null, false, 1, false)).subscribeOn(Schedulers.io()).blockingAwait();
        onWorker("new episode", () -> service.onMessageReceived(
                message("s01", "101", "s01", "Estação Norte", backend.url() + "img/s01.png", "false")));
        Notification n = posted("Estação Norte");
        // The favourite-series path uses the new-episode channel, marks the stored row and sets
        // the news flag, which is what puts the badge on Favorites.
        assertEquals("gx.usf.app.NEW_EPISODE_NOTIFY_CHAN", n.getChannelId());
        assertTrue(dao.loadMovie("s01").subscribeOn(Schedulers.io()).blockingGet().isNotification());
        assertTrue(new Settings(service).hasNews());

        MainActivity activity = tap(n.contentIntent);
        assertEquals(R.id.episodesFragment,
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        assertNotNull(((BottomNavigationView) activity.findViewById(R.id.nav_view)).getBadge(R.id.favoritesFragment));
        // The episode list shows its title only after the screen appears, hence a wait rather than
        // a direct check.
        App.waitFor("the episodes title", () -> App.texts(activity.findViewById(R.id.nav_host_fragment))
                .contains("Estação Norte"));
    }

    @Test
    public void aNewTokenIsSavedAndTheGeneralTopicAndEverySeriesSubscribedAgain() {
        // Two series and one movie are stored. After the token changes, subscribes must be queued
        // for allDevices, s01 and s04, and none for m01, whose sixth argument is true as for the
        // movie rows in storeFavourites.
        dao.insertMovie(new Movie(101, "s01", "Estação Norte", null, null, false, 1, false)).subscribeOn(Schedulers.io()).blockingAwait();
        dao.insertMovie(new Movie(104, "s04", "Patrulha", null, null, false, 2, false)).subscribeOn(Schedulers.io()).blockingAwait();
        dao.insertMovie(new Movie(1, "m01", "O Último Farol", null, null, true, 3, false)).subscribeOn(Schedulers.io()).blockingAwait();
        onWorker("new token", () -> service.onNewToken("token-2"));
        // The token is saved by the time the worker thread ends, but the subscriptions are queued
        // later, so they are polled for.
        assertEquals("token-2", new Settings(service).getNotificationToken());
        App.waitFor("the subscriptions", () -> {
            String ops = service.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                    .getString("topic_operation_queue", "");
            return ops.contains("S!allDevices") && ops.contains("S!s01") && ops.contains("S!s04");
        });
        assertFalse(service.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "").contains("m01"));
    }
}
