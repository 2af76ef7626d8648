package gx.usf.network.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import gx.usf.network.ApiClient;
import gx.usf.network.ApiService;
import gx.usf.persistence.MoviesDatabase;
import gx.usf.persistence.UserDao;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the sign-in service's OAuth page in a WebView. The code from the redirect is exchanged for the
 * user, who is sent to the server and stored, then returned as the "user" extra with RESULT_OK. Leaving
 * the page, or a redirect without a code, finishes cancelled.
 */
public class LoginActivity extends AppCompatActivity {
    private final CompositeDisposable disposable = new CompositeDisposable();
    private LoginUtils loginUtils;
    private ApiService apiService;
    private UserDao userDao;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the login_url setting and also updates the shared copy used by LoginUtils'
        // no-argument constructor.
        loginUtils = new LoginUtils(this);
        apiService = ApiClient.getClient(this).create(ApiService.class);
        userDao = MoviesDatabase.getInstance(this).userDao();

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The redirect page itself is never loaded; only its code is read.
                if (!url.startsWith(LoginUtils.REDIRECT_URI)) return false;
                String code = Uri.parse(url).getQueryParameter("code");
                // A redirect without a code, such as a denied request, finishes with no result
                // set, that is RESULT_CANCELED.
                if (code != null) login(code);
                else finish();
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(loginUtils.getAuthorizeUrl());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A sign-in still in flight is dropped here, and its result is never delivered.
        disposable.dispose();
    }

    /**
     * Like MainActivity's refresh: the server gets the user first, then it is stored locally with the
     * next refresh time.
     */
    private void login(String code) {
        // The server receives the user before the local insert. If addUser fails, nothing is
        // stored and the error is shown. toSingleDefault passes the same user on.
        disposable.add(loginUtils.login(code)
                .flatMap(user -> apiService.addUser(user.getId(), user.getAvatar(), user.getUsername(), user.getDiscriminator())
                        .andThen(userDao.insertUser(user))
                        .toSingleDefault(user))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    // The next refresh is counted from now, and only after both writes succeed.
                    LoginUtils.setNextLoginRefresh(this);
                    setResult(RESULT_OK, new Intent().putExtra("user", user));
                    finish();
                }, error -> {
                    // The message can be, for example, "HTTP 401" from LoginUtils.call.
                    Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }));
    }
}
