/*
 * Checks the DAO rules against an in-memory Room database built fresh for each test. Favourites
 * are replaced when the id repeats, paged twelve rows at a time with the newest first, filtered to
 * series, flagged and deleted. The episode table keeps one row per series. Every write is awaited
 * on the test thread before the next read, so each assertion sees the earlier writes.
 */
package gx.usf.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import gx.usf.network.model.Episode;
import gx.usf.network.model.Movie;
import gx.usf.persistence.MovieDao;
import gx.usf.persistence.MoviesDatabase;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Room rules favourites, episode history and the login rest on, on native SQLite. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {
    /**
     * Opened before each test and closed after it, so no rows carry over from one test to the
     * next.
     */
    private MoviesDatabase db;

    @Before
    public void open() {
        // Main-thread queries are allowed because every blocking call below runs on the
        // Robolectric test thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MoviesDatabase.class).allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    private static Movie movie(int id, boolean isMovie, long timestamp) {
        return new Movie(id, "uid" + id, "Name " + id, "Real " + id, "pic" + id, isMovie, timestamp, false);
    }

    @Test
    public void favouritesAreStoredPagedByOffsetAndDeleted() {
        MovieDao dao = db.moviesDao();
        // Even ids are movies and odd ids are series; timestamps 1001 to 1014 make uid14 the
        // newest.
        for (int i = 1; i <= 14; i++) dao.insertMovie(movie(i, i % 2 == 0, 1000 + i)).blockingAwait();
        // Re-inserting a favourite replaces it (DetailFragment bumps its timestamp that way).
        dao.insertMovie(movie(3, false, 5000)).blockingAwait();

        // Rows come newest first: uid3 (5000) leads, then uid14 (1014). The re-insert left 14
        // rows, not 15, so a second page from offset 12 holds uid2 and uid1, and offset 14 gives
        // an empty page.
        List<Movie> first = dao.loadMovies(0).blockingGet();
        assertEquals(12, first.size());
        assertEquals("uid3", first.get(0).getUid());
        assertEquals("uid14", first.get(1).getUid());
        List<Movie> second = dao.loadMovies(first.size()).blockingGet();
        assertEquals(2, second.size());
        assertEquals("uid1", second.get(1).getUid());
        assertTrue(dao.loadMovies(14).blockingGet().isEmpty());

        Movie stored = dao.loadMovie("uid4").blockingGet();
        assertEquals("Name 4", stored.getName());
        assertTrue(stored.isMovie());
        // Odd ids 1, 3 … 13 give seven series, and uid3 comes first because of its bumped
        // timestamp.
        assertEquals(7, dao.loadSeriesOrderByDate().blockingGet().size());
        assertEquals("uid3", dao.loadSeriesOrderByDate().blockingGet().get(0).getUid());

        dao.updateNotification("uid5", true).blockingAwait();
        assertTrue(dao.loadMovie("uid5").blockingGet().isNotification());

        dao.deleteMovies(stored).blockingAwait();
        assertNull(dao.loadMovie("uid4").blockingGet());
        // The 14 rows, minus uid4, leave 13.
        assertEquals(13, dao.getAll().size());
        dao.deleteAll().blockingAwait();
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void oneEpisodeIsRecordedPerSeries() {
        db.episodeDao().insertEpisode(new Episode(10, "serie", 1, 1, "Pilot")).blockingAwait();
        db.episodeDao().insertEpisode(new Episode(11, "serie", 1, 2, "Second")).blockingAwait();
        db.episodeDao().insertEpisode(new Episode(20, "other", 2, 3, "Other")).blockingAwait();

        // The second insert for "serie" displaced the first, so only season 1 episode 2 is found;
        // the row for "other" stays beside it.
        assertNull(db.episodeDao().loadEpisode("serie", 1, 1).blockingGet());
        assertEquals("Second", db.episodeDao().loadEpisode("serie", 1, 2).blockingGet().getTitle());
        assertEquals(20, db.episodeDao().loadEpisode("other", 2, 3).blockingGet().getId());
        db.episodeDao().deleteAllEpisodes().blockingAwait();
        assertNull(db.episodeDao().loadEpisode("other", 2, 3).blockingGet());
    }
}
