/*
 * Builds the settings screen from the preferences XML and handles its entries. Clicks on known
 * keys open an update download or a notice, compose a feedback e-mail, or show confirmation
 * dialogs. The dialogs' delete buttons clear episode history or all favorites in the local
 * database on the IO scheduler. A notification switch subscribes or unsubscribes the device from a
 * Firebase messaging topic. The about entry's summary shows either the available new version or
 * the current version, read from Settings.
 */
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

public class PreferenceFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    private Settings mPref;
    private AppCompatActivity activity;
    private EpisodeDao episodeDao;
    private MovieDao movieDao;
    /**
     * Holds the delete subscriptions; onDestroy disposes them, cancelling a delete that is still
     * running.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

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
        // Same fallback as in onAttach when the attached context is not an AppCompatActivity.
        if (activity == null) {
            activity = (AppCompatActivity) getActivity();
        }
        episodeDao = MoviesDatabase.getInstance(activity).episodeDao();
        movieDao = MoviesDatabase.getInstance(activity).moviesDao();
        // Vector drawables from resources need the compat path before Lollipop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        // mPref must be set before the call below, which reads the stored update state from it.
        mPref = new Settings(getContext());
        SwitchPreferenceCompat notification = findPreference("new_content_notification");
        if (notification != null) {
            // The listener is static and returns true, so the switch always keeps the new value.
            notification.setOnPreferenceChangeListener(PreferenceFragment::notificationListener);
        }
        // Called directly with null preferences to fill the about summary once at creation; only
        // the key is used.
        onSharedPreferenceChanged(null, "preference_about");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Keys not matched here fall through to the default handling and return its result.
        switch (preference.getKey()) {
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
        // With an update available, the download link goes first to one specific external download
        // activity, with a file name such as USF-2.1.apk for version 2.1; if that activity does
        // not resolve, the link opens in any viewer.
        if (mPref.hasNewVersion()) {
            Intent intent = new Intent();
            intent.setClassName("gsant.herodm", "gsant.herodm.AddDownloadActivity");
            intent.setData(Uri.parse(mPref.getNewVersionUrl()));
            intent.putExtra("fileName", String.format(Locale.getDefault(), "%s-%s.apk", "USF", mPref.getNewVersion()));
            // Checking for a matching activity first keeps startActivity from being called with an
            // explicit intent nothing can handle.
            boolean hasHeroDm = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
            if (hasHeroDm) {
                activity.startActivity(intent);
            } else {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mPref.getNewVersionUrl())));
            }
        } else {
            // Without an update the about entry only shows an informational dialog with a single
            // OK button.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setTitle("...");
            builder.setMessage(R.string.msg_remove_content);
            builder.setPositiveButton(R.string.ok, null);
            builder.create().show();
        }
    }

    void confirmDeleteEpisodesHistory(DialogInterface dialog, int which) {
        // Runs only from the dialog's delete button; completion is observed on the main thread but
        // nothing is done with it.
        disposable.add(episodeDao.deleteAllEpisodes().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe());
    }

    void confirmDeleteAllFav(DialogInterface dialog, int which) {
        // Same pattern as the episode delete: reached only from the confirmation dialog, and the
        // result is not acted on.
        disposable.add(movieDao.deleteAll().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe());
    }

    private void deleteEpisodesHistory() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        // The message repeats the entry's own label with a question mark, so the deletion runs only
        // after this confirmation.
        builder.setMessage(getString(R.string.delete_episode_history) + "?");
        builder.setPositiveButton(R.string.delete, this::confirmDeleteEpisodesHistory);
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    private void deleteAllFav() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setMessage(getString(R.string.delete_all_favorites) + "?");
        builder.setPositiveButton(R.string.delete, this::confirmDeleteAllFav);
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    private void feedback() {
        // ACTION_SENDTO with a mailto URI limits the choice to e-mail apps and pre-fills the
        // subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:feedback@mail.example?subject=Feedback"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no e-mail app installed, the address is copied to the clipboard and a toast
            // tells the user.
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("USF", "feedback@mail.example");
            // getSystemService can return null, so the clip is set only when a clipboard exists;
            // the toast is shown either way.
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(activity, R.string.contact_copy, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the about key is handled; key must not be null.
        if (key.equals("preference_about")) {
            if (mPref.hasNewVersion()) {
                Preference myPref = findPreference(key);
                if (myPref != null) {
                    // The new_version string is a format with one placeholder, filled with the
                    // stored version name.
                    myPref.setSummary(String.format(Locale.getDefault(), getString(R.string.new_version), mPref.getNewVersion()));
                }
            } else {
                Preference myPref = findPreference(key);
                if (myPref != null) {
                    myPref.setSummary(myPref.getContext().getString(R.string.current_version));
                }
            }
        }
    }

    private static boolean notificationListener(Preference preference, Object newValue) {
        // newValue is cast straight to boolean, which matches the value a switch preference
        // reports.
        boolean preferenceValue = (boolean) newValue;
        if (preferenceValue) {
            // Subscribing to the topic lets new-content messages reach this device; switching off
            // removes it again.
            FirebaseMessaging.getInstance().subscribeToTopic("newContent");
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("newContent");
        }
        return true;
    }
}
