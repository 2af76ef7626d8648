/*
 * Implements `UserDao` over a `RoomDatabase`. The constructor prepares an insertion adapter and a
 * shared DELETE statement once. Each method returns an RxJava `Completable` or `Maybe` whose
 * callable runs the SQL only when subscribed, and runs again on every subscription. Writes run
 * inside a database transaction, while the read takes the first `user` row and maps its columns
 * into the `User` constructor.
 */
package gx.usf.persistence;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import gx.usf.network.model.User;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  /**
   * Binds the six fields of a `User` to the INSERT placeholders. OR REPLACE means inserting a user
   * whose id already exists overwrites that row instead of failing.
   */
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  /**
   * A single compiled `DELETE FROM user` is reused across calls through `acquire` and `release`.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user` (`id`,`avatar`,`username`,`discriminator`,`refreshToken`,`loginExpire`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, User value) {
        // Null strings are bound with `bindNull`, since `bindString` does not accept null. Because
        // `id` is NOT NULL and has no default, a null id makes the insert fail with a constraint
        // error.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getAvatar() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getAvatar());
        }
        if (value.getUsername() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getUsername());
        }
        if (value.getDiscriminator() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getDiscriminator());
        }
        if (value.getRefreshToken() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getRefreshToken());
        }
        // `loginExpire` is a primitive long, so it is always bound as a number.
        statement.bindLong(6, value.getLoginExpire());
      }
    };
    this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user";
        return _query;
      }
    };
  }

  @Override
  public Completable insertUser(final User user) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The insert is committed only if `setTransactionSuccessful` is reached. If it throws,
        // `endTransaction` rolls back and the `Completable` emits that error.
        __db.beginTransaction();
        try {
          __insertionAdapterOfUser.insert(user);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteUser() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired before the transaction and released in `finally` after
        // `endTransaction`, so it returns to the shared pool even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUser.acquire();
        __db.beginTransaction();
        try {
          // This removes every row in `user`, not just one.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteUser.release(_stmt);
        }
      }
    });
  }

  @Override
  public Maybe<User> getUser() {
    // LIMIT 1 returns at most one row. With no ORDER BY, which row comes back when several users
    // exist is not fixed.
    final String _sql = "SELECT * FROM user LIMIT 1";
    // The query object is acquired once, when `getUser` is called, and reused by every
    // subscription to the returned `Maybe`.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<User>() {
      @Override
      public User call() throws Exception {
        // Passing false and null means the cursor is used directly, without copying and with no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name, and the lookup throws if a column is missing
          // from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfDiscriminator = CursorUtil.getColumnIndexOrThrow(_cursor, "discriminator");
          final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
          final int _cursorIndexOfLoginExpire = CursorUtil.getColumnIndexOrThrow(_cursor, "loginExpire");
          final User _result;
          // On an empty table the result is null, and `Maybe.fromCallable` then completes without
          // emitting rather than failing.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final String _tmpDiscriminator;
            if (_cursor.isNull(_cursorIndexOfDiscriminator)) {
              _tmpDiscriminator = null;
            } else {
              _tmpDiscriminator = _cursor.getString(_cursorIndexOfDiscriminator);
            }
            final String _tmpRefreshToken;
            if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
              _tmpRefreshToken = null;
            } else {
              _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
            }
            final long _tmpLoginExpire;
            // This is read without a null check because `loginExpire` is declared NOT NULL.
            _tmpLoginExpire = _cursor.getLong(_cursorIndexOfLoginExpire);
            _result = new User(_tmpId,_tmpAvatar,_tmpUsername,_tmpDiscriminator,_tmpRefreshToken,_tmpLoginExpire);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared query once this callable is collected
      @Override
      public void finalize() {
        // Returns the shared query to the pool when this callable object is finalized by the
        // garbage collector.
        _statement.release();
      }
    });
  }

  /**
   * `User` needs no type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
