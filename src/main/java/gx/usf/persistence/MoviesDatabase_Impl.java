/*
 * Implements the movies database on top of Room for schema version 2, covering three tables:
 * `localMovies`, `localEpisodes` and `user`. `createOpenHelper` hands a `RoomOpenHelper` delegate
 * to the configured SQLite factory. That delegate creates the tables when the file is new, drops
 * stale FTS triggers before a migration, and checks the live schema against the expected
 * `TableInfo` of each table after opening. The invalidation tracker watches the same three tables.
 * `clearAllTables` empties them in one transaction and then compacts the file. Each DAO accessor
 * builds its implementation once on first use and caches it in a volatile field.
 */
package gx.usf.persistence;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class MoviesDatabase_Impl extends MoviesDatabase {
  /**
   * Holds the cached DAO and stays null until `moviesDao` first runs. It is volatile so the
   * unlocked read in the accessor sees a fully constructed instance published by another thread.
   */
  private volatile MovieDao _movieDao;

  private volatile EpisodeDao _episodeDao;

  private volatile UserDao _userDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 passed here is the schema version that `RoomOpenHelper` compares with the version
    // stored in the file to decide between creating, migrating or just opening.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // `movieId` is the integer primary key. The text columns accept NULL, while `isMovie`,
        // `timestamp` and `notification` are NOT NULL and so need a value on every insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `localMovies` (`movieId` INTEGER NOT NULL, `movieUid` TEXT, `movieName` TEXT, `movieRealName` TEXT, `moviePicture` TEXT, `isMovie` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `notification` INTEGER NOT NULL, PRIMARY KEY(`movieId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `localEpisodes` (`episodeId` INTEGER NOT NULL, `episodeUid` TEXT, `episodeSeason` INTEGER NOT NULL, `episodeEp` INTEGER NOT NULL, `episodeTitle` TEXT, PRIMARY KEY(`episodeId`))");
        // Because the index is unique, two episode rows cannot share the same non-NULL
        // `episodeUid`. SQLite still allows several rows whose `episodeUid` is NULL.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_localEpisodes_episodeUid` ON `localEpisodes` (`episodeUid`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` TEXT NOT NULL, `avatar` TEXT, `username` TEXT, `discriminator` TEXT, `refreshToken` TEXT, `loginExpire` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // `room_master_table` keeps a single row under id 42, and INSERT OR REPLACE overwrites it
        // rather than adding a second row. The stored hash is the same string passed as the first
        // hash to `RoomOpenHelper` below, so a freshly created file passes the identity check on
        // later opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4e28f552273b8022acfc37589c688f91')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the three entity tables are dropped; `room_master_table` is left in place.
        db.execSQL("DROP TABLE IF EXISTS `localMovies`");
        db.execSQL("DROP TABLE IF EXISTS `localEpisodes`");
        db.execSQL("DROP TABLE IF EXISTS `user`");
        // Each registered callback entry is checked to be non-null, and a null entry throws
        // `NullPointerException`.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // `mDatabase` is assigned before the invalidation tracker is initialised, because the
        // tracker is set up on this open connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Drop leftover FTS content sync triggers before migrating
        final ArrayList<String> _triggers = new ArrayList<String>();
        // Every trigger name is collected and the cursor is closed first; the DROP statements run
        // only afterwards, so `sqlite_master` is not altered while it is still being read.
        final Cursor _cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _triggers.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _trigger : _triggers) {
          // Only triggers whose name starts with this prefix are dropped, and all other triggers
          // are kept.
          if (_trigger.startsWith("room_fts_content_sync_")) {
            db.execSQL("DROP TRIGGER IF EXISTS " + _trigger);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Builds the expected column map. The arguments are name, declared type, NOT NULL flag and
        // primary key position (1 for the key column, 0 otherwise), followed by a null default
        // value.
        final HashMap<String, TableInfo.Column> _columnsLocalMovies = new HashMap<String, TableInfo.Column>(8);
        _columnsLocalMovies.put("movieId", new TableInfo.Column("movieId", "INTEGER", true, 1, null, 1));
        _columnsLocalMovies.put("movieUid", new TableInfo.Column("movieUid", "TEXT", false, 0, null, 1));
        _columnsLocalMovies.put("movieName", new TableInfo.Column("movieName", "TEXT", false, 0, null, 1));
        _columnsLocalMovies.put("movieRealName", new TableInfo.Column("movieRealName", "TEXT", false, 0, null, 1));
        _columnsLocalMovies.put("moviePicture", new TableInfo.Column("moviePicture", "TEXT", false, 0, null, 1));
        _columnsLocalMovies.put("isMovie", new TableInfo.Column("isMovie", "INTEGER", true, 0, null, 1));
        _columnsLocalMovies.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsLocalMovies.put("notification", new TableInfo.Column("notification", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalMovies = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalMovies = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalMovies = new TableInfo("localMovies", _columnsLocalMovies, _foreignKeysLocalMovies, _indicesLocalMovies);
        // `TableInfo.read` loads the columns, foreign keys and indices actually present in the
        // file. The first table that differs returns a failed result whose message shows the
        // expected and found layouts, and the tables after it are not checked.
        final TableInfo _existingLocalMovies = TableInfo.read(db, "localMovies");
        if (!_infoLocalMovies.equals(_existingLocalMovies)) {
          return new RoomOpenHelper.ValidationResult(false, "localMovies(gx.usf.network.model.Movie).\n"
                  + " Expected:\n" + _infoLocalMovies + "\n"
                  + " Found:\n" + _existingLocalMovies);
        }
        final HashMap<String, TableInfo.Column> _columnsLocalEpisodes = new HashMap<String, TableInfo.Column>(5);
        _columnsLocalEpisodes.put("episodeId", new TableInfo.Column("episodeId", "INTEGER", true, 1, null, 1));
        _columnsLocalEpisodes.put("episodeUid", new TableInfo.Column("episodeUid", "TEXT", false, 0, null, 1));
        _columnsLocalEpisodes.put("episodeSeason", new TableInfo.Column("episodeSeason", "INTEGER", true, 0, null, 1));
        _columnsLocalEpisodes.put("episodeEp", new TableInfo.Column("episodeEp", "INTEGER", true, 0, null, 1));
        _columnsLocalEpisodes.put("episodeTitle", new TableInfo.Column("episodeTitle", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalEpisodes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalEpisodes = new HashSet<TableInfo.Index>(1);
        // The expected index must match the unique index created above by name, uniqueness and
        // column. If the index is missing or not unique, validation fails for `localEpisodes`.
        _indicesLocalEpisodes.add(new TableInfo.Index("index_localEpisodes_episodeUid", true, Arrays.asList("episodeUid")));
        final TableInfo _infoLocalEpisodes = new TableInfo("localEpisodes", _columnsLocalEpisodes, _foreignKeysLocalEpisodes, _indicesLocalEpisodes);
        final TableInfo _existingLocalEpisodes = TableInfo.read(db, "localEpisodes");
        if (!_infoLocalEpisodes.equals(_existingLocalEpisodes)) {
          return new RoomOpenHelper.ValidationResult(false, "localEpisodes(gx.usf.network.model.Episode).\n"
                  + " Expected:\n" + _infoLocalEpisodes + "\n"
                  + " Found:\n" + _existingLocalEpisodes);
        }
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(6);
        _columnsUser.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsUser.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
        _columnsUser.put("discriminator", new TableInfo.Column("discriminator", "TEXT", false, 0, null, 1));
        _columnsUser.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", false, 0, null, 1));
        _columnsUser.put("loginExpire", new TableInfo.Column("loginExpire", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(db, "user");
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(gx.usf.network.model.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // This point is reached only when all three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4e28f552273b8022acfc37589c688f91", "393f48e80c41b38004123ca5d78c3fd7");
    // The context must be non-null or an `IllegalArgumentException` is thrown before the factory
    // is used. A null name passes through to the factory, where it means an in-memory database.
    final Context _context = configuration.context;
    final String _name = configuration.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The configured factory builds the open helper.
    final SupportSQLiteOpenHelper.Factory _factory = configuration.sqliteOpenHelperFactory;
    return _factory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views, so only the
    // three named tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "localMovies","localEpisodes","user");
  }

  @Override
  public void clearAllTables() {
    // This throws when called on the main thread, because the deletes and the VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three DELETEs run in one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `localMovies`");
      _db.execSQL("DELETE FROM `localEpisodes`");
      _db.execSQL("DELETE FROM `user`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in `finally`, so the checkpoint and vacuum happen even if a DELETE threw. VACUUM
      // is skipped while a transaction is still open on the connection, for example an outer
      // transaction, because SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface is mapped to the converter classes its implementation requires.
    // `UserDao_Impl` reports an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MovieDao.class, MovieDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EpisodeDao.class, EpisodeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, and `getAutoMigrations` below returns an empty list to
    // match.
    final HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      final Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public MovieDao moviesDao() {
    // The fast path returns the cached instance without locking. The second null check inside
    // `synchronized(this)` stops two threads that both saw null from building two instances.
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
    // Follows the same lazy single-instance pattern as `moviesDao`, backed by `_episodeDao`.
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
    // Follows the same lazy single-instance pattern as `moviesDao`, backed by `_userDao`.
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
