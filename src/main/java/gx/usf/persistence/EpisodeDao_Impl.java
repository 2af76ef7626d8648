package gx.usf.persistence;

import android.database.Cursor;

import e1.l_2;
import e1.m_2;
import e1.r_2;
import e1.t_2;
import e1.v_2;

import e6.a_2;
import e6.d_2;

import gx.usf.network.model.Episode;

import h1.b_2;
import h1.c_2;

import i1.e_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation; each write runs in its own transaction when the returned operation
 * executes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EpisodeDao_Impl implements EpisodeDao {
  private final r_2 __db;

  private final m_2<Episode> __insertionAdapterOfEpisode;

  private final m_2<Episode> __insertionAdapterOfEpisode_1;

  private final l_2<Episode> __deletionAdapterOfEpisode;

  private final v_2 __preparedStmtOfDeleteAllEpisodes;

  public EpisodeDao_Impl(r_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfEpisode = new m_2<Episode>(__db) {
      @Override
      public String createQuery() {
        // On a conflicting key the existing row is replaced, so reinserting an episode updates it.
        return "INSERT OR REPLACE INTO `localEpisodes` (`episodeId`,`episodeUid`,`episodeSeason`,`episodeEp`,`episodeTitle`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(e_2 stmt, Episode value) {
        stmt.A(1, value.getId());
        // A null uid or title is bound as SQL NULL; season and ep are always bound as integers.
        if (value.getUid() == null) {
          stmt.P(2);
        } else {
          stmt.z(2, value.getUid());
        }
        stmt.A(3, value.getSeason());
        stmt.A(4, value.getEp());
        if (value.getTitle() == null) {
          stmt.P(5);
        } else {
          stmt.z(5, value.getTitle());
        }
      }
    };
    this.__insertionAdapterOfEpisode_1 = new m_2<Episode>(__db) {
      @Override
      public String createQuery() {
        // Batch inserts abort on a conflict, so a duplicate id rolls back the whole batch because
        // the transaction is never marked successful.
        return "INSERT OR ABORT INTO `localEpisodes` (`episodeId`,`episodeUid`,`episodeSeason`,`episodeEp`,`episodeTitle`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(e_2 stmt, Episode value) {
        stmt.A(1, value.getId());
        if (value.getUid() == null) {
          stmt.P(2);
        } else {
          stmt.z(2, value.getUid());
        }
        stmt.A(3, value.getSeason());
        stmt.A(4, value.getEp());
        if (value.getTitle() == null) {
          stmt.P(5);
        } else {
          stmt.z(5, value.getTitle());
        }
      }
    };
    this.__deletionAdapterOfEpisode = new l_2<Episode>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches only the episodeId; the other fields of the passed episodes are
        // ignored.
        return "DELETE FROM `localEpisodes` WHERE `episodeId` = ?";
      }

      @Override
      public void bind(e_2 stmt, Episode value) {
        stmt.A(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllEpisodes = new v_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM localEpisodes";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public a_2 deleteAllEpisodes() {
    return new l6.a_2(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is released in finally so it can be reused after a failure.
        final e_2 _stmt = __preparedStmtOfDeleteAllEpisodes.acquire();
        __db.beginTransaction();
        try {
          _stmt.G();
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
  public a_2 insertEpisode(final Episode episode) {
    return new l6.a_2(new Callable<Void>() {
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
  public a_2 insertLargeNumberOfEpisode(final Episode... episodes) {
    return new l6.a_2(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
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
  public a_2 deleteEpisodes(final Episode... episodes) {
    return new l6.a_2(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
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
  public d_2<Episode> loadEpisode(String uid, int season, int ep) {
    final String _sql = "SELECT * FROM localEpisodes WHERE episodeUid = ? AND episodeSeason = ? AND episodeEp = ?";
    // Arguments are bound when the query is built, so later changes to the parameters do not
    // affect it.
    final t_2 _statement = t_2.M(_sql, 3);
    int _argIndex = 1;
    if (uid == null) {
      _statement.P(_argIndex);
    } else {
      _statement.z(_argIndex, uid);
    }
    _argIndex = 2;
    _statement.A(_argIndex, season);
    _argIndex = 3;
    _statement.A(_argIndex, ep);
    return new n6.c_2<>(new Callable<Episode>() {
      @Override
      public Episode call() throws Exception {
        final Cursor _cursor = c_2.a(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = b_2.a(_cursor, "episodeId");
          final int _cursorIndexOfUid = b_2.a(_cursor, "episodeUid");
          final int _cursorIndexOfSeason = b_2.a(_cursor, "episodeSeason");
          final int _cursorIndexOfEp = b_2.a(_cursor, "episodeEp");
          final int _cursorIndexOfTitle = b_2.a(_cursor, "episodeTitle");
          final Episode _result;
          // An empty result yields null; only the first row is read if several match.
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
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The bound statement is released only when the callable is garbage-collected.
        _statement.Y();
      }
    });
  }
}
