/*
 * Checks the Home feed: the slider with its automatic page turns and its dots, the four lists,
 * cards that navigate to detail and "more" that navigates to Search, and that destroying the
 * activity ends the slider's timer thread. It also checks the update notice: a server version
 * newer than the installed one fills Settings and puts badges on the bottom bar, and a matching
 * version clears it on the next Home load. setUp only starts the server, so each test can set the
 * server's state before launching.
 */
package gx.usf.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;
import gx.usf.MainActivity;
import gx.usf.R;
import gx.usf.support.App;
import gx.usf.utils.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Home feed and the update notice, through MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Held so a test can change the update version the server reports.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        // Launching is left to each test, so the update version can be set before the first Home
        // load.
        backend = App.backend();
    }

    @After
    public void tearDown() {
        App.stopBackend();
    }

    private static int count(MainActivity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void feedFillsSliderAndListsAndCardsOpenTheirScreens() {
        // Timer threads already alive before launch, so the ones this activity starts can be found
        // by difference.
        List<Thread> before = timerThreads();
        ActivityController<MainActivity> controller = App.launch();
        MainActivity a = controller.get();
        NavController nav = Navigation.findNavController(a, R.id.nav_host_fragment);

        ViewPager slider = a.findViewById(R.id.vpSlider);
        TabLayout dots = a.findViewById(R.id.tlSlider);
        // The server's feed has three slider items, one page and one dot each.
        assertEquals(3, slider.getAdapter().getCount());
        assertEquals(3, dots.getTabCount());
        assertTrue(App.texts(slider).contains("Além das Estrelas"));
        // The first page turn comes by itself after 4 s; the dots follow.
        App.waitFor("slider page 2", () -> slider.getCurrentItem() == 1);
        // The dots follow the pager's position.
        assertEquals(1, dots.getSelectedTabPosition());

        // Per-list item counts come from the server's feed.
        assertEquals(6, count(a, R.id.latestEpsList));
        assertEquals(6, count(a, R.id.latestSeriesList));
        assertEquals(10, count(a, R.id.latestMoviesList));
        assertEquals(5, count(a, R.id.top5List));
        // Episode cards show season and episode as "S03E02".
        assertTrue(App.texts(a.findViewById(R.id.latestEpsList)).contains("S03E02"));
        // Top-5 cards start with ordinal ranks, in order.
        assertTrue(App.texts(a.findViewById(R.id.top5List)).startsWith("1º\n2º"));

        RecyclerView movies = a.findViewById(R.id.latestMoviesList);
        // The newest movie card is m05, "Além das Estrelas", the same title the slider shows.
        movies.getChildAt(0).performClick();
        App.idle();
        assertEquals(R.id.detailFragment, nav.getCurrentDestination().getId());
        Bundle args = nav.getCurrentBackStackEntry().getArguments();
        assertEquals("m05", args.getString("strUid"));
        assertEquals("Além das Estrelas", args.getString("strName"));
        // A movie card sets isMovie, so detail loads it as a film.
        assertTrue(args.getBoolean("isMovie"));

        nav.popBackStack();
        // Popping back recreates Home's view, so the button is looked up only once it exists
        // again.
        App.waitFor("Home again", () -> a.findViewById(R.id.moreSeries) != null);
        a.findViewById(R.id.moreSeries).performClick();
        App.idle();
        assertEquals(R.id.searchFragment, nav.getCurrentDestination().getId());
        // The series "more" button opens Search on the series table.
        assertEquals("series", nav.getCurrentBackStackEntry().getArguments().getString("table"));

        // Destroyed with its activity, Home stops its slider timer.
        List<Thread> sliderTimers = timerThreads();
        // java.util.Timer names its threads "Timer-" and a number, so the new ones left over
        // belong to this activity.
        sliderTimers.removeAll(before);
        assertFalse(sliderTimers.isEmpty());
        // Running the controller through pause, stop and destroy is what ends Home's view.
        controller.pause().stop().destroy();
        // The timer threads can end after destroy returns, so they are polled.
        App.waitFor("slider timer stopped", () -> sliderTimers.stream().noneMatch(Thread::isAlive));
    }

    private static List<Thread> timerThreads() {
        // getAllStackTraces keys are the live threads at the moment of the call.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-"))
                .collect(Collectors.toList());
    }

    @Test
    public void newerVersionBadgesPreferencesUntilTheServerMatchesTheApp() {
        // Version code 14 with name "3.9" is newer than the installed 13.
        backend.setUpdateVersion(14, "3.9");
        // News is flagged before launch, which is what puts a badge on favorites.
        new Settings(App.context()).setHasNews(true);
        MainActivity a = App.launch().get();
        BottomNavigationView bar = a.findViewById(R.id.nav_view);
        Settings settings = new Settings(a);

        assertTrue(settings.hasNewVersion());
        assertEquals("3.9", settings.getNewVersion());
        // The download url is the server's base url plus "v/app.apk".
        assertEquals(backend.url() + "v/app.apk", settings.getNewVersionUrl());
        BadgeDrawable badge = bar.getBadge(R.id.preferenceFragment);
        assertTrue(badge.isVisible());
        // The update badge is drawn in colorGreen.
        assertEquals(a.getColor(R.color.colorGreen), badge.getBackgroundColor());
        assertTrue(bar.getBadge(R.id.favoritesFragment).isVisible());

        // The same version as the installed one (13) clears both on the next Home load.
        backend.setUpdateVersion(13, "3.8");
        // Navigating to Home starts another load, which reads the version again.
        App.navigate(a, R.id.homeFragment, null);
        App.waitFor("update cleared", () -> !settings.hasNewVersion());
        assertNull(settings.getNewVersion());
        assertNull(settings.getNewVersionUrl());
        // With the update cleared, the preferences item has no badge at all.
        assertNull(bar.getBadge(R.id.preferenceFragment));
        // The news flag was not changed, so the favorites badge remains attached.
        assertFalse(bar.getBadge(R.id.favoritesFragment) == null);
    }
}
