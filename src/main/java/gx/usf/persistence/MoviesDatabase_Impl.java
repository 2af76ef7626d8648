package gx.usf.persistence;

import android.content.Context;
import android.database.Cursor;

import e1.j_2;
import e1.o_2;
import e1.s_2;

import h1.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Database with three tables, localMovies, localEpisodes and user. Each DAO is created lazily and
 * cached in a volatile field.
 */
public final class MoviesDatabase_Impl extends MoviesDatabase {
  private volatile MovieDao _movieDao;

  private volatile EpisodeDao _episodeDao;

  private volatile UserDao _userDao;

  @Override
  public i1.b_2 createOpenHelper(j_2 configuration) {
    // The 2 passed here is the schema version. The two hash strings after the callback must match
    // the identity hash written into room_master_table, or the stored schema is treated as
    // different.
    final s_2 _openCallback = new s_2(configuration, new s_2.a_2(2) {
      @Override
      public void createAllTables(i1.a_2 db) {
        // The column types, nullability and primary keys here must match the column maps in
        // onValidateSchema exactly, or validation fails after creation.
        db.w("CREATE TABLE IF NOT EXISTS `localMovies` (`movieId` INTEGER NOT NULL, `movieUid` TEXT, `movieName` TEXT, `movieRealName` TEXT, `moviePicture` TEXT, `isMovie` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `notification` INTEGER NOT NULL, PRIMARY KEY(`movieId`))");
        db.w("CREATE TABLE IF NOT EXISTS `localEpisodes` (`episodeId` INTEGER NOT NULL, `episodeUid` TEXT, `episodeSeason` INTEGER NOT NULL, `episodeEp` INTEGER NOT NULL, `episodeTitle` TEXT, PRIMARY KEY(`episodeId`))");
        // Unique on episodeUid, so two episodes cannot share a non-null uid. SQLite still allows
        // several rows whose uid is NULL.
        db.w("CREATE UNIQUE INDEX IF NOT EXISTS `index_localEpisodes_episodeUid` ON `localEpisodes` (`episodeUid`)");
        db.w("CREATE TABLE IF NOT EXISTS `user` (`id` TEXT NOT NULL, `avatar` TEXT, `username` TEXT, `discriminator` TEXT, `refreshToken` TEXT, `loginExpire` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.w("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity hash. INSERT OR REPLACE keeps a single row when this runs
        // again.
        db.w("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4e28f552273b8022acfc37589c688f91')");
      }

      @Override
      public void dropAllTables(i1.a_2 db) {
        // Drops only the three entity tables. room_master_table is left in place.
        db.w("DROP TABLE IF EXISTS `localMovies`");
        db.w("DROP TABLE IF EXISTS `localEpisodes`");
        db.w("DROP TABLE IF EXISTS `user`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(i1.a_2 db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(i1.a_2 db) {
        // The database must be stored before the invalidation tracker is initialised and before
        // callbacks run, since both work against it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onPreMigrate(i1.a_2 db) {
        // Drop leftover FTS content sync triggers before migrating
        final ArrayList<String> _triggers = new ArrayList<String>();
        // Trigger names are collected first and the cursor is closed before any DROP runs, so the
        // schema is not changed while sqlite_master is still being read.
        final Cursor _cursor = db.b0("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _triggers.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _trigger : _triggers) {
          // Only triggers with this prefix are dropped. Any other trigger survives migration.
          if (_trigger.startsWith("room_fts_content_sync_")) {
            db.w("DROP TRIGGER IF EXISTS " + _trigger);
          }
        }
      }

      @Override
      public void onPostMigrate(i1.a_2 db) {
      }

      @Override
      public s_2.b_2 onValidateSchema(i1.a_2 db) {
        final HashMap<String, d_2.a_2> _columnsLocalMovies = new HashMap<String, d_2.a_2>(8);
        // The arguments are name, type, not-null, primary-key position (1 means the first key
        // column, 0 means not a key), default value, and the source of the definition.
        _columnsLocalMovies.put("movieId", new d_2.a_2("movieId", "INTEGER", true, 1, null, 1));
        _columnsLocalMovies.put("movieUid", new d_2.a_2("movieUid", "TEXT", false, 0, null, 1));
        _columnsLocalMovies.put("movieName", new d_2.a_2("movieName", "TEXT", false, 0, null, 1));
        _columnsLocalMovies.put("movieRealName", new d_2.a_2("movieRealName", "TEXT", false, 0, null, 1));
        _columnsLocalMovies.put("moviePicture", new d_2.a_2("moviePicture", "TEXT", false, 0, null, 1));
        _columnsLocalMovies.put("isMovie", new d_2.a_2("isMovie", "INTEGER", true, 0, null, 1));
        _columnsLocalMovies.put("timestamp", new d_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
        _columnsLocalMovies.put("notification", new d_2.a_2("notification", "INTEGER", true, 0, null, 1));
        final HashSet<d_2.b_2> _foreignKeysLocalMovies = new HashSet<d_2.b_2>(0);
        final HashSet<d_2.d_3> _indicesLocalMovies = new HashSet<d_2.d_3>(0);
        final d_2 _infoLocalMovies = new d_2("localMovies", _columnsLocalMovies, _foreignKeysLocalMovies, _indicesLocalMovies);
        final d_2 _existingLocalMovies = d_2.a(db, "localMovies");
        // Returns on the first table that differs, so the message names only that one table.
        // Tables checked later are not compared.
        if (!_infoLocalMovies.equals(_existingLocalMovies)) {
          // The message gives the table and its model class, followed by the expected and found
          // schema, to help diagnose the mismatch.
          return new s_2.b_2(false, "localMovies(gx.usf.network.model.Movie).\n"
                  + " Expected:\n" + _infoLocalMovies + "\n"
                  + " Found:\n" + _existingLocalMovies);
        }
        final HashMap<String, d_2.a_2> _columnsLocalEpisodes = new HashMap<String, d_2.a_2>(5);
        _columnsLocalEpisodes.put("episodeId", new d_2.a_2("episodeId", "INTEGER", true, 1, null, 1));
        _columnsLocalEpisodes.put("episodeUid", new d_2.a_2("episodeUid", "TEXT", false, 0, null, 1));
        _columnsLocalEpisodes.put("episodeSeason", new d_2.a_2("episodeSeason", "INTEGER", true, 0, null, 1));
        _columnsLocalEpisodes.put("episodeEp", new d_2.a_2("episodeEp", "INTEGER", true, 0, null, 1));
        _columnsLocalEpisodes.put("episodeTitle", new d_2.a_2("episodeTitle", "TEXT", false, 0, null, 1));
        final HashSet<d_2.b_2> _foreignKeysLocalEpisodes = new HashSet<d_2.b_2>(0);
        final HashSet<d_2.d_3> _indicesLocalEpisodes = new HashSet<d_2.d_3>(1);
        _indicesLocalEpisodes.add(new d_2.d_3("index_localEpisodes_episodeUid", true, Arrays.asList("episodeUid")));
        final d_2 _infoLocalEpisodes = new d_2("localEpisodes", _columnsLocalEpisodes, _foreignKeysLocalEpisodes, _indicesLocalEpisodes);
        final d_2 _existingLocalEpisodes = d_2.a(db, "localEpisodes");
        if (!_infoLocalEpisodes.equals(_existingLocalEpisodes)) {
          return new s_2.b_2(false, "localEpisodes(gx.usf.network.model.Episode).\n"
                  + " Expected:\n" + _infoLocalEpisodes + "\n"
                  + " Found:\n" + _existingLocalEpisodes);
        }
        final HashMap<String, d_2.a_2> _columnsUser = new HashMap<String, d_2.a_2>(6);
        _columnsUser.put("id", new d_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsUser.put("avatar", new d_2.a_2("avatar", "TEXT", false, 0, null, 1));
        _columnsUser.put("username", new d_2.a_2("username", "TEXT", false, 0, null, 1));
        _columnsUser.put("discriminator", new d_2.a_2("discriminator", "TEXT", false, 0, null, 1));
        _columnsUser.put("refreshToken", new d_2.a_2("refreshToken", "TEXT", false, 0, null, 1));
        _columnsUser.put("loginExpire", new d_2.a_2("loginExpire", "INTEGER", true, 0, null, 1));
        final HashSet<d_2.b_2> _foreignKeysUser = new HashSet<d_2.b_2>(0);
        final HashSet<d_2.d_3> _indicesUser = new HashSet<d_2.d_3>(0);
        final d_2 _infoUser = new d_2("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final d_2 _existingUser = d_2.a(db, "user");
        if (!_infoUser.equals(_existingUser)) {
          return new s_2.b_2(false, "user(gx.usf.network.model.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Reached only when all three tables match.
        return new s_2.b_2(true, null);
      }
    }, "4e28f552273b8022acfc37589c688f91", "393f48e80c41b38004123ca5d78c3fd7");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // The context is checked after the callback is built, so a missing context fails only at this
    // point.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The configured factory is expected to be the framework open helper factory
    final j1.c_2 _factory = (j1.c_2) configuration.a;
    // The false argument is passed straight to the helper. The cast factory above is not used in
    // building it.
    return new j1.b_2(_context, _name, _openCallback, false);
  }

  @Override
  public o_2 createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names decide which tables the tracker watches. A new entity table must be added here
    // or its changes go unobserved.
    return new o_2(this, _shadowTablesMap, _viewTables, "localMovies","localEpisodes","user");
  }

  @Override
  public void clearAllTables() {
    // The delete runs synchronously, so calling it from the main thread is rejected before the
    // transaction starts.
    super.assertNotMainThread();
    final i1.a_2 _db = super.getOpenHelper().W();
    try {
      super.beginTransaction();
      _db.w("DELETE FROM `localMovies`");
      _db.w("DELETE FROM `localEpisodes`");
      _db.w("DELETE FROM `user`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the checkpoint and VACUUM, because VACUUM cannot run
      // inside a transaction. The checkpoint cursor is closed at once because only its side effect
      // is needed.
      super.endTransaction();
      _db.b0("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is skipped while a transaction is still active on this connection.
      if (!_db.h0()) {
        _db.w("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MovieDao.class, MovieDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EpisodeDao.class, EpisodeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends f1.a_2>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends f1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends f1.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<f1.b_2> getAutoMigrations(
      final Map<Class<? extends f1.a_2>, f1.a_2> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public MovieDao moviesDao() {
    // Double-checked locking: the volatile read avoids taking the lock once the DAO exists, and
    // the second check inside the lock keeps it to a single instance.
    if (_movieDao != null) {
      return _movieDao;
    } else {
      synchronized(this) {
        if(_movieDao == null) {
          _movieDao = new MovieDao_Impl(this);
        }
        return _movieDao;
      }
    }
  }

  @Override
  public EpisodeDao episodeDao() {
    if (_episodeDao != null) {
      return _episodeDao;
    } else {
      synchronized(this) {
        if(_episodeDao == null) {
          _episodeDao = new EpisodeDao_Impl(this);
        }
        return _episodeDao;
      }
    }
  }

  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}
