/*
 * Abstract binding for the item_movie layout: five view references plus the @Bindable slot
 * mItemMovie, which holds the ItemViewModel shown in a list row. Callers get an instance from
 * inflate or bind, which route R.layout.item_movie through ViewDataBinding. They then pass a model
 * to setItemMovie, whose implementation stores it and schedules the views to be refreshed from it.
 * getItemMovie only returns the last model stored, or null before the first set.
 */
package gx.usf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import gx.usf.R;
import gx.usf.view.viewmodel.ItemViewModel;

public abstract class ItemMovieBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivPicture;

  @NonNull
  public final View notification;

  @NonNull
  public final AppCompatTextView tvInfo;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  /**
   * Written only through the subclass's setItemMovie; reading it directly skips no logic, but
   * writing it directly would not refresh any view.
   */
  @Bindable
  public ItemViewModel mItemMovie;

  /**
   * The subclass passes 1 as the observed-field count, for the item model it registers.
   */
  public ItemMovieBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivPicture, View notification, AppCompatTextView tvInfo,
      AppCompatTextView tvName, AppCompatTextView tvSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPicture = ivPicture;
    this.notification = notification;
    this.tvInfo = tvInfo;
    this.tvName = tvName;
    this.tvSubtitle = tvSubtitle;
  }

  @NonNull
  public static ItemMovieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMovieBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Root and attachToRoot keep their LayoutInflater meaning: root supplies layout params, and
    // true also adds the view to root.
    return ViewDataBinding.<ItemMovieBinding>inflateInternal(inflater, R.layout.item_movie, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMovieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMovieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, as the other overloads with root null and
    // attachToRoot false do.
    return ViewDataBinding.<ItemMovieBinding>inflateInternal(inflater, R.layout.item_movie, null, false, component);
  }

  public static ItemMovieBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMovieBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from item_movie, otherwise the cast fails.
    return (ItemMovieBinding)bind(component, view, R.layout.item_movie);
  }

  /**
   * Implementations must register the model for change events as well as store it, or later
   * property changes would not reach the views.
   */
  public abstract void setItemMovie(@Nullable ItemViewModel itemMovie);

  @Nullable
  public ItemViewModel getItemMovie() {
    return mItemMovie;
  }
}
