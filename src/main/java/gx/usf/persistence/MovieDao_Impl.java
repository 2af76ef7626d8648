/*
 * Stores Movie rows in the localMovies table through Room. Each write method returns a Completable
 * that does nothing until subscribed, then runs its statement. Each list or single-row read
 * returns a Maybe whose query is built at call time but run on subscription. All reads share
 * readAll to turn a cursor into Movie objects; getAll alone runs on the calling thread. Reused
 * statements follow an acquire, execute, release order.
 */
package gx.usf.persistence;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import gx.usf.network.model.Movie;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation for the favourites table; each write runs in its own transaction when the
 * returned operation executes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MovieDao_Impl implements MovieDao {
  /** Favourites are listed in pages of this size, like the app's other lists. */
  private static final int PAGE_SIZE = 12;

  // The database that every statement, query and transaction here goes through.
  private final RoomDatabase __db;

  // OR REPLACE: inserting a Movie whose movieId already exists overwrites that row instead of
  // failing.
  private final EntityInsertionAdapter<Movie> __insertionAdapterOfMovie;

  // OR ABORT: a duplicate movieId throws. The batch insert then never marks its transaction
  // successful, so every row of that batch is rolled back.
  private final EntityInsertionAdapter<Movie> __insertionAdapterOfMovie_1;

  // Rows are matched by movieId alone; the other fields of the passed Movie are ignored.
  private final EntityDeletionOrUpdateAdapter<Movie> __deletionAdapterOfMovie;

  // Shared statements are compiled once and reused; each acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNotification;

  public MovieDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMovie = new EntityInsertionAdapter<Movie>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `localMovies` (`movieId`,`movieUid`,`movieName`,`movieRealName`,`moviePicture`,`isMovie`,`timestamp`,`notification`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Movie value) {
        bindMovie(stmt, value);
      }
    };
    this.__insertionAdapterOfMovie_1 = new EntityInsertionAdapter<Movie>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `localMovies` (`movieId`,`movieUid`,`movieName`,`movieRealName`,`moviePicture`,`isMovie`,`timestamp`,`notification`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Movie value) {
        bindMovie(stmt, value);
      }
    };
    this.__deletionAdapterOfMovie = new EntityDeletionOrUpdateAdapter<Movie>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `localMovies` WHERE `movieId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Movie value) {
        // Only the id is bound, for the single placeholder of the DELETE.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM localMovies";
      }
    };
    this.__preparedStmtOfUpdateNotification = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes every row whose movieUid matches, whatever its movieId.
        return "UPDATE localMovies SET notification = ? WHERE movieUid = ?";
      }
    };
  }

  // Indexes 1 to 8 follow the column list of both INSERT statements; booleans are stored as 1 or
  // 0, so isMovie true binds 1.
  private static void bindMovie(SupportSQLiteStatement stmt, Movie value) {
    stmt.bindLong(1, value.getId());
    bindText(stmt, 2, value.getUid());
    bindText(stmt, 3, value.getName());
    bindText(stmt, 4, value.getRname());
    bindText(stmt, 5, value.getPicture());
    stmt.bindLong(6, value.isMovie() ? 1 : 0);
    stmt.bindLong(7, value.getTimestamp());
    stmt.bindLong(8, value.isNotification() ? 1 : 0);
  }

  // A null string is bound as SQL NULL instead of being passed to bindString.
  private static void bindText(androidx.sqlite.db.SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // Every column is a number, boolean or string, so no type converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired before the transaction and released in the finally block, so the statement is
        // returned for reuse even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // Removes every favourite.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable insertMovie(final Movie movie) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMovie.insert(movie);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertLargeNumberOfMovies(final Movie... movies) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMovie_1.insert(movies);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable updateNotification(final String movieUid, final boolean hasNotification) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotification.acquire();
        // Binding happens before the transaction begins; hasNotification true binds 1.
        _stmt.bindLong(1, hasNotification ? 1 : 0);
        bindText(_stmt, 2, movieUid);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateNotification.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable deleteMovies(final Movie... movies) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Deletes each movie by id; a movie with no row simply affects nothing.
          __deletionAdapterOfMovie.handleMultiple(movies);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * The argument is the number of favourites already shown (FavoritesFragment passes 0, then its
   * item count): one page of PAGE_SIZE favourites from that offset, newest first.
   */
  @Override
  public Maybe<List<Movie>> loadMovies(int offset) {
    // With PAGE_SIZE 12 and offset 24, this returns the 25th to 36th newest favourites.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM localMovies ORDER BY timestamp DESC LIMIT ? OFFSET ?", 2);
    _statement.bindLong(1, PAGE_SIZE);
    _statement.bindLong(2, offset);
    // readAll always returns a list, so the Maybe succeeds, with an empty list when no rows are
    // left.
    return listOf(_statement);
  }

  @Override
  public Maybe<List<Movie>> loadMoviesOrderByDate() {
    // Movies only (isMovie 1), every row, no paging.
    return listOf(RoomSQLiteQuery.acquire("SELECT * FROM localMovies WHERE isMovie = 1 ORDER BY timestamp DESC", 0));
  }

  @Override
  public Maybe<Movie> loadMovie(String uid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM localMovies WHERE movieUid = ?", 1);
    bindText(_statement, 1, uid);
    return Maybe.fromCallable(new Callable<Movie>() {
      @Override
      public Movie call() throws Exception {
        final List<Movie> _result = readAll(_statement, false);
        // Returning null makes the Maybe complete without a value when no row has that uid.
        return _result.isEmpty() ? null : _result.get(0);
      }

      @Override
      public void finalize() {
        // The query is released only when the callable is garbage-collected, so every subscription
        // can run it until then.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<Movie>> loadSeriesOrderByDate() {
    // Series only (isMovie 0), newest first, every row.
    return listOf(RoomSQLiteQuery.acquire("SELECT * FROM localMovies WHERE isMovie = 0 ORDER BY timestamp DESC", 0));
  }

  @Override
  public Flowable<Movie> getMovie() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM localMovies LIMIT 1", 0);
    // No ORDER BY, so which row is returned is not fixed. The Flowable emits at most once and then
    // completes; it does not follow later table changes.
    return Maybe.fromCallable(new Callable<Movie>() {
      @Override
      public Movie call() throws Exception {
        final List<Movie> _result = readAll(_statement, false);
        return _result.isEmpty() ? null : _result.get(0);
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    }).toFlowable();
  }

  @Override
  public List<Movie> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM localMovies", 0);
    // Runs on the calling thread and returns the rows directly, releasing the query afterwards.
    __db.assertNotSuspendingTransaction();
    try {
      return readAll(_statement, false);
    } finally {
      _statement.release();
    }
  }

  // Wraps a list query so that it runs on subscription and its query is released when the callable
  // is collected.
  private Maybe<List<Movie>> listOf(final RoomSQLiteQuery _statement) {
    return Maybe.fromCallable(new Callable<List<Movie>>() {
      @Override
      public List<Movie> call() throws Exception {
        return readAll(_statement, false);
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  private List<Movie> readAll(RoomSQLiteQuery _statement, boolean maybeCopy) {
    // The cursor is read directly (maybeCopy false) with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, maybeCopy, null);
    try {
      // Column positions are looked up by name once, throwing if one is missing, so the column
      // order of SELECT * does not matter.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "movieId");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "movieUid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "movieName");
      final int _cursorIndexOfRname = CursorUtil.getColumnIndexOrThrow(_cursor, "movieRealName");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "moviePicture");
      final int _cursorIndexOfIsMovie = CursorUtil.getColumnIndexOrThrow(_cursor, "isMovie");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "notification");
      final List<Movie> _result = new ArrayList<Movie>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Text columns keep NULL as null; the integer flags map 0 to false and anything else to
        // true.
        _result.add(new Movie(_cursor.getInt(_cursorIndexOfId),
            _cursor.isNull(_cursorIndexOfUid) ? null : _cursor.getString(_cursorIndexOfUid),
            _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName),
            _cursor.isNull(_cursorIndexOfRname) ? null : _cursor.getString(_cursorIndexOfRname),
            _cursor.isNull(_cursorIndexOfPicture) ? null : _cursor.getString(_cursorIndexOfPicture),
            _cursor.getInt(_cursorIndexOfIsMovie) != 0,
            _cursor.getLong(_cursorIndexOfTimestamp),
            _cursor.getInt(_cursorIndexOfNotification) != 0));
      }
      return _result;
    } finally {
      // Closing in finally frees the cursor even when a column lookup or row mapping throws.
      _cursor.close();
    }
  }
}
