package gx.usf.view.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.o_2;

import gx.usf.view.fragment.CategoriesFragment;

/**
 * Holds categories so they outlive fragment recreation.
 */
public class CategoriesViewModel extends AndroidViewModel
{
    private o_2<CategoriesFragment.Categories> categories = new o_2<>();

    public CategoriesViewModel(Application application) {
        super(application);
    }

    public LiveData<CategoriesFragment.Categories> getCategories() {
        return categories;
    }

    /**
     * Replaces the stored value, so observers see only the latest categories.
     */
    public void setCategories(CategoriesFragment.Categories categories) {
        this.categories.j(categories);
    }
}
