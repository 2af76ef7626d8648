/*
 * Drives a comment thread in a RecyclerView in which row 0 is always a header and every later row
 * a comment. The header shows a login button when no user is set, or the user's avatar, a comment
 * box and an exit menu when one is; comment rows are filled through data binding and load each
 * author's avatar with Glide. Taps on login, send, exit and delete go to a CommentsListener, while
 * addComment, addItems, deleteComment and replaceList change the list and send the matching change
 * notifications. Two static binding adapters format the comment text and the author line.
 */
package gx.usf.view.adapter;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import gx.usf.R;
import gx.usf.databinding.ItemCommentBinding;
import gx.usf.databinding.ItemCommentHeaderBinding;
import gx.usf.network.model.Comment;
import gx.usf.network.model.User;
import gx.usf.utils.GlideApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.apache.commons.text.StringEscapeUtils;

public class CommentsAdapter extends RecyclerView.Adapter {

    /**
     * getItemViewType gives HEADER_ITEM only for position 0 and COMMENT_ITEM for every other
     * position.
     */
    private static final int HEADER_ITEM = 0;
    private static final int COMMENT_ITEM = 1;

    private CommentsListener mListener;
    /**
     * An empty Comment holds index 0 for the header row, so real comments start at index 1.
     */
    private List<Comment> mList;
    /**
     * Null means no one is logged in; it picks the header layout and whether Delete is offered.
     */
    private User userLogged;

    /**
     * unescapeJava turns escape sequences, such as a backslash followed by n, into real characters
     * before display.
     */
    @BindingAdapter("comment")
    public static void commentUnescape(AppCompatTextView view, String comment) {
        view.setText(StringEscapeUtils.unescapeJava(comment));
    }

    /**
     * Data binding calls this only when both attributes are set; the text reads as the author, a
     * bullet, then a relative time such as "5 minutes ago".
     */
    @BindingAdapter(value = {"author", "date"})
    public static void relativeTimeSpan(AppCompatTextView view, String author, String date) {
        String time = DateUtils.getRelativeTimeSpanString(getTimeMilliSec(date)).toString();
        String text = String.format(Locale.getDefault(), "%s \u2022 %s", author, time);
        view.setText(text);
    }

    public CommentsAdapter(CommentsListener listener) {
        mListener = listener;
        mList = new ArrayList<>();
    }

    /**
     * Parses the text as GMT; when parsing fails or gives null, 0 is returned rather than an
     * exception.
     */
    private static long getTimeMilliSec(String date) {
        long timeMilliseconds = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date mDate = format.parse(date);
            if (mDate != null) timeMilliseconds = mDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeMilliseconds;
    }

    /**
     * Inserting at index 1 puts the newest comment right under the header, so the header must
     * already be present. Later rows are rebound because each delete menu captured its position at
     * bind time.
     */
    public void addComment(Comment comment) {
        mList.add(1, comment);
        notifyItemInserted(1);
        notifyItemRangeChanged(1, mList.size());
    }

    /**
     * Adds the header slot only to an empty list, so repeated calls never add a second header; no
     * change is notified.
     */
    public void addHeader(User userLogged) {
        this.userLogged = userLogged;
        if (mList.size() == 0) mList.add(0, new Comment());
    }

    /**
     * pos must be at least 1 to keep the header at index 0.
     */
    public void addItems(List<Comment> comments, int pos) {
        mList.addAll(pos, comments);
        notifyItemRangeInserted(pos, comments.size());
    }

    /**
     * Rebinding the rows after the removed one refreshes the positions their delete menus
     * captured.
     */
    public void deleteComment(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mList.size());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return HEADER_ITEM;
            default:
                return COMMENT_ITEM;
        }
    }

    /**
     * With no avatar hash, the default avatar index is the discriminator mod 5, e.g. "name#1234"
     * gives 1234 % 5 = 4. Without a numeric discriminator there is no default avatar.
     */
    private String getAvatarUrl(String avatar, String id, String username) {
        String discriminator = null;
        // Accepts a single '#' followed only by digits: "name#1234" gives "1234", while "a#b#1" or
        // "name#x" give no discriminator.
        if (username != null && username.matches("[^#]*#\\d+")) {
            discriminator = username.split("#")[1];
        }

        // An avatar hash takes precedence over the discriminator.
        if (avatar != null) {
            return "https://cdn.discordapp.com/avatars/" + id + "/" + avatar + ".png";
        } else if (discriminator != null) {
            return "https://cdn.discordapp.com/embed/avatars/" + (Integer.parseInt(discriminator) % 5) + ".png";
        } else {
            return null;
        }
    }

    /**
     * Id 2 is the Delete item added in onBindViewHolder; returning true marks any click as
     * handled.
     */
    private boolean handleDeleteMenuItem(Comment comment, int position, MenuItem item) {
        if (item.getItemId() == 2) {
            if (mListener != null) {
                mListener.DeleteComment(comment.getUid(), comment.getId(), userLogged.getId(), position);
            }
        }
        return true;
    }

    /**
     * Id 1 is the "Sair" item added in showOverflowMenu.
     */
    private boolean handleExitMenuItem(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == 1) {
            if (mListener != null) mListener.ExitClick();
        }
        return true;
    }

    private void handleLoginClick(View view) {
        if (mListener != null) mListener.LoginClick();
    }

    /**
     * Throws NullPointerException if the box's text is null; the box is cleared and loses focus
     * only when a listener received the text.
     */
    private void sendComment(HeaderViewHolder holder, View view) {
        if (mListener != null) {
            String comment = Objects.requireNonNull(holder.binding.addComment.getText()).toString();
            mListener.SendComment(comment);
            holder.binding.addComment.setText("");
            holder.binding.addComment.clearFocus();
        }
    }

    private void showOverflowMenu(View view) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.setOnMenuItemClickListener(this::handleExitMenuItem);
        popup.getMenu().add(0, 1, 1, "Sair");
        popup.show();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For the header row this is the empty Comment and is not used.
        Comment comment = mList.get(position);

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Visibility is set both ways because a header holder may be rebound after
            // setUserLogged changes the state.
            if (userLogged != null) {
                headerViewHolder.binding.login.setVisibility(View.GONE);
                headerViewHolder.binding.avatar.setVisibility(View.VISIBLE);
                headerViewHolder.binding.addCommentLayout.setVisibility(View.VISIBLE);
                headerViewHolder.binding.addCommentLayout.setEndIconOnClickListener(view -> sendComment(headerViewHolder, view));

                // With no avatar URL, the image view keeps what it already showed.
                if (userLogged.getAvatarUrl() != null) {
                    GlideApp.with(headerViewHolder.binding.avatar.getContext()).load(userLogged.getAvatarUrl()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).circleCrop().into(headerViewHolder.binding.avatar);
                }
                headerViewHolder.binding.avatar.setOnClickListener(this::showOverflowMenu);
            } else {
                headerViewHolder.binding.avatar.setVisibility(View.GONE);
                headerViewHolder.binding.addCommentLayout.setVisibility(View.GONE);
                headerViewHolder.binding.login.setVisibility(View.VISIBLE);
                headerViewHolder.binding.login.setOnClickListener(this::handleLoginClick);
            }
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.binding.setItemComment(comment);

            viewHolder.binding.moreOptions.setOnClickListener(view -> {
                PopupMenu popup = new PopupMenu(view.getContext(), view);

                // The lambda keeps the position from bind time, which is why inserts and deletes
                // rebind the rows that follow.
                popup.setOnMenuItemClickListener(item -> handleDeleteMenuItem(comment, position, item));
                // Delete is offered only when the logged user's id equals the comment's user id;
                // userLogged is read when the menu opens, not at bind time.
                if (userLogged != null && userLogged.getId().equals(comment.getUserid())) {
                    popup.getMenu().add(0, 2, 2, "Delete");
                }

                popup.show();
            });

            // The URL can be null when a comment has neither an avatar hash nor a numeric
            // discriminator.
            GlideApp.with(viewHolder.binding.avatar.getContext()).load(getAvatarUrl(comment.getAvatar(), comment.getUserid(), comment.getUsername())).diskCacheStrategy(DiskCacheStrategy.RESOURCE).circleCrop().into(viewHolder.binding.avatar);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case COMMENT_ITEM:
                ItemCommentBinding commentItemBinding = DataBindingUtil.inflate(inflater, R.layout.item_comment, parent, false);
                return new ItemViewHolder(commentItemBinding);
            case HEADER_ITEM:
                ItemCommentHeaderBinding commentHeaderBinding = DataBindingUtil.inflate(inflater, R.layout.item_comment_header, parent, false);
                return new HeaderViewHolder(commentHeaderBinding);
        }
        // getItemViewType returns only the two handled types; any other value ends here.
        throw new RuntimeException("No match for " + viewType + ".");
    }

    /**
     * Clearing first makes addHeader put the header back at index 0 before the comments.
     */
    public void replaceList(User userLogged, List<Comment> comments) {
        mList.clear();
        addHeader(userLogged);
        mList.addAll(comments);
        notifyDataSetChanged();
    }

    public void setUserLogged(User user) {
        userLogged = user;
        // Comment rows read userLogged only when their menu opens, so only the header needs
        // rebinding.
        notifyItemChanged(0);
    }

    public interface CommentsListener {
        void DeleteComment(String uid, int commentid, String userid, int position);

        void ExitClick();

        void LoginClick();

        void SendComment(String text);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ItemCommentHeaderBinding binding;

        public HeaderViewHolder(ItemCommentHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ItemCommentBinding binding;

        public ItemViewHolder(ItemCommentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
