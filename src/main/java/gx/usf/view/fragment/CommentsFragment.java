/*
 * Shows the paged comments for one item, whose uid and comment count come from the navigation
 * arguments. initList sets up the RecyclerView with an infinite-scroll listener and loads page 0.
 * fetchComments clears earlier loads, reloads the stored user from the database and requests one
 * page. Sending, deleting and signing out arrive through the CommentsListener callbacks from the
 * adapter and run in a separate disposable, so a page load does not cancel them. Login runs
 * through an activity-result launcher, and a successful login reloads from page 0.
 */
package gx.usf.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import gx.usf.MainActivity;
import gx.usf.R;
import gx.usf.network.ApiClient;
import gx.usf.network.ApiService;
import gx.usf.network.login.LoginActivity;
import gx.usf.network.model.Comment;
import gx.usf.network.model.User;
import gx.usf.persistence.MoviesDatabase;
import gx.usf.persistence.UserDao;
import gx.usf.utils.Settings;
import gx.usf.view.adapter.CommentsAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

import org.apache.commons.text.StringEscapeUtils;

public class CommentsFragment extends Fragment implements CommentsAdapter.CommentsListener
{
    /**
     * Page loads and the user lookup; fetchComments clears this at the start of every call.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Sends, deletes and sign-outs, kept apart so that loading a page does not cancel them.
     */
    private CompositeDisposable actionDisposable = new CompositeDisposable();
    private AppCompatActivity activity;
    private String mUid;
    private ApiService apiService;
    private CommentsAdapter commentsAdapter;
    private User mUser;
    /**
     * isFinishedList stops further page loads once the last page has arrived. isScrolling is set
     * on a drag and reset when a load is triggered, so one drag starts at most one load.
     */
    private boolean isFinishedList, isScrolling;
    private RecyclerView commentsRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Sort order sent to the API; toggleOrder switches it between "DESC" and "ASC".
     */
    private String mOrder = "DESC";
    private UserDao userDao;
    /**
     * Receives the user read from the database and passes it to the adapter, so the header updates
     * even when the comments arrived first.
     */
    void assignUser(User user) {
        mUser = user;
        commentsAdapter.setUserLogged(user);
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. A RESULT_OK carrying a "user" parcelable marks the session as
     * logged in and reloads page 0 so the header shows that user.
     */
    public ActivityResultLauncher<Intent> loginResultLauncher
        = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            mUser = data.getParcelableExtra("user");
                            if (mUser != null) {
                                Settings.getInstance(activity).isUserLogged(true);
                                fetchComments(0);
                            }
                        }
                    }
                }
            });

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (activity == null) {
            activity = (AppCompatActivity) getActivity();
        }

        apiService = ApiClient.getClient(activity).create(ApiService.class);

        userDao = MoviesDatabase.getInstance(activity).userDao();

        // Vector drawables from resources need explicit support before Lollipop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_comments, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposable.dispose();
        actionDisposable.dispose();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a host activity the view lookups below cannot run, so setup is skipped.
        if (activity == null) {
            return;
        }

        ((MaterialButton) activity.findViewById(R.id.commentsOptions)).setOnClickListener(this::showOptionsMenu);

        // The list is initialised only when arguments are present; without them no comments are
        // loaded.
        if (getArguments() != null) {
            mUid = CommentsFragmentArgs.fromBundle(getArguments()).getUid();
            int count = CommentsFragmentArgs.fromBundle(getArguments()).getCount();
            ((AppCompatTextView) activity.findViewById(R.id.countComments)).setText(String.format(Locale.getDefault(), "%,d", count));
            initList();
        }
    }

    private void fetchComments(int page) {
        isFinishedList = false;
        ((MainActivity) activity).showProgress();

        // Clears the pending page and user loads; a delete or send still running is kept.
        disposable.clear();

        // Loads the stored user asynchronously; the comments response may arrive before mUser is
        // set, so assignUser redraws the header too.
        disposable.add(userDao.getUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::assignUser));

        DisposableSingleObserver<List<Comment>> observer = new DisposableSingleObserver<List<Comment>>() {
            @Override
            public void onSuccess(List<Comment> value) {
                ((MainActivity) activity).hideProgress(null);
                // An empty response changes nothing. A response whose first element carries an
                // error marks the end of the list, and on page 0 it shows only the header.
                if (value.size() > 0) {
                    if (!TextUtils.isEmpty(value.get(0).getError())) {
                        if (page == 0) {
                            commentsAdapter.addHeader(mUser);
                            commentsAdapter.notifyDataSetChanged();
                        }
                        isFinishedList = true;
                    } else if (page == 0) {
                        commentsAdapter.replaceList(mUser, value);
                        commentsRecyclerView.scrollToPosition(0);
                        // A full page of 12 leaves paging open; 11 or fewer marks the list as
                        // finished.
                        isFinishedList = value.size() < 12;
                    } else {
                        commentsAdapter.addItems(value, page + 1);
                        isFinishedList = value.size() < 12;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                ((MainActivity) activity).hideProgress(e.getMessage());
            }
        };
        // The page value is 0 for a fresh load; later loads pass the value computed by the scroll
        // listener.
        apiService.fetchComments(mUid, mOrder, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        disposable.add(observer);
    }

    private void initList() {
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);

        commentsRecyclerView = activity.findViewById(R.id.list);
        commentsRecyclerView.setHasFixedSize(true);
        commentsRecyclerView.setLayoutManager(linearLayoutManager);
        commentsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isFinishedList && isScrolling) {
                    int currentItems = linearLayoutManager.getChildCount();
                    int scrolledOutItems = linearLayoutManager.findFirstVisibleItemPosition();
                    int totalItems = linearLayoutManager.getItemCount();
                    // The sum equals the total when the last item is on screen. For example, 5
                    // visible rows starting at position 8 with 13 items give 5 + 8 = 13, so the
                    // next load is requested with the value 12.
                    if (currentItems + scrolledOutItems == totalItems) {
                        isScrolling = false;
                        fetchComments(linearLayoutManager.getItemCount() - 1);
                    }
                }
            }
        });
        // The adapter is created before the first fetch because onSuccess writes into
        // commentsAdapter and commentsRecyclerView.
        commentsAdapter = new CommentsAdapter(this);
        commentsRecyclerView.setAdapter(commentsAdapter);
        fetchComments(0);
    }

    @Override
    public void DeleteComment(String uid, int commentid, String userid, int position) {
        // The fragment's own mUid is sent with the request. The row at position is removed only
        // when the response has no error, and failures go to hideProgress.
        actionDisposable.add(apiService.deleteComment(mUid, commentid, userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(comment -> deleteComment(position, comment), error -> ((MainActivity) activity).hideProgress(error.getMessage())));
    }

    void deleteComment(int position, Comment comment) {
        if (TextUtils.isEmpty(comment.getError())) {
            commentsAdapter.deleteComment(position);
        }
    }

    @Override
    public void ExitClick() {
        // Removes the stored user on the io thread, then clears the adapter's user and the
        // logged-in flag on the main thread.
        actionDisposable.add(userDao.deleteUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::logout));
    }

    void logout() {
        commentsAdapter.setUserLogged(null);
        Settings.getInstance(activity).isUserLogged(false);
    }

    @Override
    public void LoginClick() {
        Intent intent = new Intent(activity, LoginActivity.class);
        loginResultLauncher.launch(intent, null);
    }

    @Override
    public void SendComment(String text) {
        // Text of 3 characters or fewer, or a user who is not logged in, is ignored without
        // feedback. The send needs mUser to be set, either from the database or from login.
        if (text.length() > 3) {
            Settings settings = Settings.getInstance(activity);
            if (settings.isUserLogged()) {
                try {
                    // escapeJava turns quotes, control characters and non-ASCII into escape
                    // sequences, for example a newline into "\n", so the body can be longer than
                    // the text typed. The escaped body is sent as is.
                    String body = StringEscapeUtils.escapeJava(text);
                    if (body.length() > 140) {
                        String t = body.substring(0, 140);
                        StringEscapeUtils.unescapeJava(t);
                    }
                    actionDisposable.add(apiService.sendComment(mUid, mUser.getId(), body)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(comment -> addComment(comment), error -> ((MainActivity) activity).hideProgress(error.getMessage())));
                } catch (Exception e) {
                    // Any exception while building the request is logged and reported with a short
                    // toast.
                    e.printStackTrace();
                    Toast.makeText(activity, "Comment not sent", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    void addComment(Comment comment) {
        // A null error means success. The avatar and the "name#discriminator" label are filled in
        // locally from mUser, for example "name#1234", before the comment is added at the top.
        if (comment.getError() == null) {
            comment.setAvatar(mUser.getAvatar());
            comment.setUsername(mUser.getUsername() + "#" + mUser.getDiscriminator());
            commentsAdapter.addComment(comment);
            commentsRecyclerView.scrollToPosition(0);
        }
    }

    boolean toggleOrder(MenuItem item) {
        // Flips the order and reloads from page 0, which replaces the list and scrolls back to the
        // top.
        mOrder = mOrder.equals("DESC") ? "ASC" : "DESC";
        fetchComments(0);
        return true;
    }

    void showOptionsMenu(View v) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.setOnMenuItemClickListener(this::toggleOrder);
        // The single item's label names the order the toggle switches to: while sorting "DESC" it
        // offers the oldest comments first.
        popup.getMenu().add(0, 1, 1, mOrder.equals("DESC") ? "Mais antigos" : "Mais recentes");
        popup.show();
    }
}
