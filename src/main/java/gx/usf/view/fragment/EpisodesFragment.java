/*
 * Shows one title's episodes in collapsible season sections and highlights those already stored in
 * the local database. onAttach and onCreate obtain the activity, the API service and both DAOs.
 * onViewCreated then builds the list, reads the uid and title from the arguments, shows progress
 * and calls fetchEpisodes. On success each inner list becomes an EpisodesSection, the adapter is
 * attached and the title's notification flag is cleared. All subscriptions share one
 * CompositeDisposable, which onDestroy disposes.
 */
package gx.usf.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import gx.usf.MainActivity;
import gx.usf.R;
import gx.usf.network.ApiClient;
import gx.usf.network.ApiService;
import gx.usf.network.model.Episode;
import gx.usf.persistence.EpisodeDao;
import gx.usf.persistence.MovieDao;
import gx.usf.persistence.MoviesDatabase;
import gx.usf.utils.MyDividerItemDecoration;
import gx.usf.view.custom.recyclerview.Section;
import gx.usf.view.custom.recyclerview.SectionedRecyclerViewAdapter;

import java.util.List;
import java.util.Locale;

public class EpisodesFragment extends Fragment {

    /**
     * Host activity, set in onAttach or else in onCreate; it is the context for the database, API
     * client, theme and navigation, and is cast to MainActivity to show and hide progress.
     */
    AppCompatActivity activity;

    /**
     * Collects the episode request, the notification update and every row's database lookup; once
     * onDestroy disposes it, RxJava disposes anything added later at once.
     */
    CompositeDisposable disposable = new CompositeDisposable();

    RecyclerView episodesRecyclerView;

    MovieDao movieDao;

    /**
     * Created anew in onViewCreated; sections are added only when the request succeeds.
     */
    SectionedRecyclerViewAdapter sectionAdapter;

    private ApiService apiService;
    private EpisodeDao episodeDao;

    public EpisodesFragment() {
    }

    /**
     * The request runs on the io scheduler and delivers on the main thread, so the callbacks below
     * may touch views directly.
     */
    private void fetchEpisodes(final String strUid) {
        Single<List<List<Episode>>> request = apiService.fetchEpisodes(strUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<List<List<Episode>>> observer = new DisposableSingleObserver<List<List<Episode>>>() {
            @Override
            public void onSuccess(List<List<Episode>> result) {
                ((MainActivity) activity).hideProgress(null);

                // Outer index i becomes season i + 1: a result of three lists yields sections
                // titled through the season format string with 1, 2 and 3, each starting
                // collapsed.
                for (int i = 0; result.size() > i; i++) {
                    sectionAdapter.addSection(new EpisodesSection(String.format(Locale.getDefault(), getString(R.string.season),
                            (i + 1)), result.get(i), this::onEpisodeSelected));
                }

                // The adapter is attached only here, so before a successful response the list has
                // no adapter at all.
                episodesRecyclerView.setAdapter(sectionAdapter);

                // Clears the notification flag for this uid only after the episodes arrived; it is
                // tracked in the composite so it is cancelled with the fragment.
                disposable.add(movieDao.updateNotification(strUid, false)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe()
                );
            }

            // Passed to each section as its ClickListener; wraps the tapped episode in the dialog
            // action and navigates through the nav host's controller.
            private void onEpisodeSelected(Episode episode) {
                EpisodesFragmentDirections.OpenEpisodeDialog action = EpisodesFragmentDirections.openEpisodeDialog(episode);
                Navigation.findNavController(activity, R.id.nav_host_fragment)
                        .navigate(action);
            }

            @Override
            public void onError(Throwable e) {
                ((MainActivity) activity).hideProgress(e.getMessage());
            }
        };
        // Added after subscribing so that disposing the composite in onDestroy cancels a request
        // that is still pending.
        request.subscribe(observer);
        disposable.add(observer);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an AppCompatActivity context is kept; otherwise activity stays null here and
        // onCreate falls back to getActivity().
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (activity == null) {
            activity = (AppCompatActivity) getActivity();
        }

        // The API service and both DAOs must exist before onViewCreated starts the fetch and rows
        // begin to bind.
        apiService = ApiClient.getClient(activity).create(ApiService.class);
        episodeDao = MoviesDatabase.getInstance(activity).episodeDao();
        movieDao = MoviesDatabase.getInstance(activity).moviesDao();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_episodes, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null before the view exists; rebinding all visible rows re-runs their database lookups,
        // so highlights include episodes stored while the fragment was paused.
        if (sectionAdapter != null) {
            sectionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sectionAdapter = new SectionedRecyclerViewAdapter();

        episodesRecyclerView = view.findViewById(R.id.episodesList);
        episodesRecyclerView.setHasFixedSize(true);

        episodesRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        episodesRecyclerView.addItemDecoration(new MyDividerItemDecoration(activity,
                LinearLayoutManager.VERTICAL, 0));

        // Without arguments nothing is fetched and the list stays empty; fromBundle throws if
        // strUid or strTitle is missing or null.
        if (getArguments() != null) {
            String strUid = EpisodesFragmentArgs.fromBundle(getArguments()).getStrUid();
            String strTitle = EpisodesFragmentArgs.fromBundle(getArguments()).getStrTitle();
            EpisodesFragmentArgs.fromBundle(getArguments()).getIsSaved();

            AppCompatTextView episodesListTitle = view.findViewById(R.id.episodesListTile);
            episodesListTitle.setText(String.format(Locale.getDefault(), getString(R.string.episodes_of), strTitle));

            ((MainActivity) activity).showProgress();
            // The progress shown just above is hidden by either callback of the request.
            fetchEpisodes(strUid);
        }
    }

    public interface ClickListener {
        void onItemClick(Episode item);
    }

    /**
     * One season: a header that toggles expansion and, when expanded, one row per episode;
     * collapsed, it reports zero items, so only the header is shown.
     */
    public class EpisodesSection extends Section {

        private ClickListener mListener;

        private String title;
        private List<Episode> list;
        private boolean expanded = false;

        public EpisodesSection(String title, List<Episode> list, ClickListener clickListener) {
            this.title = title;
            this.list = list;
            this.mListener = clickListener;
        }

        @Override
        public int getContentItemsTotal() {
            return expanded ? list.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.tvTitle.setText(title);
            headerHolder.rootView.setOnClickListener(view -> toggleExpanded(view));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            Episode item = list.get(position);

            itemHolder.tvNumber.setText(String.valueOf(item.getEp()));
            itemHolder.tvItem.setText(item.getTitle());

            if (item.getImdb() > 0)
                if (item.getImdb() == 10) {
                    itemHolder.tvImdb.setText("10");
                } else itemHolder.tvImdb.setText(String.format(Locale.getDefault(), "%.1f", item.getImdb()));
            else itemHolder.tvImdb.setText("??");


            // A rating above 0 and below 10 shows with one decimal in the default locale (8.46
            // shows as 8.5 or 8,5), exactly 10 shows as 10, and 0, negatives or values above 10
            // show ??.
            itemHolder.tvImdb.setText((item.getImdb() < 10 && item.getImdb() > 0) ?
                    String.format(Locale.getDefault(), "%.1f", item.getImdb()) : (item.getImdb() == 10 ? "10" : "??"));

            itemHolder.rootView.setOnClickListener(view ->
                    notifyItemClick(item, view));

            // The background is reset to the theme's selectable background on every bind because a
            // recycled holder may still carry the green set by highlightItem for another episode.
            TypedValue mTypedValue = new TypedValue();
            activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, mTypedValue, true);
            itemHolder.rootView.setBackgroundResource(mTypedValue.resourceId);

            // Highlight the episode once it is found in the local database
            // (a rebound holder first drops its earlier lookup, which could otherwise highlight it)
            if (itemHolder.lookup != null) disposable.remove(itemHolder.lookup);
            // Only an emitted episode calls highlightItem; if none is found, the row keeps the
            // plain background set above.
            disposable.add(itemHolder.lookup =
                    episodeDao.loadEpisode(item.getUid(), item.getSeason(), item.getEp())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(savedEpisode -> highlightItem(itemHolder, savedEpisode))
            );
        }

        /**
         * With the header at adapter position 5, the list scrolls to 6, the first episode row; the
         * whole adapter is then refreshed because this section's item count changed from 0 to its
         * list size or back.
         */
        void toggleExpanded(View view) {
            expanded = !expanded;

            int sectionPosition = sectionAdapter.getHeaderPositionInAdapter(this);
            int adapterPosition = sectionPosition + 1;
            episodesRecyclerView.scrollToPosition(adapterPosition);

            // Update adapter
            sectionAdapter.notifyDataSetChanged();
        }

        /**
         * A null listener makes row taps do nothing.
         */
        private void notifyItemClick(Episode item, View view) {
            if (mListener != null) {
                mListener.onItemClick(item);
            }
        }

        void highlightItem(ItemViewHolder itemHolder, Episode item) {
            itemHolder.rootView.setBackgroundColor(ContextCompat
                    .getColor(activity, R.color.colorGreen));
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {

            private final View rootView;

            private final AppCompatTextView tvTitle;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                tvTitle = itemView.findViewById(R.id.seasonTitle);
            }
        }

        /**
         * Holds one episode row's views plus the lookup currently running for it.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            private final View rootView;

            private final AppCompatTextView tvNumber;

            private final AppCompatTextView tvItem;

            private final AppCompatTextView tvImdb;

            /**
             * Last lookup started for this holder, kept so that a rebind can remove it from the
             * composite.
             */
            private Disposable lookup;

            public ItemViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                tvItem = itemView.findViewById(R.id.episodeTitle);
                tvNumber = itemView.findViewById(R.id.episodeNumber);
                tvImdb = itemView.findViewById(R.id.episodeImdb);
            }
        }
    }
}
