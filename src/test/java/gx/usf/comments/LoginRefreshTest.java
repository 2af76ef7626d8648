package gx.usf.comments;

import static gx.usf.support.App.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;

import androidx.preference.PreferenceManager;

import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import gx.usf.network.login.LoginUtils;
import gx.usf.network.model.User;
import gx.usf.persistence.MoviesDatabase;
import gx.usf.persistence.UserDao;
import gx.usf.support.App;
import gx.usf.utils.Settings;

/** MainActivity refreshes a signed-in user's login at start, or signs out. */
@RunWith(RobolectricTestRunner.class)
public class LoginRefreshTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000. DAY is a long, so products such as
     * 6 * DAY stay in long arithmetic.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private BackendServer backend;
    private Context context;
    private UserDao userDao;

    @Before
    public void setUp() {
        backend = App.backend();
        context = App.context();
        userDao = MoviesDatabase.getInstance(context).userDao();
    }

    @After
    public void tearDown() {
        App.stopBackend();
    }

    @Test
    public void dueRefreshStoresRefreshedUserAndNextRefreshTime() {
        // An expiry one day ahead is not yet expired but already counts as due, as the assertion
        // below checks.
        String token = signedInUser(System.currentTimeMillis() + DAY);
        assertTrue(LoginUtils.shouldUpdateLoginRefresh(context));

        App.launch();
        // The refresh hands out a new refresh token, so a changed stored token shows that the
        // refreshed user has been written.
        waitFor("refreshed user", () -> !token.equals(storedToken()));
        waitFor("next refresh time", () -> !LoginUtils.shouldUpdateLoginRefresh(context));
        User user = userDao.getUser().subscribeOn(Schedulers.io()).blockingGet();
        assertEquals("Ana", user.getUsername());
        // The new expiry lies more than six days ahead, well past the one day set above.
        assertTrue(user.getLoginExpire() > System.currentTimeMillis() + 6 * DAY);
        // The refreshed user has also been sent to the backend.
        assertTrue(backend.users().stream().anyMatch(u -> "1001".equals(u.get("id"))));
        assertTrue(Settings.getInstance(context).isUserLogged());

        // Not due again at the next start: the stored login is left alone.
        String refreshed = storedToken();
        App.launch();
        App.idle();
        assertEquals(refreshed, storedToken());
    }

    @Test
    public void expiredLoginOrFailedRefreshSignsOut() {
        // An expiry one second in the past signs out at start.
        signedInUser(System.currentTimeMillis() - 1000);
        App.launch();
        waitFor("expired login signed out", () -> !Settings.getInstance(context).isUserLogged());
        assertNull(userDao.getUser().subscribeOn(Schedulers.io()).blockingGet());

        // A refresh token the service does not know (already used) fails the refresh.
        String token = signedInUser(System.currentTimeMillis() + DAY);
        // Spending the token here leaves the stored one unknown to the service when the app tries
        // to refresh at start.
        new LoginUtils(context).refresh(token).blockingGet();
        App.launch();
        waitFor("failed refresh signed out", () -> !Settings.getInstance(context).isUserLogged());
        assertNull(userDao.getUser().subscribeOn(Schedulers.io()).blockingGet());

        // The refresh succeeds but the backend cannot be reached to take the refreshed user.
        signedInUser(System.currentTimeMillis() + DAY);
        // Port 0 takes a free loopback port. Once the socket closes at the end of this block
        // nothing listens there, so connections to that api_url are refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("api_url", "http://127.0.0.1:" + closed.getLocalPort() + "/").commit();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        App.start();
        waitFor("unsent refresh signed out", () -> !Settings.getInstance(context).isUserLogged());
        assertNull(userDao.getUser().subscribeOn(Schedulers.io()).blockingGet());
    }

    /** Signs in at the stand-in and stores that user as logged in, with the given expiry. */
    private String signedInUser(long loginExpire) {
        // A real sign-in gives a refresh token the service knows; only the expiry is replaced.
        User user = new LoginUtils(context).login(authorizationCode()).blockingGet();
        User stored = new User(user.getId(), user.getAvatar(), user.getUsername(), user.getDiscriminator(),
                user.getRefreshToken(), loginExpire);
        userDao.insertUser(stored).subscribeOn(Schedulers.io()).blockingAwait();
        Settings.getInstance(context).isUserLogged(true);
        return user.getRefreshToken();
    }

    private String storedToken() {
        User user = userDao.getUser().subscribeOn(Schedulers.io()).blockingGet();
        // null when no user is stored, as after sign-out.
        return user == null ? null : user.getRefreshToken();
    }

    private String authorizationCode() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(new LoginUtils(context).getAuthorizeUrl()).openConnection();
            // The authorize URL answers with a redirect carrying the code; following it would lose
            // the Location header.
            c.setInstanceFollowRedirects(false);
            String location = c.getHeaderField("Location");
            // Takes everything after the first "code=" (5 characters), so the code must be the
            // last parameter in Location.
            return location.substring(location.indexOf("code=") + 5);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
