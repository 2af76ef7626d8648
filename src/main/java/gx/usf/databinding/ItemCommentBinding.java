/*
 * Declares the view references and the comment variable for the item_comment layout, plus static
 * factories that inflate or bind that layout as this type. The abstract setItemComment is
 * implemented by ItemCommentBindingImpl, which pushes the comment into the views. getItemComment
 * returns whatever was last stored in mItemComment.
 */
package gx.usf.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import gx.usf.R;
import gx.usf.network.model.Comment;

public abstract class ItemCommentBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView avatar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView comment;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final com.google.android.material.button.MaterialButton moreOptions;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView username;
    /* nullable */
    public Comment mItemComment;

    public ItemCommentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView avatar
        , androidx.appcompat.widget.AppCompatTextView comment
        , android.view.View divider
        , com.google.android.material.button.MaterialButton moreOptions
        , androidx.appcompat.widget.AppCompatTextView username
    ) {
        // The local field count tells the base class how many observable slots to reserve.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.comment = comment;
        this.divider = divider;
        this.moreOptions = moreOptions;
        this.username = username;
    }
    public abstract void setItemComment(@Nullable Comment itemComment);
    @Nullable
    public Comment getItemComment() {
        return mItemComment;
    }

    @NonNull
    public static ItemCommentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // The short factories route to the component overloads with a null component. Every
        // inflate path therefore ends in inflateInternal with R.layout.item_comment.
        return inflate(inflater, null);
    }
    @NonNull
    public static ItemCommentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    @Deprecated
    public static ItemCommentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the layout maps to an ItemCommentBinding. A layout bound to any other
        // binding class would throw ClassCastException here.
        return (ItemCommentBinding)androidx.databinding.ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.item_comment, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static ItemCommentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (ItemCommentBinding)androidx.databinding.ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.item_comment, null, false, component);
    }
    @NonNull
    public static ItemCommentBinding bind(@NonNull android.view.View view) {
        // bind attaches to a view that is already inflated. That view must come from item_comment
        // for the cast in the two-argument overload to succeed.
        return bind(view, null);
    }
    @NonNull
    @Deprecated
    public static ItemCommentBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (ItemCommentBinding)bind(component, view, R.layout.item_comment);
    }
}
