/*
 * Shows the user's saved movies in two sections: a horizontal strip of recent entries and a
 * three-column grid of favorites. The grid pages in more rows from the local database as the user
 * scrolls to the bottom. onAttach and onCreate set up the activity reference and the DAO first;
 * onViewCreated then wires both lists and starts both queries. Results arrive on the main thread
 * and go into the adapters, and the grid's item count serves as the offset of the next page. All
 * subscriptions share one CompositeDisposable that is released in onDestroy.
 */
package gx.usf.view.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import gx.usf.MainActivity;
import gx.usf.R;
import gx.usf.network.model.Movie;
import gx.usf.persistence.MovieDao;
import gx.usf.persistence.MoviesDatabase;
import gx.usf.utils.MyDividerItemDecoration;
import gx.usf.utils.Settings;
import gx.usf.view.adapter.MovieClickCallback;
import gx.usf.view.adapter.MovieGridAdapter;
import gx.usf.view.adapter.MovieHorizontalAdapter;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment {

    private View contentFavorites;
    private View contentRecents;
    private View contentAllFavorites;
    private RecyclerView recentsRecyclerView;
    private RecyclerView favoritesRecyclerView;
    private MovieGridAdapter favoritesAdapter;
    private MovieHorizontalAdapter recentsAdapter;
    private MovieClickCallback mListener;
    private GridLayoutManager layoutManager;
    private AppCompatActivity activity;
    private MovieDao movieDao;
    /**
     * Holds every database subscription so onDestroy can cancel them together.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Set when a page query returns an empty list, which stops further paging; each new fetch
     * clears it again.
     */
    private boolean isFinishedList;

    public FavoritesFragment() {
        // Item clicks from both adapters reach openMovieDetail through this one callback, which
        // onViewCreated hands to each adapter.
        mListener = this::openMovieDetail;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach fills activity only when the context is an AppCompatActivity; otherwise fall
        // back to the host activity before the DAO needs it.
        if (activity == null) {
            activity = (AppCompatActivity) getActivity();
        }
        movieDao = MoviesDatabase.getInstance(activity).moviesDao();
        // Vector drawables from resources need the compat path before Lollipop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorites, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }

    @Override
    public void onViewCreated(@NonNull View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Without a host activity no adapter or decoration can be built, so the view is left as
        // inflated.
        if (activity == null) {
            return;
        }
        contentFavorites = rootView.findViewById(R.id.contentFavorites);
        // Kept at zero alpha until fetchFavorites fades it in over 500 ms.
        contentFavorites.setAlpha(0f);
        contentRecents = rootView.findViewById(R.id.contentRecents);
        // Both sections stay gone until a query returns at least one movie.
        contentRecents.setVisibility(View.GONE);
        contentAllFavorites = rootView.findViewById(R.id.contentAllFavorites);
        contentAllFavorites.setVisibility(View.GONE);
        // The favorites container's direct parent is cast to NestedScrollView; that view's scroll
        // events drive paging.
        NestedScrollView contentScroll = (NestedScrollView) contentFavorites.getParent();
        recentsRecyclerView = rootView.findViewById(R.id.recentsList);
        recentsRecyclerView.setHasFixedSize(true);
        recentsRecyclerView.addItemDecoration(new MyDividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL, 0));
        recentsRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recentsRecyclerView.setNestedScrollingEnabled(false);
        recentsAdapter = new MovieHorizontalAdapter(activity, null, mListener);
        recentsRecyclerView.setAdapter(recentsAdapter);
        favoritesRecyclerView = rootView.findViewById(R.id.favoritesList);
        favoritesRecyclerView.addItemDecoration(new MyDividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL, 0));
        favoritesRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        favoritesRecyclerView.setNestedScrollingEnabled(false);
        // Kept in a field because loadNextPageOnScroll reads its visible positions and item count.
        layoutManager = new GridLayoutManager(getContext(), 3);
        favoritesRecyclerView.setLayoutManager(layoutManager);
        contentScroll.setOnScrollChangeListener(this::loadNextPageOnScroll);
        favoritesAdapter = new MovieGridAdapter(activity, new ArrayList<>(), mListener);
        favoritesRecyclerView.setAdapter(favoritesAdapter);
        fetchRecents();
        // Offset 0 marks the first page, which replaces the adapter list instead of appending to
        // it.
        fetchFavorites(0);
    }

    private void fetchFavorites(int offset) {
        // Cleared before each query so another page can be requested until one comes back empty.
        isFinishedList = false;
        // The query runs on the IO scheduler and the result is delivered on the main thread, where
        // views may be touched; the offset is captured so applyFavorites knows whether to replace
        // or append.
        disposable.add(movieDao.loadMovies(offset).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> applyFavorites(offset, list)));
        // The container is shown and faded in at once, before the query result arrives.
        contentFavorites.setVisibility(View.VISIBLE);
        contentFavorites.animate().alpha(1.0f).setDuration(500);
    }

    private void fetchRecents() {
        disposable.add(movieDao.loadSeriesOrderByDate().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::applyRecents));
    }

    void applyFavorites(int offset, List<Movie> list) {
        // Progress, the favorites badge and the news flag are cleared only while the fragment is
        // visible.
        if(isVisible()) {
            ((MainActivity) activity).hideProgress(null);
            ((MainActivity) activity).hideBadge(R.id.favoritesFragment);
            Settings.getInstance(activity).setHasNews(false);
        }
        if (list.size() > 0) {
            contentAllFavorites.setVisibility(View.VISIBLE);
            // For example, a call with offset 0 replaces the grid, and a later call with offset 30
            // passes 30 to setList together with the new page.
            if (offset == 0) {
                favoritesAdapter.replaceList(list);
            } else {
                favoritesAdapter.setList(list, offset);
            }
        }
        else {
            // An empty page ends paging and leaves the rows already shown untouched.
            isFinishedList = true;
        }
    }

    void applyRecents(List<Movie> list) {
        // An empty recents result leaves the section hidden.
        if (list.size() > 0) {
            contentRecents.setVisibility(View.VISIBLE);
            recentsAdapter.setList(list);
        }
    }

    void openMovieDetail(View view, Movie movie) {
        // Clicks are ignored unless the fragment is at least started, so detail is never opened
        // from a stopped screen.
        if(getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            ((MainActivity) activity).showDetail(movie);
        }
    }

    // Requests the next page once the end of the scroll content is reached while scrolling down
    void loadNextPageOnScroll(final NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The last child of the scroll view is its content; its measured height compared with the
        // viewport's tells whether the bottom is reached.
        View view = v.getChildAt(v.getChildCount() - 1);
        if (view != null) {
            // Fires only on downward scrolls at the bottom: with content 2000 px tall and a
            // viewport of 800 px, scrollY must be at least 1200 and greater than oldScrollY.
            if (scrollY >= (view.getMeasuredHeight() - v.getMeasuredHeight()) && scrollY > oldScrollY) {
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                int visibleItemCount = layoutManager.getChildCount();
                // The last loaded item must be on screen: first visible 24 plus 6 children reaches
                // a total of 30, so fetchFavorites(30) asks for rows starting at 30.
                if (!isFinishedList && (pastVisibleItems + visibleItemCount) >= totalItemCount) {
                    fetchFavorites(layoutManager.getItemCount());
                }
            }
        }
    }
}
