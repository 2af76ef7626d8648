/*
 * AndroidViewModel that holds one CategoriesFragment.Categories value in LiveData and exposes it
 * read-only through getCategories.
 */
package gx.usf.view.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import gx.usf.view.fragment.CategoriesFragment;

public class CategoriesViewModel extends AndroidViewModel
{
    /**
     * Holds no value until setCategories is first called.
     */
    private MutableLiveData<CategoriesFragment.Categories> categories = new MutableLiveData<>();

    public CategoriesViewModel(Application application) {
        super(application);
    }

    public LiveData<CategoriesFragment.Categories> getCategories() {
        return categories;
    }

    public void setCategories(CategoriesFragment.Categories categories) {
        // setValue must run on the main thread, and observers that are active at that moment get
        // the new value.
        this.categories.setValue(categories);
    }
}
