package gx.usf.view.viewmodel;

import androidx.databinding.BaseObservable;

import gx.usf.BR;
import gx.usf.network.model.Movie;

/**
 * Bindable wrapper for a list item; getters fail until itemMovie is set.
 */
public class ItemViewModel extends BaseObservable
{
    private boolean isFavorite;
    public Movie itemMovie;

    public ItemViewModel() {}

    public ItemViewModel(Movie itemMovie) {
        this.itemMovie = itemMovie;
    }

    public String getInfo() {
        return itemMovie.getInfo();
    }

    public Movie getItemMovie() {
        return itemMovie;
    }

    public String getName() {
        return itemMovie.getName();
    }

    public String getPicture() {
        return itemMovie.getPicture();
    }

    public String getRealName() {
        return itemMovie.getRname();
    }

    public boolean isMovie() {
        return itemMovie.isMovie();
    }

    public boolean isNotification() {
        return itemMovie.isNotification();
    }

    /**
     * Each id tells bound views to reread one getter; the movie, name, picture and realName ids
     * are shared with DetailViewModel for common properties.
     */
    public void setItemMovie(Movie itemMovie) {
        this.itemMovie = itemMovie;

        // data binding property ids
        notifyPropertyChanged(BR.itemMovie);
        notifyPropertyChanged(BR.name);
        notifyPropertyChanged(BR.realName);
        notifyPropertyChanged(BR.picture);
        notifyPropertyChanged(BR.info);
        notifyPropertyChanged(BR.notification);
        notifyPropertyChanged(BR.movie);
    }
}
