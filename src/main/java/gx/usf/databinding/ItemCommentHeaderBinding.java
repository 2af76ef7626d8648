/*
 * Holds typed references to the six views of the item_comment_header layout, with static entry
 * points that either inflate that layout or attach to a view already inflated from it. Each
 * overload without a component argument fills in DataBindingUtil's default component and delegates
 * to its deprecated counterpart. The counterparts pass R.layout.item_comment_header to
 * ViewDataBinding's inflateInternal or bind, which return the concrete binding for that layout.
 * The view fields are final and are set once, by the constructor that a subclass calls.
 */
package gx.usf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gx.usf.R;

public abstract class ItemCommentHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText addComment;

  @NonNull
  public final TextInputLayout addCommentLayout;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final AppCompatTextView commentWarning;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView login;

  /**
   * Stores the six views exactly as a subclass supplies them, with no casting or null checks, and
   * passes the observed-field count straight to ViewDataBinding; the concrete class passes 0 here.
   */
  public ItemCommentHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText addComment, TextInputLayout addCommentLayout, AppCompatImageView avatar,
      AppCompatTextView commentWarning, View divider, AppCompatTextView login) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addComment = addComment;
    this.addCommentLayout = addCommentLayout;
    this.avatar = avatar;
    this.commentWarning = commentWarning;
    this.divider = divider;
    this.login = login;
  }

  @NonNull
  public static ItemCommentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, but with DataBindingUtil's default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCommentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Follows LayoutInflater rules: root, when given, supplies layout params, and attachToRoot
    // true also adds the inflated view to root.
    return ViewDataBinding.<ItemCommentHeaderBinding>inflateInternal(inflater, R.layout.item_comment_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCommentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCommentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With root null and attachToRoot false, the inflated view has no parent and gets no layout
    // params from one; the caller must add it somewhere.
    return ViewDataBinding.<ItemCommentHeaderBinding>inflateInternal(inflater, R.layout.item_comment_header, null, false, component);
  }

  public static ItemCommentHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCommentHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from item_comment_header, since bind looks up
    // the binding by that layout id.
    return (ItemCommentHeaderBinding)bind(component, view, R.layout.item_comment_header);
  }
}
