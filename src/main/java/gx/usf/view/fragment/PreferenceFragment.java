package gx.usf.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.google.firebase.messaging.FirebaseMessaging;

import gx.usf.R;
import gx.usf.persistence.EpisodeDao;
import gx.usf.persistence.MovieDao;
import gx.usf.persistence.MoviesDatabase;
import gx.usf.utils.Settings;

import java.util.Locale;

/**
 * Settings screen handling feedback, clearing history and favorites, the about and update entry,
 * and the notification topic switch.
 */
public class PreferenceFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    private Settings mPref;
    private AppCompatActivity activity;
    private EpisodeDao episodeDao;
    private MovieDao movieDao;
    private f6.a_2 disposable = new f6.a_2();

    public PreferenceFragment() {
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
        movieDao = MoviesDatabase.getInstance(activity).moviesDao();
        // Vector drawables from resources need the compat path before Lollipop
        if (Build.VERSION.SDK_INT < 21) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        mPref = new Settings(getContext());
        SwitchPreferenceCompat notification = findPreference("new_content_notification");
        if (notification != null) {
            notification.f = PreferenceFragment::notificationListener;
        }
        // Called by hand once so the about entry's summary is set when the screen is built,
        // without waiting for a change.
        onSharedPreferenceChanged(null, "preference_about");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Keys must match those in the preferences XML; unknown keys fall through to default
        // handling.
        switch (preference.m) {
            case "send_feedback":
                feedback();
                return true;
            case "delete_episode_history":
                deleteEpisodesHistory();
                return true;
            case "delete_all_favorites":
                deleteAllFav();
                return true;
            case "preference_about":
                about();
                return true;
        }
        return super.onPreferenceTreeClick(preference);
    }

    private void about() {
        if (mPref.hasNewVersion()) {
            Intent intent = new Intent();
            // Prefers handing the update download to that external downloader when it resolves;
            // otherwise the URL opens in any viewer.
            intent.setClassName("gsant.herodm", "gsant.herodm.AddDownloadActivity");
            intent.setData(Uri.parse(mPref.getNewVersionUrl()));
            // File name has the form USF-<version>.apk, built from the stored new version.
            intent.putExtra("fileName", String.format(Locale.getDefault(), "%s-%s.apk", "USF", mPref.getNewVersion()));
            boolean hasHeroDm = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
            if (hasHeroDm) {
                activity.startActivity(intent);
            } else {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mPref.getNewVersionUrl())));
            }
        } else {
            androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(activity);
            builder.a.d = "...";
            builder.b(R.string.msg_remove_content);
            builder.d(R.string.ok, null);
            builder.a().show();
        }
    }

    private void confirmDeleteEpisodesHistory(DialogInterface dialog, int which) {
        // Runs on a background scheduler; the dialog closes at once and the deletion gives no
        // feedback when it finishes.
        disposable.b(episodeDao.deleteAllEpisodes().f(v6.a_2.b).a(d6.b_2.a()).b());
    }

    private void confirmDeleteAllFav(DialogInterface dialog, int which) {
        disposable.b(movieDao.deleteAll().f(v6.a_2.b).a(d6.b_2.a()).b());
    }

    private void deleteEpisodesHistory() {
        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(activity);
        // The title repeats the entry's own label with a question mark, so the deletion runs only
        // after this confirmation.
        builder.a.f = getString(R.string.delete_episode_history) + "?";
        builder.d(R.string.delete, this::confirmDeleteEpisodesHistory);
        builder.c(R.string.cancel, null);
        builder.a().show();
    }

    private void deleteAllFav() {
        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(activity);
        builder.a.f = getString(R.string.delete_all_favorites) + "?";
        builder.d(R.string.delete, this::confirmDeleteAllFav);
        builder.c(R.string.cancel, null);
        builder.a().show();
    }

    private void feedback() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:feedback@mail.example?subject=Feedback"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("USF", "feedback@mail.example");
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(activity, R.string.contact_copy, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the about entry reacts; its summary shows the new version when one is stored,
        // otherwise the current version.
        if (key.equals("preference_about")) {
            if (mPref.hasNewVersion()) {
                Preference myPref = findPreference(key);
                if (myPref != null) {
                    myPref.C(String.format(Locale.getDefault(), getString(R.string.new_version), mPref.getNewVersion()));
                }
            } else {
                Preference myPref = findPreference(key);
                if (myPref != null) {
                    myPref.C(myPref.b.getString(R.string.current_version));
                }
            }
        }
    }

    private static boolean notificationListener(Preference preference, Object newValue) {
        // The new value from a switch preference is a Boolean, so this cast holds only for the
        // switch it is attached to.
        boolean preferenceValue = (boolean) newValue;
        if (preferenceValue) {
            FirebaseMessaging.c().h.m(new r5.p_2("newContent", 0));
        } else {
            FirebaseMessaging.c().h.m(new r5.p_2("newContent", 1));
        }
        // Returning true lets the switch keep the new value.
        return true;
    }
}
