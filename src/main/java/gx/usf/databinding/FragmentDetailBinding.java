/*
 * Binds the fragment_detail layout. It holds typed references to the layout's views and a
 * DetailViewModel that a concrete subclass receives through setDetailMovie. Instances come from
 * the static inflate and bind helpers, which all route to ViewDataBinding's inflateInternal or
 * bind with R.layout.fragment_detail. They pass a binding component, which is null unless a caller
 * supplies one. The views are passed into the constructor once, and the final fields are never
 * reassigned.
 */
package gx.usf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import gx.usf.R;
import gx.usf.view.viewmodel.DetailViewModel;

public abstract class FragmentDetailBinding extends ViewDataBinding {
    public final AppCompatTextView age;
    public final AppCompatImageView back;
    public final MaterialButton btnDub;
    public final MaterialButton btnLeg;
    public final RecyclerView categories;
    public final LinearLayoutCompat contentDetail;
    public final LinearLayout contentOptions;
    public final MaterialButton epsList;
    public final MaterialButton fav;
    public final AppCompatTextView imdb;
    public final AppCompatTextView name;
    public final ConstraintLayout openComments;
    public final View overlay;
    public final AppCompatImageView picture;
    public final MaterialButton play;
    public final LinearLayoutCompat playContent;
    public final ProgressBar progress;
    public final AppCompatTextView rname;
    public final AppCompatTextView sinopse;
    public final RecyclerView suggestions;
    public final AppCompatTextView time;
    public final MaterialButton trailer;
    public final AppCompatTextView tvComments;
    public final AppCompatTextView tvError;
    public final AppCompatTextView year;
    /**
     * This field is not set by the constructor, so it stays null until an implementation of
     * setDetailMovie assigns it.
     */
    public DetailViewModel mDetailMovie;

    /**
     * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding; each view
     * argument is stored in the field of the same name, so callers must pass the views in the
     * declared order.
     */
    public FragmentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView age, AppCompatImageView back, MaterialButton btnDub,
            MaterialButton btnLeg, RecyclerView categories,
            LinearLayoutCompat contentDetail, LinearLayout contentOptions, MaterialButton epsList,
            MaterialButton fav, AppCompatTextView imdb, AppCompatTextView name,
            ConstraintLayout openComments, View overlay, AppCompatImageView picture,
            MaterialButton play, LinearLayoutCompat playContent, ProgressBar progress,
            AppCompatTextView rname, AppCompatTextView sinopse, RecyclerView suggestions,
            AppCompatTextView time, MaterialButton trailer, AppCompatTextView tvComments,
            AppCompatTextView tvError, AppCompatTextView year) {
        super(_bindingComponent, _root, _localFieldCount);
        this.age = age;
        this.back = back;
        this.btnDub = btnDub;
        this.btnLeg = btnLeg;
        this.categories = categories;
        this.contentDetail = contentDetail;
        this.contentOptions = contentOptions;
        this.epsList = epsList;
        this.fav = fav;
        this.imdb = imdb;
        this.name = name;
        this.openComments = openComments;
        this.overlay = overlay;
        this.picture = picture;
        this.play = play;
        this.playContent = playContent;
        this.progress = progress;
        this.rname = rname;
        this.sinopse = sinopse;
        this.suggestions = suggestions;
        this.time = time;
        this.trailer = trailer;
        this.tvComments = tvComments;
        this.tvError = tvError;
        this.year = year;
    }

    /**
     * No default component is looked up; null is passed as the binding component
     * instead.
     */
    public static FragmentDetailBinding inflate(LayoutInflater inflater) {
        // Delegates with a null component to the two-argument overload, which inflates without a
        // parent.
        return inflate(inflater, null);
    }

    public static FragmentDetailBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflater adds the new view to root; the binding is returned
        // in both cases.
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    public static FragmentDetailBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
        // inflateInternal inflates the layout id and builds the binding for it; the type argument
        // gives the result its declared type.
        return ViewDataBinding
                .<FragmentDetailBinding>inflateInternal(inflater, R.layout.fragment_detail, root,
                                                        attachToRoot, _bindingComponent);
    }

    @Deprecated
    public static FragmentDetailBinding inflate(LayoutInflater inflater,
            Object _bindingComponent) {
        // Root is null and attachToRoot is false, so the view is created with no parent and
        // attached nowhere.
        return ViewDataBinding
                .<FragmentDetailBinding>inflateInternal(inflater, R.layout.fragment_detail, null,
                                                        false, _bindingComponent);
    }

    public static FragmentDetailBinding bind(View view) {
        // Binds a view that was already inflated from fragment_detail, without a binding
        // component.
        return bind(view, null);
    }

    @Deprecated
    public static FragmentDetailBinding bind(View view,
            Object _bindingComponent) {
        // Passes the layout id to ViewDataBinding's static bind so it builds the binding for that
        // layout, then casts the result to this type.
        return (FragmentDetailBinding) bind(_bindingComponent, view, R.layout.fragment_detail);
    }

    public DetailViewModel getDetailMovie() {
        return mDetailMovie;
    }

    /**
     * Implemented by a concrete subclass; getDetailMovie only reads mDetailMovie, so it returns a
     * new model only if that implementation assigns the field.
     */
    public abstract void setDetailMovie(DetailViewModel detailMovie);
}
