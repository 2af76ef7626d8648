/*
 * Maps one ItemViewModel onto the item_movie views. picture loads into ivPicture through
 * BindingAdapterUtils.loadPicture, name and realName become the texts of tvName and tvSubtitle,
 * info sets both the text and the visibility of tvInfo, and notification sets the visibility of
 * the notification view. setItemMovie registers the model as observed field 0 and marks bit 0x1.
 * Property changes reach onFieldChange, which marks one bit per property. executeBindings takes
 * and clears those bits under the lock, re-reads only the matching getters and updates only the
 * affected views. mDirtyFlags, guarded by synchronized(this), is the only state these paths share.
 */
package gx.usf.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public class ItemMovieBindingImpl extends ItemMovieBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are looked up by id, so mapBindings fills its 6 slots straight from the layout:
        // the root at 0 and the five bound views at 1 to 5.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemMovieBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemMovieBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from field order: 1 is ivPicture, 2 notification, 3 tvName, 4
        // tvSubtitle, 5 tvInfo. The 1 is the single observed field, the model.
        super(bindingComponent, root, 1
            , (AppCompatImageView) bindings[1]
            , (View) bindings[2]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[4]
            );
        this.ivPicture.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.notification.setTag(null);
        this.tvInfo.setTag(null);
        this.tvName.setTag(null);
        this.tvSubtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is tied to no property, but every update mask in executeBindings includes
                // it, so setting it alone refreshes all five views.
                mDirtyFlags = 0x40L;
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
        // variable id of itemMovie
        if (9 == variableId) {
            setItemMovie((gx.usf.view.viewmodel.ItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemMovie(@Nullable gx.usf.view.viewmodel.ItemViewModel ItemMovie) {
        // Slot 0 now observes the new model in place of the previous one. Passing null stores
        // null, and the next pass then writes null texts and GONE visibility.
        updateRegistration(0, ItemMovie);
        this.mItemMovie = ItemMovie;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding that property 9 changed, then schedules
        // executeBindings; the views are not updated inside this call.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the model, is ever registered, so every other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeItemMovie((gx.usf.view.viewmodel.ItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemMovie(gx.usf.view.viewmodel.ItemViewModel ItemMovie, int fieldId) {
        // whole item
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
        // notification
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // name
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // realName
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // info
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Changes to properties this layout does not show mark nothing and cause no rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen under the lock, so a change marked after this point stays in
        // mDirtyFlags for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemMovieNotificationViewVISIBLEViewGONE = 0;
        int itemMovieInfoJavaLangObjectNullViewVISIBLEViewGONE = 0;
        java.lang.String itemMovieInfo = null;
        java.lang.String itemMovieRealName = null;
        java.lang.String itemMovieName = null;
        java.lang.String itemMoviePicture = null;
        gx.usf.view.viewmodel.ItemViewModel itemMovie = mItemMovie;
        boolean itemMovieNotification = false;
        boolean itemMovieInfoJavaLangObjectNull = false;

        // 0x7f covers bits 0 to 6. When none is set nothing is read, and the view updates below
        // are skipped too, because their masks are subsets.
        if ((dirtyFlags & 0x7fL) != 0) {


                // Example: only info changed, so the snapshot is 0x20. 0x20 & 0x61 is nonzero, so
                // info is re-read and tvInfo updated, while 0x20 & 0x43 is zero, so the picture is
                // left alone.
                if ((dirtyFlags & 0x61L) != 0) {

                        if (itemMovie != null) {
                            // read itemMovie.info
                            itemMovieInfo = itemMovie.getInfo();
                        }

                            // Only null hides tvInfo; any non-null string, even an empty one,
                            // makes it VISIBLE.
                            itemMovieInfoJavaLangObjectNull = (itemMovieInfo) != (null);
                        if ((dirtyFlags & 0x61L) != 0) {
                            if (itemMovieInfoJavaLangObjectNull) {
                                    dirtyFlags |= 0x100L;
                            }
                            else {
                                    dirtyFlags |= 0x80L;
                            }
                        }


                    // read itemMovie.info != null ? View.VISIBLE : View.GONE
                    itemMovieInfoJavaLangObjectNullViewVISIBLEViewGONE = ((itemMovieInfoJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x43L) != 0) {

                        if (itemMovie != null) {
                            // read itemMovie.picture
                            itemMoviePicture = itemMovie.getPicture();
                        }
                }
                // With a null model, notification stays false, so the notification view becomes
                // GONE.
                if ((dirtyFlags & 0x45L) != 0) {

                        if (itemMovie != null) {
                            // read itemMovie.notification
                            itemMovieNotification = itemMovie.isNotification();
                        }
                        if ((dirtyFlags & 0x45L) != 0) {
                            if (itemMovieNotification) {
                                    dirtyFlags |= 0x400L;
                            }
                            else {
                                    dirtyFlags |= 0x200L;
                            }
                        }


                    // read itemMovie.notification ? View.VISIBLE : View.GONE
                    itemMovieNotificationViewVISIBLEViewGONE = ((itemMovieNotification) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x51L) != 0) {

                        if (itemMovie != null) {
                            // read itemMovie.realName
                            itemMovieRealName = itemMovie.getRealName();
                        }
                }
                if ((dirtyFlags & 0x49L) != 0) {

                        if (itemMovie != null) {
                            // read itemMovie.name
                            itemMovieName = itemMovie.getName();
                        }
                }
        }
        // Runs whenever the model, picture or full-refresh bit is set, even when the picture read
        // back is null.
        if ((dirtyFlags & 0x43L) != 0) {

            gx.usf.utils.BindingAdapterUtils.loadPicture(this.ivPicture, itemMoviePicture, false);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            this.notification.setVisibility(itemMovieNotificationViewVISIBLEViewGONE);
        }
        // Visibility and text both follow the same info value, which was read once above.
        if ((dirtyFlags & 0x61L) != 0) {

            this.tvInfo.setVisibility(itemMovieInfoJavaLangObjectNullViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInfo, itemMovieInfo);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, itemMovieName);
        }
        // realName, not name, is what tvSubtitle shows.
        if ((dirtyFlags & 0x51L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, itemMovieRealName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemMovie
        flag 1 (0x2L): itemMovie.picture
        flag 2 (0x4L): itemMovie.notification
        flag 3 (0x8L): itemMovie.name
        flag 4 (0x10L): itemMovie.realName
        flag 5 (0x20L): itemMovie.info
        flag 6 (0x40L): null
        flag 7 (0x80L): itemMovie.info != null ? View.VISIBLE : View.GONE
        flag 8 (0x100L): itemMovie.info != null ? View.VISIBLE : View.GONE
        flag 9 (0x200L): itemMovie.notification ? View.VISIBLE : View.GONE
        flag 10 (0x400L): itemMovie.notification ? View.VISIBLE : View.GONE
    flag mapping end*/
}
