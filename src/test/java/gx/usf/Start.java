package gx.usf;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;
import gx.usf.support.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README "Start"): runs the backend stand-in on a free loopback port, launches
 * MainActivity against it, lets the main looper run until Home has loaded and prints what the screen
 * shows. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // The finally block stops the backend even when the launch or the printing throws.
        BackendServer backend = App.backend();
        try {
            System.out.println("Backend stand-in at " + backend.url());
            MainActivity activity = App.launch().get();
            View root = activity.getWindow().getDecorView();
            System.out.println("=== Screen: visible texts ===");
            System.out.println(App.texts(root));
            System.out.println("=== Lists ===");
            lists(root);
        } finally {
            App.stopBackend();
        }
    }

    private static void lists(View v) {
        // Hidden subtrees are skipped together with any lists inside them.
        if (v.getVisibility() != View.VISIBLE) return;
        // A list is reported as a whole. The count comes from its adapter, but only the rows
        // currently laid out are printed, so fewer rows than the count may appear.
        if (v instanceof RecyclerView || v instanceof ViewPager) {
            // A list without an id is printed as "?".
            String name = v.getId() == View.NO_ID ? "?" : v.getResources().getResourceEntryName(v.getId());
            int count = v instanceof RecyclerView ? ((RecyclerView) v).getAdapter().getItemCount()
                    : ((ViewPager) v).getAdapter().getCount();
            System.out.println(name + " (" + count + " items):");
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Newlines become '|', so each row stays on one output line.
                System.out.println("  - " + App.texts(g.getChildAt(i)).replace('\n', '|'));
            }
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) lists(g.getChildAt(i));
        }
    }
}
