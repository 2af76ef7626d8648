/*
 * Shows a genre list and two horizontal rows, series and movies, built from a single Categories
 * response returned by the API. onCreate creates the ApiService and an activity-scoped
 * CategoriesViewModel. onViewCreated hides the content, wires the three RecyclerViews and the two
 * "more" buttons, and shows the host's progress indicator. On API levels up to M the load runs in
 * onResume and above M in onStart, so each device runs one of the two paths. A load either redraws
 * from the cached ViewModel value, when saveState is set, or fetches from the network. The host
 * activity must be a MainActivity, because progress, detail and search are all sent to it by cast.
 */
package gx.usf.view.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import gx.usf.MainActivity;
import gx.usf.R;
import gx.usf.network.ApiClient;
import gx.usf.network.ApiService;
import gx.usf.network.model.Movie;
import gx.usf.utils.MyDividerItemDecoration;
import gx.usf.view.adapter.CategoryAdapter;
import gx.usf.view.adapter.MovieClickCallback;
import gx.usf.view.adapter.MovieHorizontalAdapter;
import gx.usf.view.viewmodel.CategoriesViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CategoriesFragment extends Fragment
{
    /**
     * Holds the pending categories request so that onDestroy can cancel it.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private AppCompatActivity activity;
    /**
     * Set only when the user leaves through a movie or a genre, so that coming back redraws from
     * the ViewModel cache instead of fetching again.
     */
    private boolean saveState = false;
    private CategoriesViewModel categoriesViewModel;
    private ApiService apiService;
    private View contentCategories;
    /**
     * Set in initCategories and reused as the search terms for the two "more" buttons; they are
     * null until the first load.
     */
    private String firstTitle, secondTitle;
    private AppCompatTextView tvFirstTitle, tvSecondTitle;
    private MovieHorizontalAdapter firstAdapter, secondAdapter;
    private MaterialButton btnMoreSeries, btnMoreMovies;
    private CategoryAdapter categoriesAdapter;
    /**
     * Adapter click callbacks, forwarded to openMovie and searchGenre.
     */
    private MovieClickCallback mListener = (view, movie) -> openMovie(view, movie);
    private CategoryAdapter.ClickListener mGenreListener = genre -> searchGenre(genre);

    /**
     * Shape of the fetchCategories response; initCategories reads its fields directly.
     */
    public class Categories {
        private List<String> categories;
        private String firstTitle;
        private List<Movie> firstList;

        private String secondTitle;
        private List<Movie> secondList;

        private String thirdTitle;
        private List<Movie> thirdList;

        public Categories(List<String> categories,
                          String firstTitle, List<Movie> firstList,
                          String secondTitle, List<Movie> secondList,
                          String thirdTitle, List<Movie> thirdList) {
            this.categories = categories;

            this.firstTitle = firstTitle;
            this.firstList = firstList;

            this.secondTitle = secondTitle;
            this.secondList = secondList;

            this.thirdTitle = thirdTitle;
            this.thirdList = thirdList;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Keeps the host only when it is an AppCompatActivity, and onCreate falls back to
        // getActivity otherwise.
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (activity == null) {
            activity = (AppCompatActivity) getActivity();
        }

        apiService = ApiClient.getClient(activity).create(ApiService.class);

        // The ViewModel is scoped to the activity, so its cached Categories outlive this
        // fragment's view and are still there when the user navigates back.
        categoriesViewModel = new ViewModelProvider(activity).get(CategoriesViewModel.class);

        // Vector drawables from resources need explicit support before Lollipop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_categories, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the user opens a movie, so saveState becomes true and the response is cached.
        // On return to this screen on API 23, onResume calls initCategories with the cached value
        // and makes no request.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (saveState && categoriesViewModel.getCategories().getValue() != null) {
                initCategories(categoriesViewModel.getCategories().getValue());
            } else {
                fetchCategories();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (saveState && categoriesViewModel.getCategories().getValue() != null) {
                initCategories(categoriesViewModel.getCategories().getValue());
            } else {
                fetchCategories();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentCategories = view.findViewById(R.id.contentCategories);
        // The content starts invisible and fully transparent, and initCategories fades it in once
        // the data is bound.
        contentCategories.setVisibility(View.INVISIBLE);
        contentCategories.setAlpha(0);

        RecyclerView categories = view.findViewById(R.id.categories);
        RecyclerView first = view.findViewById(R.id.firstList);
        RecyclerView second = view.findViewById(R.id.secondList);
        tvFirstTitle = view.findViewById(R.id.firstTitle);
        tvSecondTitle = view.findViewById(R.id.secondTitle);

        categories.setHasFixedSize(true);
        first.setHasFixedSize(true);
        second.setHasFixedSize(true);

        categories.addItemDecoration(new MyDividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL, 0));
        first.addItemDecoration(new MyDividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL, 0));
        second.addItemDecoration(new MyDividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL, 0));

        categories.setNestedScrollingEnabled(false);
        first.setNestedScrollingEnabled(false);
        second.setNestedScrollingEnabled(false);

        categoriesAdapter = new CategoryAdapter(activity, new ArrayList<>(), R.color.colorGreen, mGenreListener);
        // Both movie adapters start with a null list until initCategories calls setList.
        firstAdapter = new MovieHorizontalAdapter(activity, null, mListener);
        secondAdapter = new MovieHorizontalAdapter(activity, null, mListener);

        categories.setAdapter(categoriesAdapter);
        first.setAdapter(firstAdapter);
        second.setAdapter(secondAdapter);

        btnMoreSeries = view.findViewById(R.id.moreSeries);
        btnMoreSeries.setOnClickListener(this::searchSeries);
        btnMoreMovies = view.findViewById(R.id.moreMovies);
        btnMoreMovies.setOnClickListener(this::searchMovies);

        ((MainActivity) activity).showProgress();
    }

    /**
     * Subscribes on the io scheduler and delivers results on the main thread. On success the
     * screen is drawn first, and only then is the value cached for later returns to this screen.
     * On error, hideProgress receives the message.
     */
    private void fetchCategories() {
        DisposableSingleObserver<Categories> observer = new DisposableSingleObserver<Categories>() {
            @Override
            public void onSuccess(Categories value) {
                initializeAd();
                initCategories(value);
                categoriesViewModel.setCategories(value);
            }

            @Override
            public void onError(Throwable e) {
                ((MainActivity) activity).hideProgress(e.getMessage());
            }
        };
        apiService.fetchCategories()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
        disposable.add(observer);
    }

    private void initializeAd() {
    }

    private void initCategories(Categories categories) {
        ((MainActivity) activity).hideProgress(null);

        categoriesAdapter.setList(categories.categories);

        firstTitle = categories.firstTitle;
        secondTitle = categories.secondTitle;

        // The title is inserted into a localized format string, using the default locale for
        // formatting.
        tvFirstTitle.setText(String.format(Locale.getDefault(), getString(R.string.series_category), categories.firstTitle));
        firstAdapter.setList(categories.firstList);
        tvSecondTitle.setText(String.format(Locale.getDefault(), getString(R.string.movies_category), categories.secondTitle));
        secondAdapter.setList(categories.secondList);

        // Fewer than 12 items means there is nothing more to page through, so the button is
        // hidden. For example, 8 series hide "more series", while exactly 12 keep it shown.
        if (categories.firstList.size() < 12) {
            btnMoreSeries.setVisibility(View.INVISIBLE);
        }
        if (categories.secondList.size() < 12) {
            btnMoreMovies.setVisibility(View.INVISIBLE);
        }

        contentCategories.setVisibility(View.VISIBLE);
        // Makes the content visible, then fades its alpha from 0 to 1 over 500 ms.
        contentCategories.animate().alpha(1).setDuration(500);
    }

    void openMovie(View view, Movie movie) {
        // Acts only while the fragment is at least STARTED, so a click that arrives after onStop
        // does not navigate.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            saveState = true;
            ((MainActivity) activity).showDetail(movie);
        }
    }

    /**
     * Searches the "series" type with the first row's title, and searchMovies does the same with
     * "movies" and the second title.
     */
    void searchSeries(View view) {
        ((MainActivity) activity).search("series", firstTitle);
    }

    void searchMovies(View view) {
        ((MainActivity) activity).search("movies", secondTitle);
    }

    /**
     * A genre search passes a null type, and, like openMovie, it marks the state to be reused on
     * return.
     */
    void searchGenre(String genre) {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            saveState = true;
            ((MainActivity) activity).search(null, genre);
        }
    }

    /**
     * When navigation lands on the categories destination while this fragment is visible, the data
     * is fetched again.
     */
    private NavController.OnDestinationChangedListener mOnDestinationChangedListener = (controller, destination, arguments) -> {
        if (destination.getId() == R.id.categoriesFragment) {
            if (isVisible()) {
                fetchCategories();
            }
        }
    };
}
