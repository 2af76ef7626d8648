package gx.usf.network.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gx.usf.network.model.User;

import io.reactivex.Single;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sign-in service (OAuth2) calls: the code and refresh-token exchange and the current user, plus the
 * next refresh time kept in the default SharedPreferences.
 */
public class LoginUtils {
    /**
     * The trailing slash is part of the base address; the `login_url` setting replaces it.
     */
    public static final String LOGIN_URL = "https://discord.com/api/";
    public static final String CLIENT_ID = "usf";
    /**
     * OAuth2 requires the token request's redirect_uri to equal the one used in the authorize
     * request. Both use this constant.
     */
    public static final String REDIRECT_URI = "https://usf.login/callback";
    private static final String SCOPE = "identify";
    private static final String PREF_LOGIN_URL = "login_url";
    private static final String PREF_NEXT_LOGIN_REFRESH = "next_login_refresh";
    /**
     * 24 h in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long REFRESH_INTERVAL = 24 * 60 * 60 * 1000L;

    // The last address read from the settings; the no-argument constructor has no Context.
    private static String sLoginUrl = LOGIN_URL;

    private final OkHttpClient client = new OkHttpClient();
    private final String baseUrl;

    public LoginUtils() {
        // Uses the address a Context-taking call last read, or LOGIN_URL if none has run yet in
        // this process.
        baseUrl = sLoginUrl;
    }

    public LoginUtils(Context context) {
        baseUrl = readLoginUrl(context);
    }

    private static String readLoginUrl(Context context) {
        sLoginUrl = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_LOGIN_URL, LOGIN_URL);
        return sLoginUrl;
    }

    private static SharedPreferences prefs(Context context) {
        // Side effect: updates sLoginUrl, so later no-argument instances use the current setting.
        readLoginUrl(context);
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * True once the stored next refresh time has passed (or none was stored).
     */
    public static boolean shouldUpdateLoginRefresh(Context context) {
        // A missing key reads as 0, so the first check is true.
        return System.currentTimeMillis() >= prefs(context).getLong(PREF_NEXT_LOGIN_REFRESH, 0);
    }

    public static void setNextLoginRefresh(Context context) {
        prefs(context).edit().putLong(PREF_NEXT_LOGIN_REFRESH, System.currentTimeMillis() + REFRESH_INTERVAL).apply();
    }

    /**
     * The page the WebView opens to sign in; the service redirects to REDIRECT_URI?code=...
     */
    public String getAuthorizeUrl() {
        return Uri.parse(baseUrl + "oauth2/authorize").buildUpon()
                .appendQueryParameter("client_id", CLIENT_ID)
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("scope", SCOPE)
                .build().toString();
    }

    public Single<User> login(String code) {
        // Nothing is sent until subscription, and the subscriber picks the thread (LoginActivity
        // uses io).
        return Single.fromCallable(() -> fetchUser(new FormBody.Builder()
                .add("client_id", CLIENT_ID)
                .add("grant_type", "authorization_code")
                .add("code", code)
                .add("redirect_uri", REDIRECT_URI)
                .build()));
    }

    public Single<User> refresh(String refreshToken) {
        // The returned User carries the refresh token from this response, not the one passed in.
        return Single.fromCallable(() -> fetchUser(new FormBody.Builder()
                .add("client_id", CLIENT_ID)
                .add("grant_type", "refresh_token")
                .add("refresh_token", refreshToken)
                .build()));
    }

    /**
     * Exchanges the grant for tokens, then reads the user they belong to.
     */
    private User fetchUser(RequestBody grant) throws IOException {
        JsonObject token = call(new Request.Builder().url(baseUrl + "oauth2/token").post(grant).build());
        // expires_in is in seconds. For example, 604800 gives now + 604,800,000 ms.
        long loginExpire = System.currentTimeMillis() + token.get("expires_in").getAsLong() * 1000;

        JsonObject user = call(new Request.Builder().url(baseUrl + "users/@me")
                .header("Authorization", "Bearer " + token.get("access_token").getAsString()).build());
        // Missing or JSON-null fields, such as no avatar, become null.
        return new User(string(user, "id"), string(user, "avatar"), string(user, "username"),
                string(user, "discriminator"), token.get("refresh_token").getAsString(), loginExpire);
    }

    private JsonObject call(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx status becomes an IOException, which fromCallable turns into the Single's
            // error. The body is closed by try-with-resources.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            // The body must be a JSON object, or Gson throws IllegalStateException.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }
}
