package gx.usf.persistence;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import gx.usf.network.model.Movie;

import java.util.List;

public interface MovieDao
{
    // delete all movies data inorder to prepare data for refreshing session
    Completable deleteAll();

    // insert new movie data
    Completable insertMovie(Movie movie);

    // insert new movie data
    Completable insertLargeNumberOfMovies(Movie... movies);

    // update notification for matched movies
    Completable updateNotification(String movieUid, boolean hasNotification);

    // delete the given movies
    Completable deleteMovies(Movie... movies);

    /**
     * Returns one page of movies, skipping the first offset (the number already shown).
     */
    Maybe<List<Movie>> loadMovies(int offset);

    // load all movies order by date added
    Maybe<List<Movie>> loadMoviesOrderByDate();

    /**
     * Loads the movie with the given uid.
     */
    Maybe<Movie> loadMovie(String uid);

    // load all series order by date added
    Maybe<List<Movie>> loadSeriesOrderByDate();

    /**
     * Returns a single movie as a deferred operation that may finish without a value.
     */
    Flowable<Movie> getMovie();

    /**
     * Runs synchronously on the caller's thread and returns every stored movie, series included.
     */
    List<Movie> getAll();

}
