/*
 * Data-binding wrapper for a DetailMovie. Its getters read straight from the wrapped movie, and
 * setDetailMovie swaps the movie and raises a change for each bindable property so bound views
 * read them again. A favorite flag is kept apart from the movie with its own change id. It also
 * supplies click handlers that expand the synopsis text and open a trailer.
 */
package gx.usf.view.viewmodel;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.BaseObservable;

import gx.usf.BR;
import gx.usf.network.model.DetailMovie;

public class DetailViewModel extends BaseObservable
{
    private boolean isFavorite;
    /**
     * Null after the no-argument constructor. The movie getters dereference it, so it must be set
     * before bindings read them.
     */
    public DetailMovie detailMovie;

    public DetailViewModel() {}

    public DetailViewModel(DetailMovie detailMovie) {
        this.detailMovie = detailMovie;
    }

    /**
     * Assumes the view is an AppCompatTextView. Raising the line cap to Integer.MAX_VALUE lifts
     * the limit, so the full synopsis shows.
     */
    public void expandSinopse(View view) {
        ((AppCompatTextView) view).setMaxLines(Integer.MAX_VALUE);
    }

    public int getAge() {
        return detailMovie.getAge();
    }

    public int getCommentsCount() {
        return detailMovie.getCommentsCount();
    }

    public DetailMovie getDetailMovie() {
        return detailMovie;
    }

    public String getDub() {
        return detailMovie.getDub();
    }

    public double getImdb() {
        return detailMovie.getImdb();
    }

    public String getLeg() {
        return detailMovie.getLeg();
    }

    public String getName() {
        return detailMovie.getName();
    }

    public String getPicture() {
        return detailMovie.getPicture();
    }

    /**
     * Bound as realName, but the value comes from the model's getRname.
     */
    public String getRealName() {
        return detailMovie.getRname();
    }

    public String getSinopse() {
        return detailMovie.getSinopse();
    }

    public int getTime() {
        return detailMovie.getTime();
    }

    public String getTrailer()    {
        return detailMovie.getTrailer();
    }

    public int getYear() {
        return detailMovie.getYear();
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isMovie() {
        return detailMovie.isMovie();
    }

    public void openTrailer(View view, String url) {
        // Null or empty ids are skipped. Otherwise the id is appended to the video base address in
        // the code and opened with ACTION_VIEW, so the system picks the app that handles it.
        if (!TextUtils.isEmpty(url))  {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://youtu.be/" + url)));
        }
    }

    public void setDetailMovie(DetailMovie detailMovie) {
        this.detailMovie = detailMovie;

        // data binding property ids
        notifyPropertyChanged(BR.detailMovie);
        // Ids follow the getter names: BR.movie is for isMovie and BR.realName for getRealName.
        // favorite is not raised here because it is kept apart from the movie.
        notifyPropertyChanged(BR.movie);
        notifyPropertyChanged(BR.name);
        notifyPropertyChanged(BR.realName);
        notifyPropertyChanged(BR.picture);
        notifyPropertyChanged(BR.dub);
        notifyPropertyChanged(BR.leg);
        notifyPropertyChanged(BR.age);
        notifyPropertyChanged(BR.time);
        notifyPropertyChanged(BR.year);
        notifyPropertyChanged(BR.imdb);
        notifyPropertyChanged(BR.commentsCount);
        notifyPropertyChanged(BR.sinopse);
        notifyPropertyChanged(BR.trailer);
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
        // Only the favorite id fires, so the movie fields are not bound again.
        notifyPropertyChanged(BR.favorite);
    }
}
