/*
 * Typed access to app flags and values kept in the default SharedPreferences: first-run state,
 * news and new-version notices, the notification token and login state. Getters read with fixed
 * defaults, and setters write with apply(), which updates the in-memory values at once and saves
 * to disk in the background. getInstance builds a new wrapper on each call, but every wrapper
 * reads the same default preferences, so values written through one are seen by all.
 * getCurrentVersionCode reads the installed package's version code apart from the stored values.
 */
package gx.usf.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.preference.PreferenceManager;

public class Settings {
    private static final String PREF_FIRST_TIME = "first_time";
    private static final String PREF_HAS_NEWS = "has_news";
    private static final String PREF_HAS_NEW_VERSION = "has_new_version";
    private static final String PREF_NEW_VERSION = "new_version";
    private static final String PREF_NEW_VERSION_URL = "new_version_url";
    private static final String PREF_NOTIFICATION_TOKEN = "notification_token";
    private static final String PREF_USER_LOGGED = "user_logged";

    private Context mContext;
    private SharedPreferences mPrefs;

    public Settings(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Null until a token has been stored with setNotificationToken.
     */
    public String getNotificationToken() {
        return mPrefs.getString(PREF_NOTIFICATION_TOKEN, null);
    }

    public String getNewVersion() {
        return mPrefs.getString(PREF_NEW_VERSION, null);
    }

    public String getNewVersionUrl() {
        return mPrefs.getString(PREF_NEW_VERSION_URL, null);
    }

    public boolean hasNews() {
        return mPrefs.getBoolean(PREF_HAS_NEWS, false);
    }

    public boolean hasNewVersion() {
        return mPrefs.getBoolean(PREF_HAS_NEW_VERSION, false);
    }

    /**
     * Defaults to true, so a fresh install counts as a first run until setIsNotFirstTime stores
     * false.
     */
    public boolean isFirstTime() {
        return mPrefs.getBoolean(Settings.PREF_FIRST_TIME, true);
    }

    /**
     * The boolean overload writes the login flag; the overload with no arguments reads it.
     */
    public void isUserLogged(boolean b) {
        mPrefs.edit().putBoolean(Settings.PREF_USER_LOGGED, b).apply();
    }

    public boolean isUserLogged() {
        return mPrefs.getBoolean(Settings.PREF_USER_LOGGED, false);
    }


    /**
     * Stores the flag together with the version name and URL that getNewVersion and
     * getNewVersionUrl return, each in its own edit and apply.
     */
    public void setHasNewVersion(boolean b, String newVersion, String newVersionUrl) {
        mPrefs.edit().putBoolean(Settings.PREF_HAS_NEW_VERSION, b).apply();
        mPrefs.edit().putString(Settings.PREF_NEW_VERSION, newVersion).apply();
        mPrefs.edit().putString(Settings.PREF_NEW_VERSION_URL, newVersionUrl).apply();
    }

    public void setHasNews(boolean b) {
        mPrefs.edit().putBoolean(Settings.PREF_HAS_NEWS, b).apply();
    }

    public void setIsNotFirstTime() {
        mPrefs.edit().putBoolean(Settings.PREF_FIRST_TIME, false).apply();
    }

    public void setNotificationToken(String notification_token) {
        mPrefs.edit().putString(Settings.PREF_NOTIFICATION_TOKEN, notification_token).apply();
    }

    public static Settings getInstance(Context context) {
        return new Settings(context);
    }

    public static int getCurrentVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28 the version code is read as a long and cast to int, which keeps its low
            // 32 bits; older versions read the int field directly.
            versionCode = (int) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the trace is printed and 0 is returned.
            e.printStackTrace();
        }
        return versionCode;
    }
}
