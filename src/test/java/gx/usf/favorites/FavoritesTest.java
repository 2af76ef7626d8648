/*
 * Drives the Favorites tab of MainActivity end to end. Favourites are written straight into the
 * app's database, the activity is launched, and the test waits on the grid and the recent-series
 * strip as they fill. The grid loads in pages of 12, so 21 stored titles give a first page of 12,
 * and scrolling the outer NestedScrollView to its end brings in the other 9. The Settings news
 * flag and the Favorites badge must clear once the tab opens. The backend base URL is read before
 * each test, and the backend is stopped after it.
 */
package gx.usf.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import gx.usf.MainActivity;
import gx.usf.R;
import gx.usf.network.model.Movie;
import gx.usf.persistence.MovieDao;
import gx.usf.persistence.MoviesDatabase;
import gx.usf.support.App;
import gx.usf.utils.Settings;

import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favorites, through MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    /** The stand-in's catalogue: 15 movies m01..m15 and 6 series s01..s06. */
    private static final String[] SERIES = {"Estação Norte", "Laboratório 7", "Turma do Bairro", "Patrulha",
            "Vozes na Mata", "Amor em Série"};

    /**
     * Backend base URL, read again before each test; the poster URLs of stored favourites point at
     * its img/ path.
     */
    private static String base;

    @Before
    public void start() {
        base = App.backend().url();
    }

    @After
    public void stop() {
        App.stopBackend();
    }

    /** Stores the 21 titles as favourites, the series last (so newest), s06 newest of all. */
    static void storeFavourites(String base) {
        MovieDao dao = MoviesDatabase.getInstance(App.context()).moviesDao();
        for (int i = 1; i <= 15; i++) {
            String uid = String.format("m%02d", i);
            // Each insert runs on the io scheduler, and blockingAwait holds the test until it
            // completes, so every row exists before the activity launches. The seventh argument
            // runs 1001..1015 here and 2001..2006 for the series below.
            dao.insertMovie(new Movie(i, uid, "Filme " + i, null, base + "img/" + uid + ".png", true, 1000 + i, false)).subscribeOn(Schedulers.io()).blockingAwait();
        }
        for (int i = 1; i <= 6; i++) {
            String uid = String.format("s%02d", i);
            // SERIES[i - 1] pairs s01..s06 with their titles. That gives s06 the title "Amor em
            // Série", which both the strip and the grid must start with.
            dao.insertMovie(new Movie(100 + i, uid, SERIES[i - 1], null, base + "img/" + uid + ".png", false, 2000 + i, false)).subscribeOn(Schedulers.io()).blockingAwait();
        }
    }

    private static int count(RecyclerView list) {
        // A list with no adapter yet counts as zero items, so wait predicates can poll before the
        // fragment has bound its lists.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void favouritesShowInTheGridPagedOnScrollAndSeriesInTheStrip() {
        storeFavourites(base);
        // Set before launch so the badge is already on the Favorites item when the activity comes
        // up.
        new Settings(App.context()).setHasNews(true);
        MainActivity activity = App.launch().get();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        assertNotNull(nav.getBadge(R.id.favoritesFragment));

        activity.findViewById(R.id.favoritesFragment).performClick();
        // Both checks are needed: the list view exists only once the fragment is showing, and 12
        // is the size of the first page.
        App.waitFor("first page of favourites", () -> activity.findViewById(R.id.favoritesList) != null
                && count(activity.findViewById(R.id.favoritesList)) == 12);
        RecyclerView grid = activity.findViewById(R.id.favoritesList);
        RecyclerView strip = activity.findViewById(R.id.recentsList);
        App.waitFor("recent series", () -> count(strip) == 6);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contentRecents).getVisibility());
        String recents = App.texts(strip);
        // The strip holds six entries, newest first, so it starts with the s06 title and has no
        // movie titles; the grid also starts with s06.
        assertTrue(recents, recents.startsWith("Amor em Série"));
        assertFalse(recents, recents.contains("Filme"));
        assertTrue(App.texts(grid), App.texts(grid).startsWith("Amor em Série"));

        // opening it while visible clears the Favorites badge and the news flag
        assertNull(nav.getBadge(R.id.favoritesFragment));
        assertFalse(new Settings(activity).hasNews());

        // the outer scroll reaching the end loads the next page (offset 12)
        NestedScrollView scroll = (NestedScrollView) activity.findViewById(R.id.contentFavorites).getParent();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        App.waitFor("second page of favourites", () -> count(grid) == 21);
        // a further scroll at the end asks from offset 21 and adds nothing
        scroll.scrollTo(0, 0);
        App.idle();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        App.idle();
        assertEquals(21, count(grid));

        // a card opens Detail
        grid.scrollToPosition(20);
        App.idle();
        grid.findViewHolderForAdapterPosition(20).itemView.performClick();
        App.idle();
        assertEquals(R.id.detailFragment,
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void withoutFavouritesBothSectionsStayHiddenAndTheBadgeStillClears() {
        // With nothing stored there is no list content to wait for, so the badge going away is the
        // sign that the page has opened.
        new Settings(App.context()).setHasNews(true);
        MainActivity activity = App.launch().get();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        activity.findViewById(R.id.favoritesFragment).performClick();
        App.waitFor("the empty page", () -> nav.getBadge(R.id.favoritesFragment) == null);
        assertFalse(new Settings(activity).hasNews());
        assertEquals(View.GONE, activity.findViewById(R.id.contentRecents).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.contentAllFavorites).getVisibility());
    }
}
