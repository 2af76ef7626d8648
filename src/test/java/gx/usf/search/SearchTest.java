/*
 * Drives the Search screen of MainActivity under Robolectric against a local BackendServer. The
 * tests cover the term, the table toggle, the order spinner, the sort direction, paging by
 * dragging to the end, the round trip to detail, searches started through MainActivity.search, and
 * the toast for a term with no match. search() fills the TextInputLayout's EditText and fires the
 * keyboard search action. shows() polls the names in the laid-out cells until they equal the
 * expected list, in order. dragToEnd() feeds the grid a synthetic touch drag, and every step idles
 * the main looper so posted results are applied.
 */
package gx.usf.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputLayout;

import gx.usf.MainActivity;
import gx.usf.R;
import gx.usf.support.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search through MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Activity from App.launch(); it is already past the first-run terms and has the Home feed
     * loaded.
     */
    private MainActivity a;

    @Before
    public void setUp() {
        // The returned server is not kept, because no test here stops it early.
        App.backend();
        a = App.launch().get();
    }

    @After
    public void tearDown() {
        App.stopBackend();
    }

    private NavController nav() {
        return Navigation.findNavController(a, R.id.nav_host_fragment);
    }

    private RecyclerView grid() {
        return a.findViewById(R.id.searchList);
    }

    private String label() {
        // The label reads table, term or genre, order and direction, for example "Séries, or, id
        // (decrescente)".
        return ((TextView) a.findViewById(R.id.searchDetail)).getText().toString();
    }

    /** The names the grid shows, top left first, once they equal the expected ones. */
    private void shows(String... names) {
        // List.of throws on a null element, so every expected name must be non-null.
        List<String> expected = List.of(names);
        // One-element array, because the lambda below can only capture effectively final locals;
        // it holds the latest names read.
        List<String>[] seen = new List[1];
        // The expected names go into the description, so a timeout says what was awaited;
        // List.equals is order-sensitive, so order is checked too.
        App.waitFor("results " + expected, () -> expected.equals(seen[0] = names()));
    }

    private List<String> names() {
        List<String> out = new ArrayList<>();
        RecyclerView rv = grid();
        // Only laid-out children are read, which means what is on screen rather than the whole
        // adapter, in the grid's top-left-first order.
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return out;
    }

    private void openSearchTab() {
        a.findViewById(R.id.searchFragment).performClick();
        // Idling lets the tab switch and the fragment's first layout run before the test looks up
        // its views.
        App.idle();
    }

    /** Types the term and presses the keyboard's search key. */
    private void search(String term) {
        // The text field lives inside the TextInputLayout with id search.
        EditText edit = ((TextInputLayout) a.findViewById(R.id.search)).getEditText();
        edit.setText(term);
        // Calling onEditorAction with IME_ACTION_SEARCH runs the field's editor-action listener,
        // just as the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.idle();
    }

    /** A finger dragging the grid upwards as far as it goes. */
    private void dragToEnd() {
        RecyclerView rv = grid();
        // Every event shares down time t, and the move events advance their event time by 10 ms
        // each.
        long t = SystemClock.uptimeMillis();
        // The drag starts at the horizontal centre, 5 px above the grid's bottom edge.
        float x = rv.getWidth() / 2f, y = rv.getHeight() - 5;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Forty moves of 100 px each carry the finger 4000 px upward, far more than one page of
        // cells.
        for (int i = 1; i <= 40; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 100, 0));
        }
        // The release comes at the last move's position 100 ms later, after 500 ms in total.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y - 4000, 0));
        App.idle();
    }

    @Test
    public void termTableOrderAndDirectionChangeTheResults() {
        openSearchTab();
        // Opened without arguments, the tab shows the parameter panel.
        assertEquals(View.VISIBLE, a.findViewById(R.id.contentParams).getVisibility());

        search("or");
        shows("Amor em Série", "Laboratório 7", "Estação Norte");
        // The defaults are the series table, order by id and descending direction.
        assertEquals("Séries, or, id (decrescente)", label());

        ((MaterialButtonToggleGroup) a.findViewById(R.id.toggle_button_group)).check(R.id.toggleMovies);
        // Checking the movies toggle reruns the search on that table with the same term.
        shows("Coração de Papel", "Corrida Sem Fim");

        ((Spinner) a.findViewById(R.id.spinnerOrder)).setSelection(1);
        // Spinner position 1 is the name order, as the label at the end of this test shows.
        shows("Corrida Sem Fim", "Coração de Papel");

        // The sort button flips the direction to ascending, which reverses the two names again.
        a.findViewById(R.id.toggleSort).performClick();
        shows("Coração de Papel", "Corrida Sem Fim");
        assertEquals("Filmes, or, name (crescente)", label());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() {
        openSearchTab();
        ((MaterialButtonToggleGroup) a.findViewById(R.id.toggle_button_group)).check(R.id.toggleMovies);
        // The single letter "a" matches more movies than fit in one page.
        search("a");
        // A first page is 12 items.
        App.waitFor("first page", () -> grid().getAdapter().getItemCount() == 12);

        dragToEnd();
        // Reaching the end requests the next page, which is appended to the adapter.
        App.waitFor("second page", () -> grid().getAdapter().getItemCount() > 12);
        int all = grid().getAdapter().getItemCount();
        // A second page shorter than 12 leaves the total under 24.
        assertTrue(all + " results", all < 24);
        // dragging the panel away closes it
        assertEquals(View.GONE, a.findViewById(R.id.contentParams).getVisibility());

        // a short last page ends the paging
        dragToEnd();
        // The drag can only trigger a load, so the test waits for the spinner to be gone before
        // counting.
        App.waitFor("idle", () -> a.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        // An unchanged count shows that no third page was requested.
        assertEquals(all, grid().getAdapter().getItemCount());
    }

    @Test
    public void aResultOpensDetailAndBackShowsTheSameResults() {
        openSearchTab();
        search("or");
        shows("Amor em Série", "Laboratório 7", "Estação Norte");

        // The second cell holds "Laboratório 7", whose id is s02.
        grid().getChildAt(1).performClick();
        App.idle();
        assertEquals(R.id.detailFragment, nav().getCurrentDestination().getId());
        assertEquals("s02", nav().getCurrentBackStackEntry().getArguments().getString("strUid"));

        a.getOnBackPressedDispatcher().onBackPressed();
        App.idle();
        // Back returns to Search with its results, label and term restored, and no search typed
        // again.
        assertEquals(R.id.searchFragment, nav().getCurrentDestination().getId());
        shows("Amor em Série", "Laboratório 7", "Estação Norte");
        assertEquals("Séries, or, id (decrescente)", label());
        assertEquals("or", ((TextInputLayout) a.findViewById(R.id.search)).getEditText().getText().toString());

        // a new search after the return keeps its results when the app is left and re-entered
        search("a");
        App.waitFor("6 results", () -> grid().getAdapter().getItemCount() == 6);
        App.leaveAndReturn();
        // No wait follows leaveAndReturn(), so the 6 results must still be in the adapter right
        // after idling.
        assertEquals(6, grid().getAdapter().getItemCount());
    }

    @Test
    public void argumentsRunTheSearchAtOnceAndAServerErrorShowsAToast() {
        // Arguments for the movies table and the Drama genre start the search at once, with no
        // term typed.
        a.search("movies", "Drama");
        App.idle();
        shows("Sombras do Passado", "A Última Partida", "Coração de Papel", "O Último Farol");
        assertTrue(label(), label().startsWith("Filmes, Drama"));
        assertTrue(((MaterialButton) a.findViewById(R.id.toggleMovies)).isChecked());
        // With arguments the parameter panel starts closed.
        assertEquals(View.GONE, a.findViewById(R.id.contentParams).getVisibility());

        // the end icon opens the parameters; a term without a match gets the server's error item
        ((TextInputLayout) a.findViewById(R.id.search)).findViewById(com.google.android.material.R.id.text_input_end_icon)
                .performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.contentParams).getVisibility());
        // "xyz" has no match, so the server answers with its error item.
        search("xyz");
        App.waitFor("toast", () -> "Nenhum resultado".equals(ShadowToast.getTextOfLatestToast()));
        // The failed search leaves the previous results in place.
        shows("Sombras do Passado", "A Última Partida", "Coração de Papel", "O Último Farol");

        // the table switched to series stays when the app is left and re-entered
        search("");
        ((MaterialButtonToggleGroup) a.findViewById(R.id.toggle_button_group)).check(R.id.toggleSeries);
        // Only one series is in Drama.
        shows("Estação Norte");
        App.leaveAndReturn();
        // The label is read without waiting, so the series table and the Drama genre survive the
        // stop and restart.
        assertEquals("Séries, Drama, id (decrescente)", label());
        shows("Estação Norte");
    }
}
