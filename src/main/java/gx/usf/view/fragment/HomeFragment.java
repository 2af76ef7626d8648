/*
 * Builds the home screen from one remote feed: a paged slider, three horizontal lists of latest
 * items and a circular top list. onViewCreated looks up the views, shows the activity's progress
 * indicator and starts fetchFeed. The single result fills every list, passes update info to
 * fetchUpdate and slider data to fetchSlider. fetchSlider starts a timer that advances the slider
 * on the UI thread. Clicks from all adapters go to openMovieDetail through one callback, and
 * onDestroy releases both the feed observer and the timer.
 */
package gx.usf.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import gx.usf.MainActivity;
import gx.usf.R;
import gx.usf.network.ApiClient;
import gx.usf.network.ApiService;
import gx.usf.network.model.Feed;
import gx.usf.network.model.Movie;
import gx.usf.network.model.Slider;
import gx.usf.network.model.Update;
import gx.usf.utils.MyDividerItemDecoration;
import gx.usf.utils.Settings;
import gx.usf.view.adapter.MovieCircularAdapter;
import gx.usf.view.adapter.MovieClickCallback;
import gx.usf.view.adapter.MovieHorizontalAdapter;
import gx.usf.view.adapter.SliderAdapter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment {

    private View contentFeed;
    public static final String TAG = "HomeFragment";
    private ViewPager sliderViewPager;
    private TabLayout sliderTabLayout;
    private RecyclerView epsRecyclerView;
    private RecyclerView seriesRecyclerView;
    private RecyclerView moviesRecyclerView;
    private RecyclerView topRecyclerView;
    private ApiService apiService;
    private MovieClickCallback mListener;
    private AppCompatActivity activity;
    /**
     * Holds the feed observer so onDestroy can cancel a request still in flight.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Created by resetTimer; since resetTimer cancels the previous timer first, at most one is
     * scheduled at a time.
     */
    private Timer timer;
    /**
     * Page count of the current slider, which SliderTime reads to know when to wrap back to the
     * first page.
     */
    private int sliderSize = 0;

    public HomeFragment() {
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
        // Same fallback as in onAttach: use the host activity when the attached context is not an
        // AppCompatActivity.
        if (activity == null) {
            activity = (AppCompatActivity) getActivity();
        }
        // Created here so the service exists before onViewCreated starts the feed request.
        apiService = ApiClient.getClient(activity).create(ApiService.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposable.dispose();
        // timer stays null when no slider was ever loaded.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        contentFeed = rootView.findViewById(R.id.contentFeed);
        // The feed stays invisible and transparent until onSuccess fills the lists and fades it in
        // over 500 ms.
        contentFeed.setVisibility(View.INVISIBLE);
        contentFeed.setAlpha(0f);
        sliderViewPager = rootView.findViewById(R.id.vpSlider);
        sliderTabLayout = rootView.findViewById(R.id.tlSlider);
        epsRecyclerView = rootView.findViewById(R.id.latestEpsList);
        seriesRecyclerView = rootView.findViewById(R.id.latestSeriesList);
        moviesRecyclerView = rootView.findViewById(R.id.latestMoviesList);
        topRecyclerView = rootView.findViewById(R.id.top5List);
        epsRecyclerView.setHasFixedSize(true);
        seriesRecyclerView.setHasFixedSize(true);
        moviesRecyclerView.setHasFixedSize(true);
        topRecyclerView.setHasFixedSize(true);
        epsRecyclerView.addItemDecoration(new MyDividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL, 0));
        seriesRecyclerView.addItemDecoration(new MyDividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL, 0));
        moviesRecyclerView.addItemDecoration(new MyDividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL, 0));
        topRecyclerView.addItemDecoration(new MyDividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL, 0));
        epsRecyclerView.setNestedScrollingEnabled(false);
        seriesRecyclerView.setNestedScrollingEnabled(false);
        moviesRecyclerView.setNestedScrollingEnabled(false);
        topRecyclerView.setNestedScrollingEnabled(false);
        ((MaterialButton)rootView.findViewById(R.id.moreSeries)).setOnClickListener(this::showSeriesSearch);
        ((MaterialButton)rootView.findViewById(R.id.moreMovies)).setOnClickListener(this::showMoviesSearch);
        ((MainActivity) activity).showProgress();
        // The progress indicator shown just above is hidden again by both the success path and the
        // error path of the feed observer.
        fetchFeed();
    }

    private void fetchFeed() {
        // A DisposableSingleObserver lets the same object be both the subscriber and the entry
        // added to the disposable container.
        DisposableSingleObserver<Feed> observer = new DisposableSingleObserver<Feed>() {
            // On failure the error message goes to hideProgress and the feed stays hidden.
            @Override
            public void onError(Throwable e) {
                ((MainActivity) activity).hideProgress(e.getMessage());
            }
            @Override
            public void onSuccess(Feed feed) {
                initializeAd();
                ((MainActivity) activity).hideProgress(null);
                // Update and slider data may be null; each helper returns early in that case.
                fetchUpdate(feed.getUpdate());
                fetchSlider(feed.getSlider());
                // Every list gets a fresh adapter per feed, so a later successful load replaces
                // the previous content.
                epsRecyclerView.setAdapter(new MovieHorizontalAdapter(activity, feed.getLatestEpisodes(), mListener));
                seriesRecyclerView.setAdapter(new MovieHorizontalAdapter(activity, feed.getLatestSeries(), mListener));
                moviesRecyclerView.setAdapter(new MovieHorizontalAdapter(activity, feed.getLatestMovies(), mListener));
                topRecyclerView.setAdapter(new MovieCircularAdapter(activity, feed.getTop5(), mListener));
                contentFeed.setVisibility(View.VISIBLE);
                contentFeed.animate().alpha(1f).setDuration(500);
            }
        };
        apiService.fetchFeed().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        disposable.add(observer);
    }

    private void fetchSlider(Slider slider) {
        // With no slider no timer is started, and the pager keeps whatever it already had.
        if (slider == null) {
            return;
        }
        sliderViewPager.setAdapter(new SliderAdapter(activity, slider.getList(), mListener));
        sliderTabLayout.setupWithViewPager(sliderViewPager);
        // Stored before resetTimer so the first tick already sees the new page count.
        sliderSize = slider.getList().size();
        resetTimer();
    }

    private void fetchUpdate(Update update) {
        if (update == null) {
            return;
        }
        // A remote version code above the installed one flags an update in Settings and badges the
        // preferences destination; otherwise the stored update info is cleared and the badge
        // removed.
        if (update.versionCode > Settings.getCurrentVersionCode(activity)) {
            Settings.getInstance(activity).setHasNewVersion(true, update.versionName, update.url);
            ((MainActivity) activity).showBadge(R.id.preferenceFragment);
        } else {
            Settings.getInstance(activity).setHasNewVersion(false,null, null);
            ((MainActivity) activity).hideBadge(R.id.preferenceFragment);
        }
    }

    private void initializeAd() {
    }

    void openMovieDetail(View view, Movie movie) {
        if(getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            ((MainActivity) activity).showDetail(movie);
        }
    }

    void showSeriesSearch(View view) {
        ((MainActivity) activity).search("series", null);
    }

    void showMoviesSearch(View view) {
        ((MainActivity) activity).search("movies", null);
    }

    private void resetTimer() {
        // Cancelling first keeps a reloaded slider from ending up with two timers advancing it.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first advance comes 4000 ms after the slider loads, then one every 8000 ms.
        timer.scheduleAtFixedRate(new SliderTime(), 4000, 8000);
    }

    /**
     * Runs on the timer's own thread and hands the page change to the UI thread, where the
     * ViewPager must be updated.
     */
    public class SliderTime extends TimerTask {
        private SliderTime() {
        }

        @Override
        public void run() {
            // Ticks while the fragment is not visible do nothing, so the slider only advances on
            // screen.
            if (isVisible()) {
                activity.runOnUiThread(() -> {
                    int newPosition;
                    // Wraps after the last page: with 3 pages the positions go 0, 1, 2, 0; with 0
                    // pages the test fails and position 0 is set.
                    if (sliderViewPager.getCurrentItem() < sliderSize - 1) {
                        newPosition = sliderViewPager.getCurrentItem() + 1;
                    } else {
                        newPosition = 0;
                    }
                    sliderViewPager.setCurrentItem(newPosition);
                });
            }
        }
    }
}
