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

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.ads.AdBanner;
import com.google.android.material.button.MaterialButton;

import d6.b_2;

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

public class EpisodeDialogFragment extends f.q_2 {

    private AppCompatTextView tvError;
    private ProgressBar progressBar;
    private EpisodeDao episodeDao;
    private ApiService apiService;
    private f6.a_2 disposable = new f6.a_2();
    private Episode mEpisode;
    private f.g_2 activity;

    public EpisodeDialogFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof f.g_2) {
            activity = (f.g_2) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            activity = (f.g_2) getActivity();
        }
        episodeDao = MoviesDatabase.getInstance(activity).episodeDao();
        apiService = ApiClient.getClient(activity).b(ApiService.class);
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
        Map referers = new u5.h_2().b(mEpisode.getReferer(), Map.class);

        AppCompatTextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(mEpisode.getTitle());

        AppCompatTextView tvSynopsis = view.findViewById(R.id.tvSinopse);
        tvSynopsis.setText(mEpisode.getSinopse() != null ?
                mEpisode.getSinopse() : getString(R.string.synopsis_unavailable));

        Button buttonTorrent = (MaterialButton) view.findViewById(R.id.dubbedButton);
        Button buttonMagnet = (MaterialButton) view.findViewById(R.id.subtitledButton);
        progressBar = view.findViewById(R.id.progress);
        tvError = view.findViewById(R.id.tvError);

        if (TextUtils.isEmpty(mEpisode.getDub())) {
            buttonTorrent.setEnabled(false);
        }
        if (TextUtils.isEmpty(mEpisode.getLeg())) {
            buttonMagnet.setEnabled(false);
        }

        buttonTorrent.setOnClickListener(v -> {
            extractVideo(mEpisode.getDub(), (String) referers.get("dubReferer"), "DUB");
        });
        buttonMagnet.setOnClickListener(v -> {
            extractVideo(mEpisode.getLeg(), (String) referers.get("legReferer"), "LEG");
        });
    }

    private void extractVideo(String videoSource, String videoReferer, String audioType) {
        progressBar.setVisibility(View.VISIBLE);
        tvError.setText("");
        disposable.c();
        // These sources are resolved in a browser-based extractor
        if (videoSource.startsWith("eval#") || videoSource.startsWith("wvurl#") ||
                videoSource.startsWith("https://mixdrop.to/") ||
                videoSource.startsWith("https://www.filmesonlinehdx.tv/")) {

            BrowserVideoExtractor.init(activity, videoInfo -> {
                progressBar.setVisibility(View.INVISIBLE);
                if (videoInfo != null) {
                    openHDM(videoInfo, audioType);
                } else {
                    tvError.setText("...");
                    tvError.setVisibility(View.VISIBLE);
                    sendReport("ERROR");
                }
            }).getFrom(videoSource);
        }
        else {
            VideoExtractor videoExtractor = VideoExtractor.init(null);
            // Extract on the IO scheduler, deliver the result on the main thread
            e6.k_2 single = videoExtractor.getVideoInfo(videoSource, videoReferer).e(v6.a_2.b);
            e6.j_2 mainThread = b_2.a();
            k6.b_2<VideoInfo> observer = new k6.b_2<>(videoInfo -> {
                progressBar.setVisibility(View.INVISIBLE);
                openHDM(videoInfo, audioType);
            }, throwable -> {
                progressBar.setVisibility(View.INVISIBLE);
                tvError.setText(throwable.getMessage());
                if (throwable.getMessage() != null) {
                    if (throwable.getMessage().equals("DNS")) {
                        tvError.setText("DNS error... check your connection");
                        return;
                    }
                    if (throwable.getMessage().equals("TimeOut")) {
                        tvError.setText("Time out... try again");
                        return;
                    }
                    sendReport(throwable.getMessage());
                } else {
                    sendReport("ERROR");
                }
            });
            Objects.requireNonNull(observer, "observer is null");
            try {
                single.c(new p6.b_2.a_2<>(observer, mainThread));
            } catch (NullPointerException error) {
                throw error;
            } catch (Throwable error) {
                e.k_2.c(error);
                NullPointerException wrapped = new NullPointerException("subscribeActual failed");
                wrapped.initCause(error);
                throw wrapped;
            }
            disposable.b(observer);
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
            disposable.b(
                    new l6.b_2(episodeDao.insertEpisode(mEpisode)
                            .f(v6.a_2.b), b_2.a())
                            .b());
            activity.startActivity(intent);
            dismiss();
        } else {
            dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.b(R.string.alert_hdm);
            AlertController.AlertParams params = builder.a;
            params.g = AdBanner.j("");
            params.h = (dialog, which) -> {
                activity.getPackageName();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AdBanner.j(""))));
                } catch (ActivityNotFoundException notFound) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AdBanner.j(""))));
                }
            };
            builder.c(R.string.cancel, null);
            AlertController.AlertParams neutralParams = builder.a;
            neutralParams.k = AdBanner.j("");
            neutralParams.l = (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(AdBanner.j(""))));
            builder.a().show();
        }
    }

    private void sendReport(String error) {
        disposable.b(
                new l6.b_2(apiService.reportError(mEpisode.getUid(), mEpisode.getSeason(), mEpisode.getEp(), error)
                        .f(v6.a_2.b), b_2.a())
                        .c(() -> tvError.setText(R.string.auto_report)));
    }
}
