/*
 * Exercises the comments screen end to end. setUp starts the backend and launches MainActivity,
 * and openComments opens the first movie's comments. Each test then drives the UI through clicks,
 * synthetic touches and popup menus, and checks results both on screen and by querying the backend
 * through ApiService. Sign-in builds LoginActivity with the intent MainActivity started, feeds its
 * WebViewClient the callback URL, and hands the result back to MainActivity. waitFor and App.idle
 * let the main looper run while asynchronous loads finish.
 */
package gx.usf.comments;

import static gx.usf.support.App.texts;
import static gx.usf.support.App.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.CompletableSubject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import gx.usf.MainActivity;
import gx.usf.R;
import gx.usf.network.ApiClient;
import gx.usf.network.ApiService;
import gx.usf.network.login.LoginActivity;
import gx.usf.network.model.Comment;
import gx.usf.network.model.Movie;
import gx.usf.network.model.User;
import gx.usf.persistence.MoviesDatabase;
import gx.usf.support.App;
import gx.usf.utils.Settings;

/** Reading comments, signing in from the header, writing, deleting and signing out. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    /**
     * Started in setUp. Tests use its URL for the cover image and its user records to check what
     * sign-in registered.
     */
    private BackendServer backend;
    /**
     * Launched afresh for each test; every lookup of views, settings and the database goes through
     * it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        backend = App.backend();
        main = App.launch().get();
    }

    @After
    public void tearDown() {
        // Clears the global assembly hook that holdStoredUser installs. The hook disarms only
        // after it catches a fetchComments Maybe, so without this it could act in later tests.
        RxJavaPlugins.setOnMaybeAssembly(null);
        App.stopBackend();
    }

    @Test
    public void newestFirstPagedOnScrollAndOrderToggle() {
        // The count text shows 14 comments in all. Thirteen rows, with the header at 0 and
        // comments from 1, mean the first page holds 12, newest first.
        RecyclerView list = openComments();
        assertTrue(texts(main.findViewById(R.id.countComments)).contains("14"));
        assertEquals("Nota dez.", commentAt(list, 1));
        assertEquals(13, list.getAdapter().getItemCount());

        // Dragging to the end loads the next (last) page of older comments.
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() < 15; i++) {
            // At most 20 drags, each followed by idling so the list can request the next page. The
            // loop stops once the row count reaches 15: the header plus all 14 comments.
            drag(list);
            App.idle();
        }
        waitFor("second page", () -> list.getAdapter().getItemCount() == 15);
        // commentAt only sees rows that are laid out, so one more drag brings position 14 on
        // screen before it is read.
        drag(list);
        waitFor("the oldest comment at the end", () -> "Que final!".equals(commentAt(list, 14)));

        // Changing the order reloads from the first page: the oldest comment moves to position 1
        // and the count drops back to 13 rows.
        main.findViewById(R.id.commentsOptions).performClick();
        clickPopupItem("Mais antigos");
        waitFor("oldest first", () -> "Que final!".equals(commentAt(list, 1)));
        assertEquals(13, list.getAdapter().getItemCount());

        // a commenter with neither an avatar nor a discriminator is listed too
        ApiService api = ApiClient.getClient(main).create(ApiService.class);
        // Adds user 2002 with a null avatar and an empty discriminator, then posts as that user
        // through the API. The blocking calls wait for the server before the list is reloaded.
        api.addUser("2002", null, "Bia", "").blockingAwait();
        api.sendComment("m01", "2002", "Oi, gente").blockingGet();
        // Reordering to newest reloads the list, so the new comment tops it ahead of the previous
        // newest.
        main.findViewById(R.id.commentsOptions).performClick();
        clickPopupItem("Mais recentes");
        waitFor("newest first again", () -> "Oi, gente".equals(commentAt(list, 1)) && "Nota dez.".equals(commentAt(list, 2)));
    }

    @Test
    public void signInFromHeaderStoresAndShowsUserAndCancelLeavesSignedOut() throws Exception {
        RecyclerView list = openComments();

        // Refused on the service's page: the redirect carries no code, the result is cancelled.
        Intent request = clickLogin(list);
        // Builds LoginActivity with the exact intent MainActivity started, so its result can be
        // handed back against that same request.
        ActivityController<LoginActivity> refused = Robolectric.buildActivity(LoginActivity.class, request).setup();
        WebView web = webOf(refused.get());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://usf.login/callback?error=access_denied");
        assertTrue(refused.get().isFinishing());
        ShadowActivity refusedShadow = shadowOf(refused.get());
        assertEquals(Activity.RESULT_CANCELED, refusedShadow.getResultCode());
        // Delivers the cancelled result to MainActivity as the system would. After idling, the
        // header must still offer sign-in and hide the comment box.
        shadowOf(main).receiveResult(request, refusedShadow.getResultCode(), refusedShadow.getResultIntent());
        App.idle();
        View header = list.getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.login).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.addCommentLayout).getVisibility());
        assertFalse(Settings.getInstance(main).isUserLogged());

        // A code the service rejects also ends cancelled, with the error shown and nothing stored.
        ActivityController<LoginActivity> rejected = Robolectric.buildActivity(LoginActivity.class, request).setup();
        shadowOf(webOf(rejected.get())).getWebViewClient().shouldOverrideUrlLoading(webOf(rejected.get()), "https://usf.login/callback?code=stale");
        // Exchanging the code runs asynchronously, so the test waits for the activity to finish
        // rather than checking at once.
        waitFor("rejected code", () -> rejected.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rejected.get()).getResultCode());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("400"));
        assertTrue(backend.users().isEmpty());

        // A full sign-in as user 1001. The returned user must carry a refresh token and an expiry
        // in the future.
        User user = signIn(list);
        assertEquals("1001", user.getId());
        assertEquals("Ana", user.getUsername());
        assertNotNull(user.getRefreshToken());
        assertTrue(user.getLoginExpire() > System.currentTimeMillis());
        // Room refuses queries on the main thread, so the stored user is read on an io thread and
        // awaited. Its refresh token must match the one returned to MainActivity.
        User stored = MoviesDatabase.getInstance(main).userDao().getUser().subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(user.getRefreshToken(), stored.getRefreshToken());
        assertTrue(backend.users().stream().anyMatch(u -> "1001".equals(u.get("id"))));
        assertTrue(Settings.getInstance(main).isUserLogged());
        assertEquals(View.VISIBLE, header().findViewById(R.id.avatar).getVisibility());

        // on a reopen the stored user arrives after the first page: the header still shows it
        CompletableSubject gate = holdStoredUser();
        openComments();
        assertEquals(View.VISIBLE, header().findViewById(R.id.login).getVisibility());
        // Completing the gate from an io thread lets the held query subscribe there rather than on
        // the test's main thread. The header should then switch to the avatar and the comment box.
        Schedulers.io().scheduleDirect(gate::onComplete);
        waitFor("the stored user in the header", () -> header().findViewById(R.id.avatar).getVisibility() == View.VISIBLE
                && header().findViewById(R.id.addCommentLayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void writeDeleteAndSignOut() {
        RecyclerView list = openComments();
        signIn(list);

        // The comment box lives in the header row, and its end icon is the send button.
        TextInputEditText box = header().findViewById(R.id.addComment);
        // A three-letter text is cleared from the box but never reaches the server, and the top
        // comment stays unchanged.
        box.setText("abc");
        header().findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        App.idle();
        assertEquals("", box.getText().toString());
        assertEquals("Nota dez.", commentAt(list, 1));

        box.setText("Show");
        header().findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        // The sent comment is shown on top, with its author as username#discriminator, and the
        // server holds exactly one copy.
        waitFor("sent comment on top", () -> "Show".equals(commentAt(list, 1)));
        assertTrue(texts(list.getLayoutManager().findViewByPosition(1)).contains("Ana#0001"));
        assertEquals(1, serverComments("Show"));
        assertEquals(0, serverComments("abc"));

        // Another user's comment offers no Delete; one's own does.
        list.getLayoutManager().findViewByPosition(2).findViewById(R.id.moreOptions).performClick();
        // An empty popup means the other user's comment at position 2 offers no actions at all.
        assertEquals(0, popupList().getAdapter().getCount());
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.moreOptions).performClick();
        clickPopupItem("Delete");
        // After deletion the previous newest comment is back at position 1, and the server no
        // longer returns the deleted one.
        waitFor("own comment removed", () -> "Nota dez.".equals(commentAt(list, 1)));
        assertEquals(0, serverComments("Show"));

        // A comment sent while a page is loading: the page and the comment both arrive.
        View send = header().findViewById(com.google.android.material.R.id.text_input_end_icon);
        main.findViewById(R.id.commentsOptions).performClick();
        ListView menu = popupList();
        // Picks the first entry of the order menu by index, which starts a page load; the comment
        // is sent before that load completes.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        box.setText("Vale a pena");
        send.performClick();
        // The sent comment may land before or after the oldest one depending on which arrives
        // first, so either position 1 or 2 is accepted. The server must hold it exactly once.
        waitFor("oldest page beside the sent comment", () -> "Que final!".equals(commentAt(list, 1))
                || "Que final!".equals(commentAt(list, 2)));
        assertEquals(1, serverComments("Vale a pena"));

        // Signing out from the avatar's menu must clear both the login flag in Settings and the
        // stored user in the database.
        header().findViewById(R.id.avatar).performClick();
        clickPopupItem("Sair");
        waitFor("signed out", () -> header().findViewById(R.id.login).getVisibility() == View.VISIBLE);
        assertFalse(Settings.getInstance(main).isUserLogged());
        assertNull(MoviesDatabase.getInstance(main).userDao().getUser().subscribeOn(Schedulers.io()).blockingGet());
    }

    /** Detail of the first movie, then its comments block. */
    private RecyclerView openComments() {
        main.showDetail(new Movie(1, "m01", "O Último Farol", null, backend.url() + "img/m01.png", 0, true, null));
        waitFor("detail", () -> {
            View open = main.findViewById(R.id.openComments);
            // The button's text carries the comment count, 14, which shows that the detail has
            // loaded its data and not just its layout.
            return open != null && open.isShown() && texts(open).contains("14");
        });
        main.findViewById(R.id.openComments).performClick();
        waitFor("comments", () -> {
            RecyclerView list = main.findViewById(R.id.list);
            // Waits until the list has more than the header row and row 1 is laid out, so callers
            // can read the first comment at once.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                    && list.getLayoutManager().findViewByPosition(1) != null;
        });
        return main.findViewById(R.id.list);
    }

    /** Holds back the stored user that the next comments fetch loads until the returned gate completes. */
    private static CompletableSubject holdStoredUser() {
        CompletableSubject gate = CompletableSubject.create();
        // Starts armed; the first Maybe assembled from inside fetchComments turns it off, so only
        // that one Maybe is delayed.
        AtomicBoolean armed = new AtomicBoolean(true);
        // Runs on every Maybe assembly. It walks the current stack for a fetchComments frame and
        // only then consumes the flag, so unrelated Maybes pass through unchanged without
        // disarming it. The matched Maybe does not subscribe upstream until the gate completes.
        RxJavaPlugins.setOnMaybeAssembly(m -> Arrays.stream(new Throwable().getStackTrace())
                .anyMatch(e -> e.getMethodName().equals("fetchComments")) && armed.getAndSet(false)
                ? m.delaySubscription(gate.toFlowable()) : m);
        return gate;
    }

    private View header() {
        RecyclerView list = main.findViewById(R.id.list);
        // Lets pending layout finish, so the header at position 0 is current before it is looked
        // up.
        App.idle();
        return list.getLayoutManager().findViewByPosition(0);
    }

    private static String commentAt(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // Null when the row is not laid out, for instance off screen; the wait loops in the tests
        // rely on that to keep retrying.
        return row == null ? null : texts(row.findViewById(R.id.comment));
    }

    /** Taps the header's sign-in text and returns the LoginActivity intent it started. */
    private Intent clickLogin(RecyclerView list) {
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.login).performClick();
        // Takes the recorded start-for-result off Robolectric's queue, so each call sees only the
        // intent from its own tap.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Signs in as the sign-in stand-in's user: LoginActivity's WebView does not load pages here, so the
     * test follows the authorize page's redirect itself and hands it to LoginActivity's WebViewClient.
     */
    private User signIn(RecyclerView list) {
        Intent request = clickLogin(list);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, request).setup();
        WebView web = webOf(login.get());
        // The last URL the WebView was asked to load is the authorize page. The test requests it
        // over HTTP itself to obtain the redirect target.
        String redirect = redirectOf(shadowOf(web).getLastLoadedUrl());
        // true means LoginActivity takes over the callback URL instead of letting the WebView load
        // it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        waitFor("sign-in", () -> login.get().isFinishing());
        ShadowActivity result = shadowOf(login.get());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        shadowOf(main).receiveResult(request, result.getResultCode(), result.getResultIntent());
        waitFor("signed-in header", () -> header().findViewById(R.id.addCommentLayout).getVisibility() == View.VISIBLE
                && header().findViewById(R.id.login).getVisibility() == View.GONE);
        // The signed-in user comes back as the user extra of the result intent.
        return result.getResultIntent().getParcelableExtra("user");
    }

    private static WebView webOf(Activity login) {
        // LoginActivity's content view holds the WebView as its first child.
        return (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String redirectOf(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed, so the Location header of the authorize response can be
            // read. Any request failure fails the test.
            c.setInstanceFollowRedirects(false);
            return c.getHeaderField("Location");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private long serverComments(String text) {
        ApiService api = ApiClient.getClient(main).create(ApiService.class);
        // Counts matches on the first page only, sorted newest first, which is where comments sent
        // during the test appear.
        List<Comment> all = api.fetchComments("m01", "DESC", 0).blockingGet();
        return all.stream().filter(c -> text.equals(c.getComment())).count();
    }

    /** One upward drag across most of the list's height. */
    private static void drag(View v) {
        long t = SystemClock.uptimeMillis();
        // Starts near the bottom (90% of the height) and ends near the top (10%). For a 1000-pixel
        // list the ten moves step by 80 pixels from 900 to 100, 20 ms apart.
        float x = v.getWidth() / 2f, from = v.getHeight() * 0.9f, to = v.getHeight() * 0.1f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** The list of the latest popup menu on screen. */
    private static ListView popupList() {
        App.idle();
        // Window roots are walked from the last added, so the most recent popup is found before
        // older windows.
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            ListView found = find(roots.get(i));
            if (found != null) return found;
        }
        fail("no popup menu");
        return null;
    }

    private static ListView find(View v) {
        // Depth-first search that returns the first ListView found.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clickPopupItem(String title) {
        ListView popup = popupList();
        for (int i = 0; i < popup.getAdapter().getCount(); i++) {
            // Titles are CharSequences, so they are compared by content. The click goes through
            // the list so the popup's item listener runs, and idling lets its effect take place.
            if (title.contentEquals(((MenuItem) popup.getAdapter().getItem(i)).getTitle())) {
                popup.performItemClick(popup.getAdapter().getView(i, null, popup), i, i);
                App.idle();
                return;
            }
        }
        fail("no menu item " + title);
    }
}
