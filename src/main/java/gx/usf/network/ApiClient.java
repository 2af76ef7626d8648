package gx.usf.network;

import android.content.Context;

import androidx.preference.PreferenceManager;

import gx.usf.app.Const;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One shared Retrofit for the backend. The base URL is the default preference "api_url" when set,
 * else Const.BASE_URL; the shared instance is rebuilt when that URL changes.
 */
public class ApiClient {
    private static final String PREF_API_URL = "api_url";

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient(Context context) {
        // The setting is read on every call, so a changed URL is used from the next getClient on.
        String baseUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_API_URL, Const.BASE_URL);
        // Retrofit requires the base URL to end in "/", so the stored setting must too, or build
        // throws.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            // Services created from an earlier instance keep the earlier base URL.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
