/*
 * Drives the Categories screen of MainActivity under Robolectric against a local BackendServer
 * that App.backend() starts before each test and App.stopBackend() stops after it. The tests check
 * the genre chips and titled lists the server returns, where a chip, the movies "more" button and
 * a card navigate to, and that coming back from detail reuses the loaded data. The helpers open
 * the tab by clicking its bottom-bar item and then poll through App.waitFor until the content is
 * visible and the chip list has rows, because the results are posted to the main looper from
 * background threads.
 */
package gx.usf.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import backend.BackendServer;
import gx.usf.MainActivity;
import gx.usf.R;
import gx.usf.support.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Categories through MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    /**
     * Activity from App.launch(), which only returns once the Home feed is visible, so each test
     * starts from a loaded Home.
     */
    private MainActivity a;
    /**
     * Kept so a test can stop the server partway, as the detail test does to show that data comes
     * back without a fetch.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // The server has to start first, since App.backend() writes its url into the default
        // preferences before MainActivity is created.
        server = App.backend();
        a = App.launch().get();
    }

    @After
    public void tearDown() {
        // This also destroys the launched activity, so its views stop loading in the next test.
        App.stopBackend();
    }

    private NavController nav() {
        return Navigation.findNavController(a, R.id.nav_host_fragment);
    }

    private Bundle args() {
        // These are the arguments that the last navigation passed to the destination now on top of
        // the back stack.
        return nav().getCurrentBackStackEntry().getArguments();
    }

    private View openCategories() {
        // The bottom-bar item view carries the destination id, so clicking it switches to the
        // Categories tab.
        a.findViewById(R.id.categoriesFragment).performClick();
        return shown();
    }

    private View shown() {
        // Visibility alone could hold before the adapter is filled, so the check also requires at
        // least one laid-out chip.
        App.waitFor("categories", () -> {
            View content = a.findViewById(R.id.contentCategories);
            return content != null && content.getVisibility() == View.VISIBLE
                    && ((RecyclerView) a.findViewById(R.id.categories)).getChildCount() > 0;
        });
        return a.findViewById(R.id.contentCategories);
    }

    private String searchLabel() {
        // Reading the label only after the grid has rows means it reflects the search that
        // produced them.
        App.waitFor("search results", () -> {
            RecyclerView grid = a.findViewById(R.id.searchList);
            return grid != null && grid.getChildCount() > 0;
        });
        return ((TextView) a.findViewById(R.id.searchDetail)).getText().toString();
    }

    @Test
    public void chipsAndTitledListsFromTheServer() {
        View root = openCategories();
        // The server sends nine genres, one chip each.
        assertEquals(9, ((RecyclerView) a.findViewById(R.id.categories)).getAdapter().getItemCount());
        String shown = App.texts(root);
        // App.texts walks the views depth first, so the first three chips open the string ahead of
        // every list.
        assertTrue(shown, shown.startsWith("Ação\nAnimação\nAventura"));
        // Consecutive lines confirm that the list title comes directly before its cards' texts, in
        // layout order.
        assertTrue(shown, shown.contains("Séries de Suspense\nEstação Norte\nNorth Station\n2018\nVozes na Mata"));
        assertTrue(shown, shown.contains("Filmes de Ação\nVer mais\nPlaneta Vermelho"));
        // two suspense series fit in one page, so only the movies have "more"
        assertEquals(View.INVISIBLE, a.findViewById(R.id.moreSeries).getVisibility());
        // The movies list holds 12 items.
        assertEquals(12, ((RecyclerView) a.findViewById(R.id.secondList)).getAdapter().getItemCount());

        // leaving the app and coming back refetches the same 9 genres (the refetch sets the title again)
        TextView firstTitle = a.findViewById(R.id.firstTitle);
        // Only a new fetch writes the title back, so clearing it gives the wait below something to
        // detect.
        firstTitle.setText("");
        App.leaveAndReturn();
        // The fetch runs off the main thread, so the title has to be polled for.
        App.waitFor("the refetch", () -> firstTitle.getText().length() > 0);
        assertEquals(9, ((RecyclerView) a.findViewById(R.id.categories)).getAdapter().getItemCount());
    }

    @Test
    public void aChipSearchesSeriesOfThatGenreAndMoreMoviesSearchesMovies() {
        openCategories();
        ((RecyclerView) a.findViewById(R.id.categories)).getChildAt(0).performClick();
        App.idle();
        assertEquals(R.id.searchFragment, nav().getCurrentDestination().getId());
        // The first chip is "Ação", and it reaches Search as the genre argument.
        assertEquals("Ação", args().getString("genre"));
        // The first call is only the failure message; the second is the value under test.
        assertTrue(searchLabel(), searchLabel().startsWith("Séries, Ação"));
        assertEquals("Patrulha", App.texts(a.findViewById(R.id.searchList)).split("\n")[0]);

        // Going back recreates the Categories view, so shown() waits again before moreMovies is
        // looked up.
        a.getOnBackPressedDispatcher().onBackPressed();
        shown();
        a.findViewById(R.id.moreMovies).performClick();
        App.idle();
        // The movies "more" button selects the movies table, which the toggle below mirrors.
        assertEquals("movies", args().getString("table"));
        assertTrue(searchLabel(), searchLabel().startsWith("Filmes, Ação"));
        assertTrue(((MaterialButton) a.findViewById(R.id.toggleMovies)).isChecked());
        // A full first page is 12 items.
        App.waitFor("a page", () -> ((RecyclerView) a.findViewById(R.id.searchList)).getAdapter().getItemCount() == 12);
    }

    @Test
    public void aCardOpensDetailAndBackReusesTheLoadedData() {
        openCategories();
        ((RecyclerView) a.findViewById(R.id.firstList)).getChildAt(0).performClick();
        App.idle();
        assertEquals(R.id.detailFragment, nav().getCurrentDestination().getId());
        // The first card of the suspense list is series s01.
        assertEquals("s01", args().getString("strUid"));
        // Waiting for the detail load to finish keeps it from still being in flight when the
        // server stops.
        App.waitFor("detail", () -> a.findViewById(R.id.progress).getVisibility() != View.VISIBLE);

        // without the server, the categories come back from the view model
        server.stop();
        // After stop() any refetch would fail, so the lists shown on return must come from data
        // already held.
        a.getOnBackPressedDispatcher().onBackPressed();
        String shown = App.texts(shown());
        assertTrue(shown, shown.contains("Séries de Suspense\nEstação Norte"));
        // No loading error appears even though the server is down.
        assertEquals(View.GONE, a.findViewById(R.id.tvLoadingError).getVisibility());
    }
}
