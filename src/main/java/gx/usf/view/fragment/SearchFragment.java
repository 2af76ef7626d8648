/*
 * Shows a three-column grid of results from the REST API, filtered by table (series or movies),
 * term, genre, sort column and direction. Every query goes through fetchSearch. It cancels the
 * pending request and rebuilds the label, then either replaces the grid at offset 0 or appends a
 * page when a drag reaches the end. Results and query parameters are copied into an
 * activity-scoped SearchViewModel. That lets onStart (above API 23) or onResume (API 23 and below)
 * restore them instead of starting over from the navigation arguments. The end icon toggles the
 * parameters panel, and the table toggle listener is attached only while that panel is shown.
 */
package gx.usf.view.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.Single;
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
import gx.usf.view.adapter.MovieClickCallback;
import gx.usf.view.adapter.MovieGridAdapter;
import gx.usf.view.viewmodel.SearchViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Search fragment that uses GridLayoutManager to show resultant data from the Rest API
 */
public class SearchFragment extends Fragment {

    /**
     * Set in onAttach or, failing that, in onCreate; it is cast to MainActivity for the progress
     * indicator and the detail screen.
     */
    private AppCompatActivity activity;
    private ApiService apiService;
    private GridLayoutManager layoutManager;
    /**
     * Holds at most the one request in flight, because fetchSearch clears it before adding the new
     * observer; onDestroy disposes it for good.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    private MovieClickCallback mListener;
    /**
     * Added in showContentParams and removed in hideContentParams, so table changes trigger a
     * search only while the panel is visible.
     */
    private MaterialButtonToggleGroup.OnButtonCheckedListener mButtonCheckedListener;

    private SearchViewModel searchViewModel;
    private MovieGridAdapter searchAdapter;
    /**
     * Query state sent to the API. The table starts as series and the direction as DESC, while
     * term, genre and order start null and are left out of the label and the order clause.
     */
    private String searchTable = "series", searchTerm, searchGenre, searchOrder, searchOrderDirection = "DESC";
    /**
     * isScrolling is armed by a user drag and cleared once a page load fires. isFinishedList
     * blocks further paging. saveState marks the view model's results as this fragment's own, so
     * they may be restored.
     */
    private boolean isScrolling, isFinishedList, saveState = false;

    private View contentSearch;
    private View contentParams;
    private TextInputLayout textInputSearch;
    private AppCompatTextView searchDetail;
    private RecyclerView searchRecyclerView;
    private MaterialButtonToggleGroup toggleGroup;


    public SearchFragment() {

        // Switching the table reruns the search from offset 0. It does not rerun on an uncheck
        // event, when that table is already selected, or when the grid is empty and no term has
        // been typed. searchAdapter is safe to read here because the listener is only attached
        // after onViewCreated.
        this.mButtonCheckedListener = (group, checkedId, isChecked) -> {
            if(checkedId == R.id.toggleSeries && isChecked){
                if(searchTable.equals("series"))
                    return;

                searchTable = "series";
                if(searchAdapter.getItemCount() <= 0 && TextUtils.isEmpty(searchTerm))
                    return;

            } else if(checkedId == R.id.toggleMovies && isChecked){
                if(searchTable.equals("movies"))
                    return;

                searchTable = "movies";
                if(searchAdapter.getItemCount() <= 0 && TextUtils.isEmpty(searchTerm))
                    return;

            } else
                return;

            fetchSearch(0);
        };

        // Grid item clicks go through this relay; it is built in the constructor so it exists
        // before onViewCreated hands it to the adapter.
        this.mListener = new FragmentItemClickRelay(this);
    }

    /**
     * Static bridges to private members so helper listener classes in this package can reach them;
     * DispatchClickListener kind 2 calls onEndIconClick.
     */
    public static void handleMovieClick(SearchFragment fragment, View view, Movie movie) {
        fragment.onMovieClick(view, movie);
    }

    public static void onEndIconClick(SearchFragment fragment, View view) {
        fragment.showHideContent();
    }

    private void onMovieClick(View view, Movie movie) {
        // Opens the detail only while the fragment is at least started
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            // Marks the stored results for restore, so coming back from the detail screen shows
            // the same list rather than running a new search.
            saveState = true;
            ((MainActivity) activity).showDetail(movie);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host is captured only when it is an AppCompatActivity; otherwise onCreate falls back
        // to getActivity.
        if(context instanceof AppCompatActivity)
            this.activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(activity == null)
            activity = (AppCompatActivity) getActivity();

        // Both lines need the activity, so they run after the fallback above. The view model is
        // scoped to the activity, so its data outlives this fragment's view.
        apiService = ApiClient.getClient(activity).create(ApiService.class);
        searchViewModel = new ViewModelProvider(activity).get(SearchViewModel.class);

        // Enables vector drawables from resources before Lollipop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /* Find UI elements */
        contentSearch = view.findViewById(R.id.contentSearch);
        // Results stay invisible and fully transparent until the first load or restore fades them
        // in.
        contentSearch.setVisibility(View.INVISIBLE);
        contentSearch.setAlpha(0.0f);

        contentParams = view.findViewById(R.id.contentParams);
        toggleGroup = view.findViewById(R.id.toggle_button_group);

        Spinner spinnerOrder = view.findViewById(R.id.spinnerOrder);
        spinnerOrder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 4 map to the sort columns id, name, year, age and imdb; any other
                // position keeps the previous order.
                switch (position){
                    case 0:
                        searchOrder = "id";
                        break;

                    case 1:
                        searchOrder = "name";
                        break;

                    case 2:
                        searchOrder = "year";
                        break;

                    case 3:
                        searchOrder = "age";
                        break;

                    case 4:
                        searchOrder = "imdb";
                        break;

                    default:
                }

                // The search is rerun only when results already exist; a selection made while the
                // grid is empty just records the order.
                if(!TextUtils.isEmpty(searchOrder) && searchAdapter.getItemCount() > 0)
                    fetchSearch(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        MaterialButton toggleSort = view.findViewById(R.id.toggleSort);
        // Checked means ascending. The search reruns only when both the label and the grid are
        // non-empty.
        MaterialButton.OnCheckedChangeListener sortListener = (button, isChecked) -> {
            searchOrderDirection = isChecked ? "ASC" : "DESC";
            if(!TextUtils.isEmpty(searchDetail.getText()) && searchAdapter.getItemCount() > 0)
                fetchSearch(0);
        };
        // The listener is added before searchDetail is looked up below, which is safe because it
        // only runs on a later user toggle.
        toggleSort.addOnCheckedChangeListener(sortListener);

        searchDetail = view.findViewById(R.id.searchDetail);

        searchRecyclerView = view.findViewById(R.id.searchList);
        searchRecyclerView.setHasFixedSize(true);
        // Three columns; onScrolled reads this manager's child, first-visible and item counts to
        // detect the end of the list.
        searchRecyclerView.addItemDecoration(new MyDividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL, 0));
        layoutManager = new GridLayoutManager(getContext(), 3);
        searchRecyclerView.setLayoutManager(layoutManager);

        searchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a user drag arms paging and closes an open parameters panel;
                // scrollToPosition(0) after a new search does not count as a drag.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    isScrolling = true;
                    if(contentParams.getVisibility() == View.VISIBLE)
                        showHideContent();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(!isFinishedList){
                    if(isScrolling){
                        // Fires when the last item is on screen. For example, 9 children shown
                        // from first position 3 gives 9 + 3 = 12, which equals 12 items, so offset
                        // 12 is requested. Clearing isScrolling prevents repeat requests until the
                        // next drag.
                        if(layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() == layoutManager.getItemCount()){
                            isScrolling = false;
                            fetchSearch(layoutManager.getItemCount());
                        }
                    }
                }
            }
        });

        // The adapter starts empty and is later filled by replaceList or setList.
        searchAdapter = new MovieGridAdapter(activity, new ArrayList<>(), mListener);
        searchRecyclerView.setAdapter(searchAdapter);

        this.textInputSearch = view.findViewById(R.id.search);
        // The end icon opens or closes the parameters panel through DispatchClickListener.
        this.textInputSearch.setEndIconOnClickListener(new DispatchClickListener(this));
        EditText edit = this.textInputSearch.getEditText();
        if(edit != null)
            edit.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchTerm = v.getText().toString();
                    if(!TextUtils.isEmpty(searchTerm))
                        fetchSearch(0);

                    textInputSearch.clearFocus();
                    // Replaying DONE re-enters this listener with an action other than SEARCH, so
                    // it does nothing further and cannot loop.
                    v.onEditorAction(EditorInfo.IME_ACTION_DONE);
                }

                return false;
            });
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        //Restore the fragment's state here
        if(savedInstanceState != null){
            // Reads the keys written in onSaveInstanceState.
            searchTerm = savedInstanceState.getString("term");
            searchTable = savedInstanceState.getString("table");
            searchOrder = savedInstanceState.getString("order");
            searchGenre = savedInstanceState.getString("genre");
            searchOrderDirection = savedInstanceState.getString("direction");
            // Set so that onStart or onResume prefer the view model list over a fresh search from
            // the navigation arguments.
            saveState = true;

            // The table field is already movies, so if the toggle listener is attached, its equals
            // check returns early and no extra search runs.
            if(searchTable.equals("movies") && R.id.toggleMovies != toggleGroup.getCheckedButtonId()) {
                MaterialButton button = toggleGroup.findViewById(R.id.toggleMovies);
                if (button != null)
                    button.setChecked(true);
            }
            if(textInputSearch.getEditText() != null)
                textInputSearch.getEditText().setText(searchTerm);

            // Reruns the restored query from the first page.
            fetchSearch(0);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        //Save the fragment's state here
        outState.putString("term", searchTerm);
        outState.putString("table", searchTable);
        outState.putString("order", searchOrder);
        outState.putString("genre", searchGenre);
        outState.putString("direction", searchOrderDirection);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Above API 23 the restore or fresh search runs here; onResume handles API 23 and below,
        // so only one of the two runs on a given device.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // The view model list is used once this fragment has stored results there; otherwise the
            // search starts fresh from the navigation arguments.
            if (saveState && searchViewModel.getSearch().getValue() != null)
                restoreViewModel(searchViewModel);
            else
                initSearch();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Mirror of onStart for API 23 and below.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (saveState && searchViewModel.getSearch().getValue() != null)
                restoreViewModel(searchViewModel);
            else
                initSearch();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the container drops any pending result callback, so views are not touched
        // after destruction.
        this.disposable.dispose();
    }

    private void initSearch(){
        // Fades results in when the fragment starts with navigation arguments or an empty query.
        if(contentSearch.getVisibility() != View.VISIBLE){
            contentSearch.setVisibility(View.VISIBLE);
            contentSearch.animate().alpha(1.0f).setDuration(500);
        }

        //Get values passed through the nav graph to be processed
        String targetTable = getArguments() != null ? SearchFragmentArgs.fromBundle(getArguments()).getTable() : null;
        String targetGenre = getArguments() != null ? SearchFragmentArgs.fromBundle(getArguments()).getGenre() : null;

        // With neither argument set, the user is prompted to type: the field gets focus, the
        // keyboard is requested, and the parameters panel opens.
        if(targetTable == null && targetGenre == null){
            this.textInputSearch.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null)
                imm.showSoftInput(textInputSearch.getEditText(), InputMethodManager.SHOW_IMPLICIT);

            if(contentParams.getVisibility() != View.VISIBLE)
                showHideContent();

        } else {
            // A genre given without a table falls back to series.
            this.searchTable = targetTable != null ? targetTable : "series";
            this.searchGenre = targetGenre;
            if(this.searchTable.equals("movies") && R.id.toggleMovies != this.toggleGroup.getCheckedButtonId()) {
                MaterialButton button = this.toggleGroup.findViewById(R.id.toggleMovies);
                if (button != null)
                    button.setChecked(true);
            }

            fetchSearch(0);
        }
    }

    private void fetchSearch(final int offset) {
        // Resetting the end flag lets a new query page again; the label is rebuilt before the
        // request so it matches what is sent.
        this.isFinishedList = false;
        updateSearchDetail();
        ((MainActivity) this.activity).showProgress();

        // Clearing disposes the previous request, so a slower, older response cannot overwrite the
        // results of this query.
        this.disposable.clear();
        // Offset is the count of items already shown, so 0 loads the first page and a larger value
        // appends.
        Single<List<Movie>> fetchSearchObservable = this.apiService
                .fetchSearch(this.searchTable, this.searchTerm, this.searchGenre, getOrder(), offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableSingleObserver<List<Movie>> disposableObserver = new DisposableSingleObserver<List<Movie>>() {
            @Override
            public void onSuccess(List<Movie> searchList) {
                ((MainActivity) activity).hideProgress(null);
                // An empty later page changes nothing, and the end-of-list flag stays false.
                if(searchList.size() <= 0 && offset > 0)
                    return;

                // A non-empty error field on the first item is treated as the server's error
                // reply: the toast appears only for a first page, and paging stops.
                if(!searchList.isEmpty() && !TextUtils.isEmpty(searchList.get(0).getError())){
                    if(offset == 0)
                        Toast.makeText(activity, searchList.get(0).getError(), Toast.LENGTH_SHORT).show();

                    isFinishedList = true;
                    searchViewModel.setSearchIsFinished(isFinishedList);

                } else {
                    // Offset 0 replaces the grid and scrolls to the top; other offsets hand the
                    // page to the adapter along with its start position.
                    if(offset == 0) {
                        searchAdapter.replaceList(searchList);
                        searchRecyclerView.scrollToPosition(0);
                    } else
                        searchAdapter.setList(searchList, offset);

                    if(contentSearch.getVisibility() != View.VISIBLE){
                        contentSearch.setVisibility(View.VISIBLE);
                        contentSearch.animate().alpha(1.0f).setDuration(500);
                    }

                    // The view model receives a copy of the adapter's whole list, plus the label
                    // and parameters, and saveState lets a later onStart or onResume restore from
                    // it.
                    searchViewModel.setSearchList(new ArrayList<>(searchAdapter.getList()));
                    searchViewModel.setSearchInfo(searchDetail.getText().toString(), searchTable, searchTerm, searchGenre, searchOrder);
                    saveState = true;
                    // A page shorter than 12 is taken as the last one; for example, 7 results stop
                    // paging, while exactly 12 allow another request.
                    isFinishedList = searchList.size() < 12;
                }
                // Stored so that a restore keeps the same end-of-list state.
                searchViewModel.setSearchIsFinished(isFinishedList);
            }

            // A failure only hides the progress indicator with the message; the grid and the end
            // flag stay as they were.
            @Override
            public void onError(Throwable e) {
                ((MainActivity) activity).hideProgress(e.getMessage());
            }
        };

        fetchSearchObservable.subscribe(disposableObserver);
        // Adding the observer to the container lets the next fetchSearch or onDestroy dispose it.
        this.disposable.add(disposableObserver);
    }

    private String getOrder(){
        //Builds the orderBy clause and direction for the current query
        if(TextUtils.isEmpty(this.searchOrder))
            return null;

        // Columns other than id get "id ASC" as a tie-breaker, so rows with equal values keep a
        // stable order across pages; name with DESC gives "name DESC, id ASC", while id with ASC
        // gives "id ASC".
        return this.searchOrder + " " + this.searchOrderDirection +
                (this.searchOrder.equals("id") ? "" : ", id ASC");
    }

    private void showHideContent() {
        if(contentParams.getVisibility() != View.VISIBLE)
            showContentParams();
        else
            hideContentParams();
    }

    private void showContentParams(){
        // Attaching the table listener only here means setChecked calls made while the panel is
        // hidden, as in a restore or from navigation arguments, trigger no search.
        this.toggleGroup.addOnButtonCheckedListener(this.mButtonCheckedListener);
        contentParams.setVisibility(View.VISIBLE);
        contentParams.animate().alpha(1.0f).setDuration(500);
    }

    private void hideContentParams(){
        contentParams.animate().alpha(0.0f).setDuration(500);
        contentParams.setVisibility(View.GONE);
        // Pairs with the add in showContentParams.
        this.toggleGroup.removeOnButtonCheckedListener(this.mButtonCheckedListener);
    }

    private void updateSearchDetail(){
        //Builds the label text for the current query's parameters
        String tmp = this.searchTable + ", " + this.searchTerm + ", " + this.searchGenre + ", " + getOrder();
        this.searchDetail.setText(tmp);

        // Each part after the table is prefixed with ", " and left empty when unset. The order
        // part is the column label followed directly by the direction string, so movies, "alien",
        // no genre and year DESC gives the movies label, ", alien", ", " plus the year entry, then
        // the descending string.
        String table = this.getString(this.searchTable.equals("series") ? R.string.series : R.string.movies);
        String term = TextUtils.isEmpty(this.searchTerm) ? "" : ", " + this.searchTerm;
        String genre = TextUtils.isEmpty(this.searchGenre) ? "" : ", " + this.searchGenre;
        String order = "";

        // Entries are read at the same positions 0 to 4 that the spinner maps to id, name, year,
        // age and imdb.
        String[] orderStringArray = getResources().getStringArray(R.array.order);
        if(this.searchOrder != null){
            switch (this.searchOrder){
                case "id":
                    order = String.format(Locale.getDefault(), ", %s", orderStringArray[0]);
                    break;
                case "name":
                    order = String.format(Locale.getDefault(), ", %s", orderStringArray[1]);
                    break;
                case "year":
                    order = String.format(Locale.getDefault(), ", %s", orderStringArray[2]);
                    break;
                case "age":
                    order = String.format(Locale.getDefault(), ", %s", orderStringArray[3]);
                    break;
                case "imdb":
                    order = String.format(Locale.getDefault(), ", %s", orderStringArray[4]);
                    break;
                default:
            }

            order += this.searchOrderDirection.equals("DESC") ? this.getString(R.string.descending) : this.getString(R.string.ascending);
        }

        this.searchDetail.setText(String.format("%s%s%s%s", table, term, genre, order));
    }

    private void restoreViewModel(SearchViewModel viewModel){
        // Fills the grid and fields from the view model without a network call.
        // searchOrderDirection is not read here, so it keeps its current value.
        this.searchAdapter.replaceList(viewModel.getSearch().getValue());
        if(this.textInputSearch.getEditText() != null)
            this.textInputSearch.getEditText().setText(viewModel.getSearchTerm().getValue());
        this.searchDetail.setText(viewModel.getSearchLabel().getValue());
        this.searchTable = viewModel.getSearchTable().getValue();
        this.searchTerm = viewModel.getSearchTerm().getValue();
        this.searchGenre = viewModel.getSearchGenre().getValue();
        this.searchOrder = viewModel.getSearchOrder().getValue();
        // A null finished flag leaves the current value unchanged.
        if(viewModel.getIsFinished().getValue() != null)
            this.isFinishedList = viewModel.getIsFinished().getValue();

        if(contentSearch.getVisibility() != View.VISIBLE){
            contentSearch.setVisibility(View.VISIBLE);
            contentSearch.animate().alpha(1.0f).setDuration(500);
        }
    }
}
