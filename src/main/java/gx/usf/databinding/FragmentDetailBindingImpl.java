/*
 * Binds a DetailViewModel to the detail screen's views. It looks up the views in the inflated
 * layout, observes the view model, and copies its values into text, images, visibility, colours
 * and click listeners. A change arrives through setDetailMovie or onFieldChange, and each of these
 * ORs a bit into mDirtyFlags and asks for a rebind. executeBindings later takes and clears those
 * bits and refreshes only the views whose mask they hit. The flags are read and written under the
 * instance lock, so a change made while executeBindings runs is kept for the next pass. The
 * trailer click goes through mCallback1 to _internalCallbackOnClick, and the synopsis click goes
 * through OnClickListenerImpl.
 */
package gx.usf.databinding;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import gx.usf.R;

public class FragmentDetailBindingImpl extends FragmentDetailBinding implements gx.usf.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.contentDetail, 20);
        sViewsWithIds.put(R.id.overlay, 21);
        sViewsWithIds.put(R.id.playContent, 22);
        sViewsWithIds.put(R.id.contentOptions, 23);
        sViewsWithIds.put(R.id.tvError, 24);
        sViewsWithIds.put(R.id.progress, 25);
        sViewsWithIds.put(R.id.categories, 26);
        sViewsWithIds.put(R.id.openComments, 27);
        sViewsWithIds.put(R.id.tvComments, 28);
        sViewsWithIds.put(R.id.suggestions, 29);
    }
    /**
     * Each bit marks one source. 0x1 is a new or wholly changed view model, 0x2 to 0x1000 are
     * single properties as mapped in onChangeDetailMovie, and 0x2000 is a full refresh. Starting
     * at -1 keeps hasPendingBindings true until the constructor's invalidateAll replaces it with
     * 0x2000.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final android.view.View mboundView16;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView17;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView18;
    @NonNull
    private final android.view.View mboundView19;
    /**
     * Click listener for the trailer view, created once in the constructor. It forwards to
     * _internalCallbackOnClick with source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Kept across passes so a rebind doesn't create a new synopsis listener each time.
     * executeBindings only swaps the view model inside it.
     */
    private OnClickListenerImpl mDetailMovieExpandSinopseAndroidViewViewOnClickListener;

    public FragmentDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A slot count of 30 covers indices 0 to 29, the highest of which are the id-mapped views
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private FragmentDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only the view model, which setDetailMovie
        // registers in slot 0. Each cast must match the view type in the layout, or construction
        // fails with ClassCastException.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[26]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[20]
            , (android.widget.LinearLayout) bindings[23]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (android.view.View) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[22]
            , (android.widget.ProgressBar) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            );
        // Clears the tags of the views looked up by tag. The root then receives this binding as
        // its tag through setRootTag.
        this.age.setTag(null);
        this.back.setTag(null);
        this.btnDub.setTag(null);
        this.btnLeg.setTag(null);
        this.epsList.setTag(null);
        this.fav.setTag(null);
        this.imdb.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView16 = (android.view.View) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (androidx.appcompat.widget.AppCompatTextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (androidx.appcompat.widget.AppCompatImageView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.view.View) bindings[19];
        this.mboundView19.setTag(null);
        this.name.setTag(null);
        this.picture.setTag(null);
        this.play.setTag(null);
        this.rname.setTag(null);
        this.sinopse.setTag(null);
        this.time.setTag(null);
        this.trailer.setTag(null);
        this.year.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new gx.usf.generated.callback.OnClickListener(this, 1);
        // Schedules the first full pass. Until it runs, the views show only what the layout itself
        // sets.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR. Every mask tested in executeBindings contains 0x2000, so
                // this one bit forces every block, including the trailer listener block that only
                // this bit reaches, and older bits become redundant.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including the -1 held before the first
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 3 is the only one handled. Any other id returns false and leaves the binding
        // unchanged.
        if (3 == variableId) {
            setDetailMovie((gx.usf.view.viewmodel.DetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDetailMovie(@Nullable gx.usf.view.viewmodel.DetailViewModel DetailMovie) {
        // Moves the slot 0 observer to the new object, so that object's property changes reach
        // onFieldChange.
        updateRegistration(0, DetailMovie);
        this.mDetailMovie = DetailMovie;
        synchronized(this) {
            // Bit 0x1 is in every mask except the trailer-only one, so all properties are reread
            // from the new object. The trailer click reads mDetailMovie at click time and needs no
            // refresh.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so any other id is ignored and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeDetailMovie((gx.usf.view.viewmodel.DetailViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetailMovie(gx.usf.view.viewmodel.DetailViewModel DetailMovie, int fieldId) {
        // Field id 0 stands for a change of the whole object and sets the same bit as
        // setDetailMovie. Each later branch maps one property to its own bit, and returning true
        // lets the base class schedule a rebind. A field id not listed here returns false and
        // leaves the views unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // picture
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // realName
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // movie
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // favorite
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // age
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // time
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // year
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // imdb
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // dub
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // leg
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // sinopse
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // commentsCount
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared together under the lock. A change landing during
            // this pass therefore sets a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when detailMovie is null: 0 for numbers, false
        // for flags, and null for strings and the synopsis listener.
        int androidxDatabindingViewDataBindingSafeUnboxDetailMovieTime = 0;
        int detailMovieYear = 0;
        boolean detailMovieMovie = false;
        java.lang.String stringValueOfDetailMovieYear = null;
        java.lang.String detailMovieSinopse = null;
        int colorOrangeMboundView16BooleanColorGreen = 0;
        int viewGONEViewVISIBLE = 0;
        int colorOrangeMboundView19BooleanColorGreen = 0;
        int detailMovieAge = 0;
        double detailMovieImdb = 0.0;
        int detailMovieCommentsCount = 0;
        gx.usf.view.viewmodel.DetailViewModel detailMovie = mDetailMovie;
        boolean detailMovieDubJavaLangObjectNull = false;
        int detailMovieDubVISIBLEViewGONE = 0;
        int colorOrangeMboundView17BooleanColorGreen = 0;
        int viewVISIBLEViewGONE = 0;
        gx.usf.network.model.Movie detailMovieDetailMovie = null;
        java.lang.String detailMovieName = null;
        int colorOrangeMboundView18BooleanColorGreen = 0;
        java.lang.String detailMovieRealName = null;
        java.lang.String detailMoviePicture = null;
        java.lang.String stringFormatTimeResourcesGetStringTimeFormatAndroidArrayFormatArgsDetailMovieTime = null;
        boolean detailMovieLegJavaLangObjectNull = false;
        java.lang.String commentsCountJavaLangStringValueOfDetailMovieCommentsCount = null;
        int viewGONEViewVISIBLE1 = 0;
        boolean detailMovieFavorite = false;
        OnClickListenerImpl detailMovieExpandSinopseAndroidViewViewOnClickListener = null;

        // Each block computes its value only if its mask meets the dirty bits. For example, a
        // change to year alone gives dirtyFlags 0x80. Because 0x80 & 0x2081 is nonzero, the year
        // string is rebuilt, while 0x80 & 0x2101 is 0, so imdb is neither read nor rewritten.
        if ((dirtyFlags & 0x2081L) != 0) {
                if (detailMovie != null) {
                    // read detailMovie.year
                    detailMovieYear = detailMovie.getYear();
                }


                // read String.valueOf(detailMovie.year)
                stringValueOfDetailMovieYear = java.lang.String.valueOf(detailMovieYear);
        }
        if ((dirtyFlags & 0x2101L) != 0) {



                if (detailMovie != null) {
                    // read detailMovie.imdb
                    detailMovieImdb = detailMovie.getImdb();
                }
        }
        if ((dirtyFlags & 0x2001L) != 0) {



                if (detailMovie != null) {
                    // read detailMovie.detailMovie
                    detailMovieDetailMovie = detailMovie.getDetailMovie();

                    // Created lazily once; later passes only replace its view model. setValue
                    // returns the listener itself for a non-null model.
                    if (mDetailMovieExpandSinopseAndroidViewViewOnClickListener == null) {
                        mDetailMovieExpandSinopseAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    detailMovieExpandSinopseAndroidViewViewOnClickListener = mDetailMovieExpandSinopseAndroidViewViewOnClickListener.setValue(detailMovie);
                }
                // The nested movie object can be null even when the view model isn't. In that case
                // the name stays null and the name view gets null text.
                if (detailMovieDetailMovie != null) {
                    // read detailMovie.detailMovie::name
                    detailMovieName = detailMovieDetailMovie.getName();
                }
        }
        if ((dirtyFlags & 0x2009L) != 0) {
                if (detailMovie != null) {
                    // read detailMovie.isMovie()
                    detailMovieMovie = detailMovie.isMovie();
                }
            if((dirtyFlags & 0x2009L) != 0) {
                if(detailMovieMovie) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x800000L;
                        dirtyFlags |= 0x8000000L;
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x400000L;
                        dirtyFlags |= 0x4000000L;
                        dirtyFlags |= 0x10000000L;
                }
            }


                // read detailMovie.movie ? @color/colorOrange : @color/colorGreen
                colorOrangeMboundView16BooleanColorGreen = detailMovieMovie ? getColorFromResource(mboundView16, R.color.colorOrange) : getColorFromResource(mboundView16, R.color.colorGreen);
                // read detailMovie.movie ? View.GONE : View.VISIBLE
                viewGONEViewVISIBLE = detailMovieMovie ? View.GONE : View.VISIBLE;
                // read detailMovie.movie ? @color/colorOrange : @color/colorGreen
                colorOrangeMboundView19BooleanColorGreen = detailMovieMovie ? getColorFromResource(mboundView19, R.color.colorOrange) : getColorFromResource(mboundView19, R.color.colorGreen);
                // read detailMovie.movie ? @color/colorOrange : @color/colorGreen
                colorOrangeMboundView18BooleanColorGreen = detailMovieMovie ? getColorFromResource(mboundView18, R.color.colorOrange) : getColorFromResource(mboundView18, R.color.colorGreen);
                // read detailMovie.movie ? @color/colorOrange : @color/colorGreen
                colorOrangeMboundView17BooleanColorGreen = detailMovieMovie ? getColorFromResource(mboundView17, R.color.colorOrange) : getColorFromResource(mboundView17, R.color.colorGreen);
                // read detailMovie.movie ? View.VISIBLE : View.GONE
                viewVISIBLEViewGONE = detailMovieMovie ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x2005L) != 0) {



                if (detailMovie != null) {
                    // read detailMovie.realName
                    detailMovieRealName = detailMovie.getRealName();
                }
        }
        if ((dirtyFlags & 0x2021L) != 0) {



                if (detailMovie != null) {
                    // read detailMovie.age
                    detailMovieAge = detailMovie.getAge();
                }
        }
        if ((dirtyFlags & 0x2801L) != 0) {



                if (detailMovie != null) {
                    // read detailMovie.sinopse
                    detailMovieSinopse = detailMovie.getSinopse();
                }
        }
        if ((dirtyFlags & 0x2201L) != 0) {



                if (detailMovie != null) {
                    // read (detailMovie.dub) != (null)
                    detailMovieDubJavaLangObjectNull = detailMovie.getDub() != null;
                }
            if((dirtyFlags & 0x2201L) != 0) {
                if(detailMovieDubJavaLangObjectNull) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
                // read (detailMovie.dub) != (null) ? View.VISIBLE : View.GONE
                detailMovieDubVISIBLEViewGONE = (detailMovieDubJavaLangObjectNull) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x2041L) != 0) {


                if (detailMovie != null) {
                    // read detailMovie.time
                    androidxDatabindingViewDataBindingSafeUnboxDetailMovieTime = detailMovie.getTime();
                }


                // read @string/time_format
                stringFormatTimeResourcesGetStringTimeFormatAndroidArrayFormatArgsDetailMovieTime = java.lang.String.format(this.time.getResources().getString(R.string.time_format), java.lang.Integer.valueOf(androidxDatabindingViewDataBindingSafeUnboxDetailMovieTime));
        }
        if ((dirtyFlags & 0x2003L) != 0) {



                if (detailMovie != null) {
                    // read detailMovie.picture
                    detailMoviePicture = detailMovie.getPicture();
                }
        }
        if ((dirtyFlags & 0x2401L) != 0) {



                if (detailMovie != null) {
                    // read (detailMovie.leg) != (null)
                    detailMovieLegJavaLangObjectNull = detailMovie.getLeg() != null;
                }
            if((dirtyFlags & 0x2401L) != 0) {
                if(detailMovieLegJavaLangObjectNull) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
                // read (detailMovie.leg) != (null) ? View.VISIBLE : View.GONE
                viewGONEViewVISIBLE1 = (detailMovieLegJavaLangObjectNull) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3001L) != 0) {


                if (detailMovie != null) {
                    // read detailMovie.commentsCount
                    detailMovieCommentsCount = detailMovie.getCommentsCount();
                }


                // read @string/comments_format
                commentsCountJavaLangStringValueOfDetailMovieCommentsCount = java.lang.String.format(this.mboundView17.getResources().getString(R.string.comments_format), java.lang.Integer.valueOf(detailMovieCommentsCount));
        }
        if ((dirtyFlags & 0x2011L) != 0) {



                if (detailMovie != null) {
                    // read detailMovie.favorite
                    detailMovieFavorite = detailMovie.isFavorite();
                }
        }
        // This phase writes the values computed above, using the same masks. Each view is touched
        // only when its source changed or a full refresh is pending.
        if ((dirtyFlags & 0x2021L) != 0) {

            gx.usf.utils.BindingAdapterUtils.age(this.age, detailMovieAge);
        }
        if ((dirtyFlags & 0x2003L) != 0) {

            // One picture value feeds both the cover in back and the image in picture.
            gx.usf.utils.BindingAdapterUtils.loadCover(this.back, detailMoviePicture);
            gx.usf.utils.BindingAdapterUtils.loadPicture(this.picture, detailMoviePicture, true);
        }
        if ((dirtyFlags & 0x2201L) != 0) {

            this.btnDub.setVisibility(detailMovieDubVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x2401L) != 0) {

            this.btnLeg.setVisibility(viewGONEViewVISIBLE1);
        }
        if ((dirtyFlags & 0x2009L) != 0) {

            this.epsList.setVisibility(viewGONEViewVISIBLE);
            this.mboundView16.setBackground(new ColorDrawable(colorOrangeMboundView16BooleanColorGreen));
            this.mboundView17.setTextColor(colorOrangeMboundView17BooleanColorGreen);
            this.mboundView19.setBackground(new ColorDrawable(colorOrangeMboundView19BooleanColorGreen));
            this.play.setVisibility(viewVISIBLEViewGONE);
            // setImageTintList exists from API 21. On older devices mboundView18 keeps its layout
            // tint while the other accents still change.
            if (getBuildSdkInt() >= 21) {
                this.mboundView18.setImageTintList(android.content.res.ColorStateList.valueOf(colorOrangeMboundView18BooleanColorGreen));
            }
        }
        if ((dirtyFlags & 0x2011L) != 0) {

            this.fav.setChecked(detailMovieFavorite);
        }
        if ((dirtyFlags & 0x2101L) != 0) {

            gx.usf.utils.BindingAdapterUtils.imdb(this.imdb, detailMovieImdb);
        }
        if ((dirtyFlags & 0x3001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView17, commentsCountJavaLangStringValueOfDetailMovieCommentsCount);
        }
        if ((dirtyFlags & 0x2001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, detailMovieName);
            // This block runs under mask 0x2001, so a new view model also swaps the synopsis
            // listener. A null view model sets a null listener, which removes the click handler.
            this.sinopse.setOnClickListener(detailMovieExpandSinopseAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x2005L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rname, detailMovieRealName);
        }
        if ((dirtyFlags & 0x2801L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sinopse, detailMovieSinopse);
        }
        if ((dirtyFlags & 0x2041L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, stringFormatTimeResourcesGetStringTimeFormatAndroidArrayFormatArgsDetailMovieTime);
        }
        // Only a full refresh reaches this block. That is enough, because mCallback1 never changes
        // and looks up the view model on each click.
        if ((dirtyFlags & 0x2000L) != 0) {

            this.trailer.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x2081L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.year, stringValueOfDetailMovieYear);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // detailMovie != null
        boolean detailMovieJavaLangObjectNull = false;
        // detailMovie
        gx.usf.view.viewmodel.DetailViewModel detailMovie = mDetailMovie;



        // The view model is read once into a local at click time, so a concurrent setDetailMovie
        // can't turn it null between the check and the call. With no view model, the click does
        // nothing.
        detailMovieJavaLangObjectNull = (detailMovie) != (null);
        if (detailMovieJavaLangObjectNull) {




            // sourceId isn't checked because mCallback1 is the only callback here. The trailer
            // value is also read at click time.
            detailMovie.openTrailer(callbackArg_0, detailMovie.getTrailer());
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private gx.usf.view.viewmodel.DetailViewModel value;
        /**
         * Returns null for a null model, so the caller attaches no listener instead of one that
         * would fail when clicked.
         */
        public OnClickListenerImpl setValue(gx.usf.view.viewmodel.DetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.expandSinopse(arg0);
        }
    }
}
