package gx.usf.persistence;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's Room database: favourites (localMovies), watched episodes (localEpisodes) and the signed-in
 * user. The open helper, invalidation tracker and DAOs come from MoviesDatabase_Impl.
 */
public abstract class MoviesDatabase extends RoomDatabase {
    /**
     * Room opens or creates this file in the app's private database directory, and all three
     * tables live in it.
     */
    private static final String DATABASE_NAME = "movies.db";

    private static volatile MoviesDatabase instance;

    public abstract MovieDao moviesDao();

    public abstract EpisodeDao episodeDao();

    public abstract UserDao userDao();

    public static MoviesDatabase getInstance(Context context) {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check inside stops two threads that both saw null from building two databases.
        if (instance == null) {
            synchronized (MoviesDatabase.class) {
                if (instance == null) {
                    // The application context is used so the singleton never holds on to the
                    // Activity that happened to ask first.
                    instance = Room.databaseBuilder(context.getApplicationContext(), MoviesDatabase.class,
                            DATABASE_NAME).build();
                }
            }
        }
        return instance;
    }
}
