package gx.usf.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DividerItemDecoration;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdBanner;
import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.disposables.CompositeDisposable;

import gx.usf.MainActivity;
import gx.usf.R;
import gx.usf.databinding.FragmentDetailBinding;
import gx.usf.extractor.BrowserVideoExtractor;
import gx.usf.extractor.VideoExtractor;
import gx.usf.extractor.VideoInfo;
import gx.usf.network.ApiClient;
import gx.usf.network.ApiService;
import gx.usf.network.model.DetailMovie;
import gx.usf.network.model.Movie;
import gx.usf.persistence.MovieDao;
import gx.usf.persistence.MoviesDatabase;
import gx.usf.utils.FileUtils;
import gx.usf.utils.MyDividerItemDecoration;
import gx.usf.view.adapter.CategoryAdapter;
import gx.usf.view.adapter.MovieClickCallback;
import gx.usf.view.adapter.MovieHorizontalAdapter;
import gx.usf.view.viewmodel.DetailViewModel;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;

import androidx.core.app.NotificationManagerCompat;

import io.reactivex.observers.DisposableSingleObserver;

import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class DetailFragment extends Fragment {
    public final static String TAG = "DetailFragment";

    private FragmentDetailBinding binding;
    private AppCompatActivity activity;
    private DetailViewModel detailViewModel;
    private ApiService apiService;
    private MovieDao movieDao;
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * The stream extraction alone, so that a new one or hiding the options cancels nothing else.
     */
    private CompositeDisposable extraction = new CompositeDisposable();
    private MovieHorizontalAdapter suggestionsAdapter;

    private MovieClickCallback mListener = new DetailCallbackHandler(this, 3);
    private CategoryAdapter.ClickListener mGenreListener = new DetailCallbackHandler(this, 4);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof AppCompatActivity)
            activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (activity == null)
            activity = (AppCompatActivity) getActivity();

        apiService = ApiClient.getClient(activity).create(ApiService.class);
        movieDao = MoviesDatabase.getInstance(activity).moviesDao();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // sets the compat flag
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_detail, container, false);

        detailViewModel = new DetailViewModel();
        binding.setDetailMovie(detailViewModel);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposable.dispose();
        extraction.dispose();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.getRoot().setAlpha(0f);

        binding.suggestions.setHasFixedSize(true);
        binding.suggestions.addItemDecoration(new MyDividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL, 0));
        suggestionsAdapter = new MovieHorizontalAdapter(activity, null, mListener);
        binding.suggestions.setAdapter(suggestionsAdapter);

        ((MainActivity) activity).showProgress();

        String strUid = DetailFragmentArgs.fromBundle(getArguments()).getStrUid();
        String strName = DetailFragmentArgs.fromBundle(getArguments()).getStrName();
        String strRealName = DetailFragmentArgs.fromBundle(getArguments()).getStrRealName();
        boolean isMovie = DetailFragmentArgs.fromBundle(getArguments()).getIsMovie();
        String moviePicture = DetailFragmentArgs.fromBundle(getArguments()).getMoviePicture();
        detailViewModel.setDetailMovie(new DetailMovie(strUid, strName, strRealName, moviePicture, isMovie));
        disposable.add(movieDao.loadMovie(strUid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DetailCallbackHandler(this, 0)));

        fetchMovie();
    }

    private void fetchMovie() {
        if (detailViewModel.getDetailMovie().getUid() == null) return;

        if (detailViewModel.getDetailMovie().isMovie()) {
            DisposableSingleObserver<DetailMovie> movieObserver = new DisposableSingleObserver<DetailMovie>() {
                @Override
                public void onError(Throwable e) {
                    ((MainActivity) activity).hideProgress(e.getMessage());
                }

                @Override
                public void onSuccess(DetailMovie detailMovie) {
                    updateLayout(detailMovie);
                }
            };
            apiService.fetchMovie(detailViewModel.getDetailMovie().getUid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(movieObserver);
            disposable.add(movieObserver);
        } else {
            DisposableSingleObserver<DetailMovie> serieObserver = new DisposableSingleObserver<DetailMovie>() {
                @Override
                public void onError(Throwable e) {
                    if (isVisible())
                        ((MainActivity) activity).hideProgress(e.getMessage());
                }

                @Override
                public void onSuccess(DetailMovie detailMovie) {
                    updateLayout(detailMovie);
                }
            };
            apiService.fetchSerie(detailViewModel.getDetailMovie().getUid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(serieObserver);
            disposable.add(serieObserver);
        }
    }

    private void initializeAd() {
    }

    private void extractVideo(String dataVideo, String ref, final String type) {
        binding.progress.setVisibility(View.VISIBLE);
        binding.tvError.setText("");
        binding.tvError.setVisibility(View.GONE);

        extraction.clear();

        if (dataVideo.startsWith("eval#") || dataVideo.startsWith("wvurl#") ||
            dataVideo.startsWith("https://mixdrop.to/") || dataVideo.startsWith("https://www.filmesonlinehdx.tv/"))
            BrowserVideoExtractor.init(activity, new DetailVideoResponseHandler(this, type, 0)).getFrom(dataVideo);
        else {
            VideoExtractor videoExtractor = VideoExtractor.init(null);
            extraction.add(videoExtractor.getVideoInfo(dataVideo, ref)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DetailVideoResponseHandler(this, type, 1), new DetailCallbackHandler(this, 7)));
        }
    }

    private void showAutoReport() {
        binding.tvError.setText(R.string.auto_report);
    }

    private void sendReport(String errorMsg) {
        disposable.add(apiService.reportError(detailViewModel.getDetailMovie().getUid(), errorMsg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DetailCallbackHandler(this, 5)));
    }

    private void openHDM(VideoInfo videoInfo, String type) {
        String fileName = FileUtils.buildValidFatFilename(detailViewModel.getDetailMovie()
                .getName());
        Intent videoIntent = new Intent();
        videoIntent.setClassName("gsant.herodm", "gsant.herodm.ui.adddownload.SelectActionActivity");
        videoIntent.setData(Uri.parse(videoInfo.getUrl()));
        videoIntent.putExtra("fileName", String.format(Locale.getDefault(), "%s(%s).mp4", fileName, type));
        videoIntent.putExtra("referer", videoInfo.getReferer());
        videoIntent.putExtra("description", "USF/");
        if (!TextUtils.isEmpty(detailViewModel.getDetailMovie().getSubtitle())) {
            if (type.equals("LEG"))
                videoIntent.putExtra("subtitle", detailViewModel.getDetailMovie().getSubtitle());
        }

        int hdmCount = activity.getPackageManager().queryIntentActivities(videoIntent, PackageManager.MATCH_DEFAULT_ONLY).size();
        if (hdmCount > 0)
            activity.startActivity(videoIntent);
        else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setMessage(R.string.alert_hdm);
            DetailDialogClickListener positiveListener = new DetailDialogClickListener(this, 0);
            dialog.setPositiveButton(AdBanner.j(""), positiveListener);
            dialog.setNegativeButton(R.string.cancel, null);
            DetailDialogClickListener neutralListener = new DetailDialogClickListener(this, 1);
            dialog.setNeutralButton(AdBanner.j(""), neutralListener);
            dialog.create()
                    .show();
        }
    }

    private void showMovieDetail(View view, Movie movie) {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
            ((MainActivity) activity).showDetail(movie);
    }

    private void searchFromDetail(String genre) {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
            ((MainActivity) activity).search(binding.getDetailMovie().isMovie() ? "movies" : "series", genre);
    }

    private void updateLayout(DetailMovie detailMovie) {
        initializeAd();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity);
        String tag = getString(R.string.app_name);
        int id = detailMovie.getId();
        notificationManager.cancel(tag, id);

        detailViewModel.setDetailMovie(detailMovie);
        ((MainActivity) activity).hideProgress(null);

        binding.getRoot().setVisibility(View.VISIBLE);
        binding.getRoot().animate().alpha(1f).setDuration(500);

        binding.fav.setOnClickListener(new DetailViewClickListener(this, 0));
        binding.openComments.setOnClickListener(new DetailViewClickListener(this, 1));

        if (detailViewModel.isFavorite() && !detailViewModel.getDetailMovie().isMovie()) {
            disposable.add(movieDao.insertMovie(detailViewModel.getDetailMovie().getMovie())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DetailCallbackHandler(this, 6)));
        }

        if (detailViewModel.getDetailMovie().isMovie()) {
            Map<String, String> referer = new Gson().fromJson(detailViewModel.getDetailMovie().getReferer(), Map.class);
            binding.play.setOnClickListener(new DetailMapClickListener(this, referer, 0));
        } else
            binding.epsList.setOnClickListener(v -> onEpisodesClicked(detailMovie, v));

        if (detailMovie.getGenre() != null) {
            List<String> categories = Arrays.asList(detailMovie.getGenre().split(", "));
            binding.categories.setAdapter(new CategoryAdapter(activity,
                    categories,
                    detailMovie.isMovie() ? R.color.colorOrange : R.color.colorGreen,
                    mGenreListener));
        }

        if (detailMovie.getSuggestions() != null)
            suggestionsAdapter.setList(detailMovie.getSuggestions());
    }

    private void onDirectVideoExtracted(String type, VideoInfo videoInfo) {
        binding.progress.setVisibility(View.INVISIBLE);

        openHDM(videoInfo, type);
    }

    private void onVideoExtracted(String type, VideoInfo videoInfo) {
        binding.progress.setVisibility(View.INVISIBLE);

        if (videoInfo != null)
            openHDM(videoInfo, type);
        else {
            binding.tvError.setText("...");
            binding.tvError.setVisibility(View.VISIBLE);
            sendReport("ERROR");
        }
    }

    private void onExtractError(Throwable t) {
        binding.progress.setVisibility(View.INVISIBLE);
        binding.tvError.setText(t.getMessage());
        binding.tvError.setVisibility(View.VISIBLE);
        String errorMsg = "ERROR";

        if (t.getMessage() != null) {
            if (t.getMessage().equals("DNS")) {
                binding.tvError.setText("DNS error... check your connection");
                return;
            } else if (t.getMessage().equals("TimeOut")) {
                binding.tvError.setText("Time out... try again");
                return;
            } else
                errorMsg = t.getMessage();
        }

        sendReport(errorMsg);
    }

    private void onLegClicked(Map<String, String> refMap, View view) {
        extractVideo(binding.getDetailMovie().getLeg(), refMap.get("legReferer"), "LEG");
    }

    private void onDubClicked(Map<String, String> refMap, View view) {
        extractVideo(binding.getDetailMovie().getDub(), refMap.get("dubReferer"), "DUB");
    }

    private void onMovieLoaded(Movie movie) {
        detailViewModel.setFavorite(true);
    }

    private void subscribeToMovieTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic(detailViewModel.getDetailMovie().getUid());
    }

    private void onCommentsClicked(View view) {
        DetailFragmentDirections.OpenComments comments = DetailFragmentDirections.openComments(detailViewModel.getDetailMovie().getUid());
        comments.setCount(detailViewModel.getDetailMovie().getCommentsCount());
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(comments);
    }

    private void onFavoriteClicked(View view) {
        if (detailViewModel.isFavorite())
            disposable.add(movieDao.deleteMovies(detailViewModel.getDetailMovie().getMovie())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DetailCallbackHandler(this, 1)));
        else
            disposable.add(movieDao.insertMovie(detailViewModel.getDetailMovie().getMovie())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DetailCallbackHandler(this, 2)));
    }

    private void onFavoriteAdded() {
        detailViewModel.setFavorite(true);
        if (!detailViewModel.getDetailMovie().getMovie().isMovie())
            FirebaseMessaging.getInstance().subscribeToTopic(detailViewModel.getDetailMovie().getUid());
    }

    private void unsubscribeFromMovieTopic() {
        detailViewModel.setFavorite(false);
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        String uid = detailViewModel.getDetailMovie().getUid();
        // removes the topic subscription for this uid
        messaging.unsubscribeFromTopic(uid);
    }

    @SuppressWarnings("rawtypes")
    private void toggleOptions(Map<String, String> refMap, View view) {
        if (binding.contentOptions.getVisibility() == View.GONE)
            binding.contentOptions.setVisibility(View.VISIBLE);
        else {
            binding.contentOptions.setVisibility(View.GONE);
            extraction.clear();
        }

        binding.btnDub.setOnClickListener(new DetailMapClickListener(this, refMap, 1));
        binding.btnLeg.setOnClickListener(new DetailMapClickListener(this, refMap, 2));
    }

    @SuppressWarnings("rawtypes")
    private void onEpisodesClicked(DetailMovie detailMovie, View view) {
        if (!detailViewModel.getDetailMovie().isMovie()) {
            DetailFragmentDirections.OpenEpisodes episodes = DetailFragmentDirections.openEpisodes(detailMovie.getUid(), detailMovie.getRname())
                    .setIsSaved(false);
            Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(episodes);
        }
    }

    private void openStorePage(DialogInterface dialog, int index) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdBanner.j(""))));
    }

    private void openHdmLink(DialogInterface dialog, int index) {
        final String appPackageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdBanner.j(""))));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdBanner.j(""))));
        }
    }

    // entry points for the shared listener classes

    public static void callUnsubscribeFromMovieTopic(DetailFragment fragment) {
        fragment.unsubscribeFromMovieTopic();
    }

    public static void callSearchFromDetail(DetailFragment fragment, String genre) {
        fragment.searchFromDetail(genre);
    }

    public static void callOnFavoriteAdded(DetailFragment fragment) {
        fragment.onFavoriteAdded();
    }

    public static void callOnVideoExtracted(DetailFragment fragment, String type, VideoInfo videoInfo) {
        fragment.onVideoExtracted(type, videoInfo);
    }

    public static void callToggleOptions(DetailFragment fragment, Map refMap, View view) {
        fragment.toggleOptions(refMap, view);
    }

    public static void callOnDirectVideoExtracted(DetailFragment fragment, String type, VideoInfo videoInfo) {
        fragment.onDirectVideoExtracted(type, videoInfo);
    }

    public static void callOnDubClicked(DetailFragment fragment, Map refMap, View view) {
        fragment.onDubClicked(refMap, view);
    }

    public static void callShowAutoReport(DetailFragment fragment) {
        fragment.showAutoReport();
    }

    public static void callOnFavoriteClicked(DetailFragment fragment, View view) {
        fragment.onFavoriteClicked(view);
    }

    public static void callOpenStorePage(DetailFragment fragment, DialogInterface dialog, int index) {
        fragment.openStorePage(dialog, index);
    }

    public static void callShowMovieDetail(DetailFragment fragment, View view, Movie movie) {
        fragment.showMovieDetail(view, movie);
    }

    public static void callOpenHdmLink(DetailFragment fragment, DialogInterface dialog, int index) {
        fragment.openHdmLink(dialog, index);
    }

    public static void callOnExtractError(DetailFragment fragment, Throwable t) {
        fragment.onExtractError(t);
    }

    public static void callOnLegClicked(DetailFragment fragment, Map refMap, View view) {
        fragment.onLegClicked(refMap, view);
    }

    public static void callOnCommentsClicked(DetailFragment fragment, View view) {
        fragment.onCommentsClicked(view);
    }

    public static void callSubscribeToMovieTopic(DetailFragment fragment) {
        fragment.subscribeToMovieTopic();
    }

    public static void callOnMovieLoaded(DetailFragment fragment, Movie movie) {
        fragment.onMovieLoaded(movie);
    }

    public static void callOnEpisodesClicked(DetailFragment fragment, DetailMovie detailMovie, View view) {
        fragment.onEpisodesClicked(detailMovie, view);
    }
}
