package gx.usf.persistence;

import e6.a_2;
import e6.c_2;
import e6.d_2;

import gx.usf.network.model.Movie;

import java.util.List;

public interface MovieDao
{
    // delete all movies data inorder to prepare data for refreshing session
    a_2 deleteAll();

    // insert new movie data
    a_2 insertMovie(Movie movie);

    // insert new movie data
    a_2 insertLargeNumberOfMovies(Movie... movies);

    // update notification for matched movies
    a_2 updateNotification(String movieUid, boolean hasNotification);

    // delete the given movies
    a_2 deleteMovies(Movie... movies);

    /**
     * Returns at most limitSize movies.
     */
    d_2<List<Movie>> loadMovies(int limitSize);

    // load all movies order by date added
    d_2<List<Movie>> loadMoviesOrderByDate();

    /**
     * Loads the movie with the given uid.
     */
    d_2<Movie> loadMovie(String uid);

    // load all series order by date added
    d_2<List<Movie>> loadSeriesOrderByDate();

    /**
     * Returns a single movie as a deferred operation that may finish without a value.
     */
    c_2<Movie> getMovie();

    /**
     * Runs synchronously on the caller's thread and returns every stored movie, series included.
     */
    List<Movie> getAll();

}
