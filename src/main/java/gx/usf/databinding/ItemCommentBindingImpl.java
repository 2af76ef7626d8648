/*
 * Binds a Comment to a comment row. The constructor locates the row's views, and executeBindings
 * passes the comment text to the comment view and the username with the timestamp to the username
 * view through CommentsAdapter helpers. The comment is not observed, so the row refreshes only
 * when setItemComment or invalidateAll marks mDirtyFlags and requests a rebind.
 */
package gx.usf.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import gx.usf.R;

public class ItemCommentBindingImpl extends ItemCommentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 5 hold views found by id. Slots 0 to 2 hold the root, username and comment,
        // which the constructor reads and whose tags it clears.
        sViewsWithIds.put(R.id.avatar, 3);
        sViewsWithIds.put(R.id.moreOptions, 4);
        sViewsWithIds.put(R.id.divider, 5);
    }
    /**
     * Bit 0x1 marks a new comment and 0x2 a full refresh. The -1 start keeps bindings pending
     * until the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 0 means no observable fields are registered, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.view.View) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.comment.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.username.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR. Bit 0x2 alone already satisfies the 0x3 mask in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 8 is the only one accepted. Any other id returns false and changes nothing.
        if (8 == variableId) {
            setItemComment((gx.usf.network.model.Comment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemComment(@Nullable gx.usf.network.model.Comment ItemComment) {
        // There is no updateRegistration call, so later changes inside the same Comment object are
        // not seen until setItemComment or invalidateAll runs again.
        this.mItemComment = ItemComment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock keeps a comment set during this pass for the
            // next pass.
            mDirtyFlags = 0;
        }
        java.lang.String itemCommentTimeStamp = null;
        java.lang.String itemCommentUsername = null;
        java.lang.String itemCommentComment = null;
        gx.usf.network.model.Comment itemComment = mItemComment;

        // Mask 0x3 covers both a new comment and a full refresh. With a null comment, all three
        // strings stay null and are still handed to the helpers, so the row's previous content is
        // replaced by whatever the helpers make of null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (itemComment != null) {
                    // read itemComment.timeStamp
                    itemCommentTimeStamp = itemComment.getTimeStamp();
                    // read itemComment.username
                    itemCommentUsername = itemComment.getUsername();
                    // read itemComment.comment
                    itemCommentComment = itemComment.getComment();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            gx.usf.view.adapter.CommentsAdapter.commentUnescape(this.comment, itemCommentComment);
            // The username view receives both the name and the timestamp. How the two are combined
            // is up to relativeTimeSpan.
            gx.usf.view.adapter.CommentsAdapter.relativeTimeSpan(this.username, itemCommentUsername, itemCommentTimeStamp);
        }
    }
}
