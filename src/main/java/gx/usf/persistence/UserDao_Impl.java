package gx.usf.persistence;

import android.database.Cursor;

import e1.m_2;
import e1.r_2;
import e1.t_2;
import e1.v_2;

import e6.a_2;
import e6.d_2;

import gx.usf.network.model.User;

import h1.b_2;
import h1.c_2;

import i1.e_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class UserDao_Impl implements UserDao {
  private final r_2 __db;

  private final m_2<User> __insertionAdapterOfUser;

  private final v_2 __preparedStmtOfDeleteUser;

  public UserDao_Impl(r_2 __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a second insert with the same id overwrites the existing row instead
    // of failing.
    this.__insertionAdapterOfUser = new m_2<User>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user` (`id`,`avatar`,`username`,`discriminator`,`refreshToken`,`loginExpire`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(e_2 statement, User value) {
        // Null strings are bound as SQL NULL. A null id is still passed to the insert, even though
        // the id column is NOT NULL.
        if (value.getId() == null) {
          statement.P(1);
        } else {
          statement.z(1, value.getId());
        }
        if (value.getAvatar() == null) {
          statement.P(2);
        } else {
          statement.z(2, value.getAvatar());
        }
        if (value.getUsername() == null) {
          statement.P(3);
        } else {
          statement.z(3, value.getUsername());
        }
        if (value.getDiscriminator() == null) {
          statement.P(4);
        } else {
          statement.z(4, value.getDiscriminator());
        }
        if (value.getRefreshToken() == null) {
          statement.P(5);
        } else {
          statement.z(5, value.getRefreshToken());
        }
        // loginExpire is a primitive long, so it is always bound and is never NULL.
        statement.A(6, value.getLoginExpire());
      }
    };
    this.__preparedStmtOfDeleteUser = new v_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user";
        return _query;
      }
    };
  }

  @Override
  public a_2 insertUser(final User user) {
    return new l6.a_2(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Nothing runs until the returned object is executed. The insert happens inside its own
        // transaction.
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
  public a_2 deleteUser() {
    return new l6.a_2(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired before the transaction and always released in finally, so the
        // shared statement is returned even when the delete throws.
        final e_2 _stmt = __preparedStmtOfDeleteUser.acquire();
        __db.beginTransaction();
        try {
          // Deletes every row. The table is not limited to a single user.
          _stmt.G();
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
  public d_2<User> getUser() {
    // LIMIT 1 with no ORDER BY, so when several rows exist, which user is returned is not defined.
    final String _sql = "SELECT * FROM user LIMIT 1";
    final t_2 _statement = t_2.M(_sql, 0);
    return new n6.c_2<>(new Callable<User>() {
      @Override
      public User call() throws Exception {
        // The cursor is closed in finally even when column lookup or reading fails.
        final Cursor _cursor = c_2.a(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = b_2.a(_cursor, "id");
          final int _cursorIndexOfAvatar = b_2.a(_cursor, "avatar");
          final int _cursorIndexOfUsername = b_2.a(_cursor, "username");
          final int _cursorIndexOfDiscriminator = b_2.a(_cursor, "discriminator");
          final int _cursorIndexOfRefreshToken = b_2.a(_cursor, "refreshToken");
          final int _cursorIndexOfLoginExpire = b_2.a(_cursor, "loginExpire");
          final User _result;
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
            _tmpLoginExpire = _cursor.getLong(_cursorIndexOfLoginExpire);
            _result = new User(_tmpId,_tmpAvatar,_tmpUsername,_tmpDiscriminator,_tmpRefreshToken,_tmpLoginExpire);
          } else {
            // When the table is empty the callable returns null, which gives the empty result of
            // getUser.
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
        // The shared query is released only when this callable is garbage collected, not after
        // each call.
        _statement.Y();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // This DAO needs no type converters.
    return Collections.emptyList();
  }
}
