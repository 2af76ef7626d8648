package gx.usf.view.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.o_2;

import gx.usf.network.model.Movie;

import java.util.List;

/**
 * Keeps search state across fragment recreation; raw mutable holders are exposed so callers can
 * observe or write directly.
 */
public class SearchViewModel extends AndroidViewModel
{
    private o_2<List<Movie>> movieSearch = new o_2<>();
    private o_2<String> searchLabel = new o_2<>();
    private o_2<String> searchTable = new o_2<>();
    private o_2<String> searchTerm = new o_2<>();
    private o_2<String> searchGenre = new o_2<>();
    private o_2<String> searchOrder = new o_2<>();
    private o_2<Boolean> isFinished = new o_2<>();

    public SearchViewModel(Application application) {
        super(application);
    }

    public o_2<Boolean> getIsFinished() {
        return isFinished;
    }

    public LiveData<List<Movie>> getSearch() {
        return movieSearch;
    }

    public o_2<String> getSearchGenre() {
        return searchGenre;
    }

    public o_2<String> getSearchLabel() {
        return searchLabel;
    }

    public o_2<String> getSearchOrder() {
        return searchOrder;
    }

    public o_2<String> getSearchTable() {
        return searchTable;
    }

    public o_2<String> getSearchTerm() {
        return searchTerm;
    }

    /**
     * Sets five holders one after another, so an observer of one may run before the rest are
     * updated.
     */
    public void setSearchInfo(String label, String table, String term, String genre, String order) {
        searchLabel.j(label);
        searchTable.j(table);
        searchTerm.j(term);
        searchGenre.j(genre);
        searchOrder.j(order);
    }

    /**
     * Marks the end of paging for observers.
     */
    public void setSearchIsFinished(boolean isFinished) {
        this.isFinished.j(isFinished);
    }

    public void setSearchList(List<Movie> search) {
        movieSearch.j(search);
    }
}
