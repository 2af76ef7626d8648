/*
 * Implements EpisodeDao with Room for the localEpisodes table, wrapping each call in an RxJava
 * Completable or Maybe whose database work runs only when subscribed, on the subscriber's thread.
 * Writes go through statement adapters built once in the constructor and run inside a transaction
 * that commits only if the statement completes, so a failure leaves the table unchanged. The
 * single insert replaces conflicting rows while the batch insert aborts; the lookup binds its
 * arguments at call time and queries at subscription.
 */
package gx.usf.persistence;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import gx.usf.network.model.Episode;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EpisodeDao_Impl implements EpisodeDao {
  // Shared by every operation; each write opens and ends its own transaction on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Episode> __insertionAdapterOfEpisode;

  // Same columns and binding as the first adapter but with OR ABORT; used only by the batch
  // insert.
  private final EntityInsertionAdapter<Episode> __insertionAdapterOfEpisode_1;

  private final EntityDeletionOrUpdateAdapter<Episode> __deletionAdapterOfEpisode;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEpisodes;

  public EpisodeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEpisode = new EntityInsertionAdapter<Episode>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict the existing row is deleted and this one inserted, so
        // re-inserting a stored episode overwrites it.
        return "INSERT OR REPLACE INTO `localEpisodes` (`episodeId`,`episodeUid`,`episodeSeason`,`episodeEp`,`episodeTitle`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Episode value) {
        // Placeholders follow the query's column order: 1 id, 2 uid, 3 season, 4 episode, 5 title;
        // null strings go through bindNull because bindString does not accept null.
        stmt.bindLong(1, value.getId());
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        stmt.bindLong(3, value.getSeason());
        stmt.bindLong(4, value.getEp());
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
      }
    };
    this.__insertionAdapterOfEpisode_1 = new EntityInsertionAdapter<Episode>(__db) {
      @Override
      public String createQuery() {
        // A conflict makes the insert throw instead of replacing the row.
        return "INSERT OR ABORT INTO `localEpisodes` (`episodeId`,`episodeUid`,`episodeSeason`,`episodeEp`,`episodeTitle`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Episode value) {
        stmt.bindLong(1, value.getId());
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        stmt.bindLong(3, value.getSeason());
        stmt.bindLong(4, value.getEp());
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
      }
    };
    this.__deletionAdapterOfEpisode = new EntityDeletionOrUpdateAdapter<Episode>(__db) {
      @Override
      public String createQuery() {
        // Matches on episodeId only; the other fields of the passed Episode are ignored, and an id
        // with no row deletes nothing.
        return "DELETE FROM `localEpisodes` WHERE `episodeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Episode value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // One compiled statement reused across calls; acquire hands it out and release returns it for
    // the next call.
    this.__preparedStmtOfDeleteAllEpisodes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM localEpisodes";
        return _query;
      }
    };
  }

  // Empty because every column maps to int or String, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable deleteAllEpisodes() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Released in finally so the statement is returned even when the delete throws, after
        // endTransaction has rolled the transaction back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEpisodes.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllEpisodes.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable insertEpisode(final Episode episode) {
    // Completable.fromCallable ignores the returned null; an exception thrown from call reaches
    // the subscriber as an error.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfEpisode.insert(episode);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertLargeNumberOfEpisode(final Episode... episodes) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole array goes in one transaction: a conflict on any episode throws before
          // setTransactionSuccessful, so none of the batch is kept.
          __insertionAdapterOfEpisode_1.insert(episodes);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteEpisodes(final Episode... episodes) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Each episode is deleted by its id inside this one transaction.
          __deletionAdapterOfEpisode.handleMultiple(episodes);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<Episode> loadEpisode(String uid, int season, int ep) {
    final String _sql = "SELECT * FROM localEpisodes WHERE episodeUid = ? AND episodeSeason = ? AND episodeEp = ?";
    // Taken from Room's query pool with three argument slots and bound now, at call time, not when
    // subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null uid binds SQL NULL, and "episodeUid = NULL" matches no row, so the Maybe completes
    // empty.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, season);
    _argIndex = 3;
    _statement.bindLong(_argIndex, ep);
    return Maybe.fromCallable(new Callable<Episode>() {
      @Override
      public Episode call() throws Exception {
        // Runs on each subscription; the cursor is closed in finally even if a column lookup
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each lookup throws if the result lacks the named column, before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeUid");
          final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeSeason");
          final int _cursorIndexOfEp = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeEp");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeTitle");
          final Episode _result;
          // Only the first matching row is read: uid "abc", season 2, ep 5 yields that one
          // episode, or null when nothing matches.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            final int _tmpSeason;
            _tmpSeason = _cursor.getInt(_cursorIndexOfSeason);
            final int _tmpEp;
            _tmpEp = _cursor.getInt(_cursorIndexOfEp);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _result = new Episode(_tmpId,_tmpUid,_tmpSeason,_tmpEp,_tmpTitle);
          } else {
            // Maybe.fromCallable treats a null result as completion without a value rather than an
            // error.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query is returned when this callable is garbage collected, not after each
        // run, so every subscription reuses the same bound query.
        _statement.release();
      }
    });
  }
}
