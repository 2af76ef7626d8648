/*
 * Hosts the app's navigation and its shared screen helpers. onCreate builds the API service, user
 * store and settings, then wires either the bottom bar or, on a TV, a side NavigationView to the
 * nav controller. It may then show the first-run terms dialog, a favorites badge, or start a login
 * refresh. The refresh loads the stored user and deletes it if expired; otherwise it refreshes the
 * token, registers the result with the server and saves it locally. Refresh and server failures
 * both end in deleteUser, and all subscriptions share one CompositeDisposable that onDestroy
 * disposes.
 */
package gx.usf;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import io.reactivex.disposables.CompositeDisposable;

import gx.usf.network.ApiClient;
import gx.usf.network.ApiService;
import gx.usf.network.CheckNetwork;
import gx.usf.network.Utils;
import gx.usf.network.login.LoginUtils;
import gx.usf.network.model.Movie;
import gx.usf.network.model.User;
import gx.usf.persistence.MoviesDatabase;
import gx.usf.persistence.UserDao;
import gx.usf.utils.Settings;
import gx.usf.view.fragment.DetailFragmentDirections;
import gx.usf.view.fragment.SearchFragmentDirections;

import androidx.navigation.ui.NavigationUI;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MainActivity extends AppCompatActivity {

    private BottomNavigationView navView;
    private ApiService apiService;
    private UserDao userDao;
    private Settings mPref;

    private AppCompatTextView tvLoadingError;
    private ContentLoadingProgressBar progressBar;

    public void showProgress() {
        progressBar.show();
        tvLoadingError.setVisibility(View.GONE);
    }

    /**
     * A null message only hides the spinner. Otherwise the error text is shown, replaced by the
     * no-connection string when Utils.isConnected reports no network.
     */
    public void hideProgress(String errorMessage) {
        progressBar.hide();
        if (errorMessage != null) {
            if (Utils.isConnected(this)) {
                tvLoadingError.setText(errorMessage);
            } else {
                tvLoadingError.setText(R.string.no_connection);
            }
            tvLoadingError.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // CheckNetwork is constructed only on API level 24 or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) new CheckNetwork(this);

        apiService = ApiClient.getClient(this).create(ApiService.class);

        userDao = MoviesDatabase.getInstance(this).userDao();
        mPref = new Settings(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        navView = findViewById(R.id.nav_view);
        NavigationView navViewTv = findViewById(R.id.nav_view_tv);

        NavHostFragment fragment = (NavHostFragment) fragmentManager.findFragmentById(R.id.nav_host_fragment);
        // navController stays null when no fragment is found under nav_host_fragment.
        NavController navController = (fragment != null) ? fragment.getNavController() : null;

        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // In television UI mode the bottom bar is hidden and the side NavigationView takes over
        // navigation; otherwise only the bottom bar is wired.
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {

            navView.setVisibility(View.GONE);
            navViewTv.setVisibility(View.VISIBLE);

            NavigationUI.setupWithNavController(navViewTv, navController);

        } else {

            NavigationUI.setupWithNavController(navView, navController);
        }

        // These views are looked up only here, so showProgress and hideProgress must not run
        // before onCreate reaches this point.
        progressBar = findViewById(R.id.progress);
        tvLoadingError = findViewById(R.id.tvLoadingError);

        // The first-run flag is cleared only by pressing OK in one of the terms dialogs, so this
        // dialog reappears on each launch until then.
        if (mPref.isFirstTime()) showTermsMessage();

        if (mPref.hasNews()) showBadge(R.id.favoritesFragment);

        // A refresh runs only for a logged-in user whose refresh time LoginUtils reports as due.
        if (mPref.isUserLogged() && LoginUtils.shouldUpdateLoginRefresh(this)) {
            verifyAndUpdateLogin();
        }
    }

    @SuppressLint("CheckResult")
    private void verifyAndUpdateLogin() {

        disposable.add(userDao.getUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    // getLoginExpire is compared with the epoch clock in milliseconds, and once
                    // that moment has passed the stored user is removed instead of refreshed.
                    if (System.currentTimeMillis() > user.getLoginExpire()) {
                        deleteUser();
                    } else {

                        LoginUtils utils = new LoginUtils();
                        // The inner refresh subscription joins the same disposable, so onDestroy
                        // cancels it as well.
                        disposable.add(
                                utils.refresh(user.getRefreshToken())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                                userJson -> {
                                                    // The refreshed user goes to the server first and is
                                                    // saved locally only after the server accepts it.
                                                    sendUserToServer(userJson);
                                                },
                                                error -> {
                                                    deleteUser();
                                                }
                                        )
                        );
                    }
                }));

    }

    @SuppressLint("CheckResult")
    void saveUserToLocal(User user) {

        // The logged-in flag and the next refresh time are written only after the insert
        // completes.
        disposable.add(userDao.insertUser(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    mPref.isUserLogged(true);
                    LoginUtils.setNextLoginRefresh(this);
                })
        );
    }

    @SuppressLint("CheckResult")
    void sendUserToServer(User user) {

        // On any server error the local user is deleted, which also clears the logged-in flag.
        disposable.add(apiService.addUser(user.getId(), user.getAvatar(), user.getUsername(), user.getDiscriminator())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> saveUserToLocal(user), error -> deleteUser())
        );
    }

    @SuppressLint("CheckResult")
    void deleteUser() {

        // The logged-in flag is cleared only after the row removal completes.
        disposable.add(userDao.deleteUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    mPref.isUserLogged(false);
                })
        );
    }

    void showFullTermsMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.msg_terms);
        builder.setCancelable(false);
        // Accepting the full terms also marks the first run as done, so either dialog path can
        // finish it.
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
            mPref.setIsNotFirstTime();
            dialogInterface.dismiss();
        });
        builder.create().show();
    }

    private void showTermsMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.msg_terms_accept);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
            mPref.setIsNotFirstTime();
            dialogInterface.dismiss();
        });
        // second button opens the full terms
        builder.setNeutralButton(R.string.know_more, (dialogInterface, i) -> {
            // Both dialogs are non-cancelable, so acceptance always needs an OK press; dismissing
            // first keeps only one dialog on screen.
            dialogInterface.dismiss();
            showFullTermsMessage();
        });
        builder.create().show();
    }

    public void search(String table, String genre) {
        // table and genre become arguments of the search destination.
        NavGraphDirections.SearchAction action = SearchFragmentDirections.searchAction();
        action.setTable(table);
        action.setGenre(genre);
        Navigation.findNavController(this, R.id.nav_host_fragment).navigate(action);
    }

    public void showDetail(Movie movie) {
        // uid and picture are the action's required arguments, while name, real name and the movie
        // flag are set on it afterwards.
        NavGraphDirections.OpenDetailAction action = DetailFragmentDirections.openDetailAction(movie.getUid(), movie.getPicture());
        action.setStrName(movie.getName());
        action.setStrRealName(movie.getRname());
        action.setIsMovie(movie.isMovie());
        Navigation.findNavController(this, R.id.nav_host_fragment).navigate(action);
    }

    /**
     * This field is set at construction, so it exists before onCreate subscribes anything, and it
     * is disposed once in onDestroy.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }

    public void showBadge(int itemId) {
        // Badges go on the bottom navigation view with a green background, and an existing badge
        // for the item is reused.
        BadgeDrawable badgeDrawable = navView.getOrCreateBadge(itemId);
        badgeDrawable.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGreen));

    }

    public void hideBadge(int itemId) {
        navView.removeBadge(itemId);
    }

}
