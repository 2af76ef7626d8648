/*
 * AndroidViewModel that keeps a search's results, its parameters and a finished flag in separate
 * LiveData fields. setSearchInfo writes the five parameters together, while the results and the
 * finished flag change through their own setters.
 */
package gx.usf.view.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import gx.usf.network.model.Movie;

import java.util.List;

public class SearchViewModel extends AndroidViewModel
{
    /**
     * Exposed only as read-only LiveData, unlike the other fields, so the results change only
     * through setSearchList.
     */
    private MutableLiveData<List<Movie>> movieSearch = new MutableLiveData<>();
    private MutableLiveData<String> searchLabel = new MutableLiveData<>();
    private MutableLiveData<String> searchTable = new MutableLiveData<>();
    private MutableLiveData<String> searchTerm = new MutableLiveData<>();
    private MutableLiveData<String> searchGenre = new MutableLiveData<>();
    private MutableLiveData<String> searchOrder = new MutableLiveData<>();
    private MutableLiveData<Boolean> isFinished = new MutableLiveData<>();

    public SearchViewModel(Application application) {
        super(application);
    }

    /**
     * Returns the MutableLiveData itself, so callers can also set this value directly.
     */
    public MutableLiveData<Boolean> getIsFinished() {
        return isFinished;
    }

    public LiveData<List<Movie>> getSearch() {
        return movieSearch;
    }

    public MutableLiveData<String> getSearchGenre() {
        return searchGenre;
    }

    public MutableLiveData<String> getSearchLabel() {
        return searchLabel;
    }

    public MutableLiveData<String> getSearchOrder() {
        return searchOrder;
    }

    public MutableLiveData<String> getSearchTable() {
        return searchTable;
    }

    public MutableLiveData<String> getSearchTerm() {
        return searchTerm;
    }

    /**
     * Each setValue notifies observers at once, so an observer of label may run while table, term,
     * genre and order still hold old values. Every call must be on the main thread.
     */
    public void setSearchInfo(String label, String table, String term, String genre, String order) {
        searchLabel.setValue(label);
        searchTable.setValue(table);
        searchTerm.setValue(term);
        searchGenre.setValue(genre);
        searchOrder.setValue(order);
    }

    public void setSearchIsFinished(boolean isFinished) {
        // Stays null until it is first set.
        this.isFinished.setValue(isFinished);
    }

    public void setSearchList(List<Movie> search) {
        movieSearch.setValue(search);
    }
}
