package gx.usf.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.ads.AdBanner;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import gx.usf.R;
import gx.usf.extractor.BrowserVideoExtractor;
import gx.usf.extractor.VideoExtractor;
import gx.usf.extractor.VideoInfo;
import gx.usf.network.ApiClient;
import gx.usf.network.ApiService;
import gx.usf.network.model.Episode;
import gx.usf.persistence.EpisodeDao;
import gx.usf.persistence.MoviesDatabase;
import gx.usf.utils.FileUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class EpisodeDialogFragment extends AppCompatDialogFragment {

    private AppCompatTextView tvError;
    private ProgressBar progressBar;
    private EpisodeDao episodeDao;
    private ApiService apiService;
    private CompositeDisposable disposable = new CompositeDisposable();
    private Episode mEpisode;
    private AppCompatActivity activity;

    public EpisodeDialogFragment() {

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
        if (activity == null) {
            activity = (AppCompatActivity) getActivity();
        }
        episodeDao = MoviesDatabase.getInstance(activity).episodeDao();
        apiService = ApiClient.getClient(activity).create(ApiService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_episode, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        disposable.dispose();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEpisode = EpisodeDialogFragmentArgs.fromBundle(getArguments()).getEpisode();
        Map referers = new Gson().fromJson(mEpisode.getReferer(), Map.class);

        AppCompatTextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(mEpisode.getTitle());

        AppCompatTextView tvSynopsis = view.findViewById(R.id.tvSinopse);
        tvSynopsis.setText(mEpisode.getSinopse() != null ?
                mEpisode.getSinopse() : getString(R.string.synopsis_unavailable));

        Button dubbedButton = view.findViewById(R.id.dubbedButton);
        Button subtitledButton = view.findViewById(R.id.subtitledButton);
        progressBar = view.findViewById(R.id.progress);
        tvError = view.findViewById(R.id.tvError);

        if (TextUtils.isEmpty(mEpisode.getDub())) {
            dubbedButton.setEnabled(false);
        }
        if (TextUtils.isEmpty(mEpisode.getLeg())) {
            subtitledButton.setEnabled(false);
        }

        dubbedButton.setOnClickListener(v -> {
            extractVideo(mEpisode.getDub(), (String) referers.get("dubReferer"), "DUB");
        });
        subtitledButton.setOnClickListener(v -> {
            extractVideo(mEpisode.getLeg(), (String) referers.get("legReferer"), "LEG");
        });
    }

    private void extractVideo(String videoSource, String videoReferer, String audioType) {
        progressBar.setVisibility(View.VISIBLE);
        tvError.setText("");
        disposable.clear();
        // These sources are resolved in a browser-based extractor
        if (videoSource.startsWith("eval#") || videoSource.startsWith("wvurl#") ||
                videoSource.startsWith("https://mixdrop.to/") ||
                videoSource.startsWith("https://www.filmesonlinehdx.tv/")) {

            BrowserVideoExtractor.init(activity, videoInfo -> onVideoExtracted(this, audioType, videoInfo))
                    .getFrom(videoSource);
        }
        else {
            VideoExtractor videoExtractor = VideoExtractor.init(null);
            // Extract on the IO scheduler, deliver the result on the main thread
            disposable.add(videoExtractor.getVideoInfo(videoSource, videoReferer).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                            videoInfo -> onVideoReady(this, audioType, videoInfo),
                            throwable -> onExtractError(this, throwable)));
        }
    }

    private void openHDM(VideoInfo videoInfo, String audioType) {
        String fileNameTitle = FileUtils.buildValidFatFilename(mEpisode.getTitle());

        Intent intent = new Intent();
        intent.setClassName("gsant.herodm", "gsant.herodm.ui.adddownload.SelectActionActivity");
        intent.setData(Uri.parse(videoInfo.getUrl()));
        intent.putExtra("fileName", String.format(Locale.getDefault(),
                "[S%02dE%02d] - %s(%s).mp4", mEpisode.getSeason(), mEpisode.getEp(),
                fileNameTitle, audioType));
        intent.putExtra("referer", videoInfo.getReferer());
        intent.putExtra("description", "USF/");

        if (!TextUtils.isEmpty(mEpisode.getSubtitle()) && audioType.equals("LEG")) {
            intent.putExtra("subtitle", mEpisode.getSubtitle());
        }

        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe = list.size() > 0;

        if (isIntentSafe) {
            episodeDao.insertEpisode(mEpisode)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
            activity.startActivity(intent);
            dismiss();
        } else {
            dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.alert_hdm);
            builder.setPositiveButton(AdBanner.j(""), (dialog, which) -> onOpenHdmClicked(this, dialog, which));
            builder.setNegativeButton(R.string.cancel, null);
            builder.setNeutralButton(AdBanner.j(""), (dialog, which) -> onOpenHdmWebClicked(this, dialog, which));
            builder.create().show();
        }
    }

    private void sendReport(String error) {
        disposable.add(
                apiService.reportError(mEpisode.getUid(), mEpisode.getSeason(), mEpisode.getEp(), error)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> onReportSent(this)));
    }

    // entry points shared by the fragment's own lambdas and the listener classes

    static void onDubClicked(EpisodeDialogFragment fragment, Map referers, View view) {
        fragment.extractVideo(fragment.mEpisode.getDub(), (String) referers.get("dubReferer"), "DUB");
    }

    static void onLegClicked(EpisodeDialogFragment fragment, Map referers, View view) {
        fragment.extractVideo(fragment.mEpisode.getLeg(), (String) referers.get("legReferer"), "LEG");
    }

    static void onVideoReady(EpisodeDialogFragment fragment, String audioType, VideoInfo videoInfo) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.openHDM(videoInfo, audioType);
    }

    static void onVideoExtracted(EpisodeDialogFragment fragment, String audioType, VideoInfo videoInfo) {
        if (videoInfo != null) {
            onVideoReady(fragment, audioType, videoInfo);
        } else {
            fragment.progressBar.setVisibility(View.INVISIBLE);
            fragment.tvError.setText("...");
            fragment.tvError.setVisibility(View.VISIBLE);
            fragment.sendReport("ERROR");
        }
    }

    static void onExtractError(EpisodeDialogFragment fragment, Throwable throwable) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        String message = throwable.getMessage();
        fragment.tvError.setText(message);
        if ("DNS".equals(message)) {
            fragment.tvError.setText("DNS error... check your connection");
        } else if ("TimeOut".equals(message)) {
            fragment.tvError.setText("Time out... try again");
        } else {
            fragment.sendReport(message != null ? message : "ERROR");
        }
    }

    static void onReportSent(EpisodeDialogFragment fragment) {
        fragment.tvError.setText(R.string.auto_report);
    }

    static void onOpenHdmClicked(EpisodeDialogFragment fragment, DialogInterface dialog, int which) {
        fragment.activity.getPackageName();
        try {
            fragment.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdBanner.j(""))));
        } catch (ActivityNotFoundException notFound) {
            fragment.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdBanner.j(""))));
        }
    }

    static void onOpenHdmWebClicked(EpisodeDialogFragment fragment, DialogInterface dialog, int which) {
        fragment.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdBanner.j(""))));
    }
}
