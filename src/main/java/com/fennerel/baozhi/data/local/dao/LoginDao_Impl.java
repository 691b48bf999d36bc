/*
 * Implements LoginDao over a RoomDatabase, storing and reading User rows in the User table. Writes
 * go through an insertion adapter or through one of four shared UPDATE statements. Each of these
 * is built once in the constructor and reused, and every write runs inside its own transaction.
 * Reads bind the id into a pooled RoomSQLiteQuery and map columns to a User by column name.
 * loadUserEntity returns LiveData that re-runs its query whenever the invalidation tracker reports
 * a change to the User table, while loadUsername and loadUserData query once on the calling
 * thread.
 */
package com.fennerel.baozhi.data.local.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.fennerel.baozhi.model.User;

import java.util.Set;

public class LoginDao_Impl implements LoginDao {
  /**
   * Database that every statement and query here runs against; it also supplies the invalidation
   * tracker used by loadUserEntity.
   */
  private final RoomDatabase __db;

  /**
   * Binds a User to the INSERT OR REPLACE statement; only insert uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUser;

  /**
   * Each shared statement below compiles its UPDATE once and hands it out through acquire and
   * release, so every caller must release what it acquired, which the update methods do in their
   * finally blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCoin;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContactsName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContactsVip;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  public LoginDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a conflict on a unique or primary key replace the stored row instead of
        // failing, so insert also serves as a full overwrite of a user.
        return "INSERT OR REPLACE INTO `User`(`id`,`username`,`user_type`,`vip_type`,`vip_expired_at`,`name`,`coin`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Indexes 1 to 7 follow the column list in createQuery; changing the order on one side
        // without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        // username, name and coin may be null and are stored as SQL NULL; the other fields are
        // primitives bound as integers.
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        stmt.bindLong(3, value.getUserType());
        stmt.bindLong(4, value.getVipType());
        stmt.bindLong(5, value.getVipExpiredAt());
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        // coin is a boxed Integer, so a null coin stays distinct from zero in the table.
        if (value.getCoin() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getCoin());
        }
      }
    };
    this.__preparedStmtOfUpdateCoin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE User SET coin = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContactsName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE User SET name = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContactsVip = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets coin together with vip_type and vip_expired_at in one statement; the placeholder
        // order is coin, vip_type, vip_expired_at, id.
        final String _query = "UPDATE User SET coin = ? ,vip_type=? ,vip_expired_at=? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Leaves username, user_type and vip_expired_at untouched; the placeholder order is name,
        // coin, vip_type, id.
        final String _query = "UPDATE User SET name = ?, coin = ?, vip_type=? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(User user) {
    // endTransaction in finally rolls back unless setTransactionSuccessful was reached, so an
    // insert that throws leaves nothing committed.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCoin(int coin, int uId) {
    // The statement is acquired before the transaction and released only after endTransaction, so
    // no other caller gets this shared statement while this call still holds it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCoin.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, coin);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, uId);
      // The affected-row count is discarded, so an id with no row updates nothing and raises no
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCoin.release(_stmt);
    }
  }

  @Override
  public void updateContactsName(String name, int uId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContactsName.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null name sets the column to SQL NULL rather than leaving it unchanged.
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, uId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateContactsName.release(_stmt);
    }
  }

  @Override
  public void updateContactsVip(int coin, int vipType, long vipExpiredAt, int uId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContactsVip.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, coin);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, vipType);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, vipExpiredAt);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, uId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateContactsVip.release(_stmt);
    }
  }

  @Override
  public void update(String name, int coin, int vipType, int uId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, coin);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, vipType);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, uId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public LiveData<User> loadUserEntity(int id) {
    final String _sql = "SELECT * from User WHERE id=?";
    // This pooled query, with one argument slot, is bound once here and reused by every
    // recomputation below, so it is released only in finalize and not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return new android.arch.lifecycle.ComputableLiveData<User>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected User compute() {
        // The observer is created on the first compute and registered weakly, so the tracker does
        // not keep this LiveData alive; any change to the User table calls invalidate, which makes
        // compute run again.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("User") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each compute opens a fresh cursor and closes it in finally, while the bound statement
        // stays open for the next run.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are found by name, so the order in which SELECT * returns them does not
          // matter; a missing column makes getColumnIndexOrThrow throw.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
          final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("user_type");
          final int _cursorIndexOfVipType = _cursor.getColumnIndexOrThrow("vip_type");
          final int _cursorIndexOfVipExpiredAt = _cursor.getColumnIndexOrThrow("vip_expired_at");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfCoin = _cursor.getColumnIndexOrThrow("coin");
          final User _result;
          // Only the first row is mapped; when no row has this id, the LiveData emits null.
          if(_cursor.moveToFirst()) {
            _result = new User();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            _result.setUsername(_tmpUsername);
            final int _tmpUserType;
            _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
            _result.setUserType(_tmpUserType);
            final int _tmpVipType;
            _tmpVipType = _cursor.getInt(_cursorIndexOfVipType);
            _result.setVipType(_tmpVipType);
            final long _tmpVipExpiredAt;
            _tmpVipExpiredAt = _cursor.getLong(_cursorIndexOfVipExpiredAt);
            _result.setVipExpiredAt(_tmpVipExpiredAt);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final Integer _tmpCoin;
            // coin is the only column checked for NULL because it maps to a nullable Integer; the
            // other numeric columns are read directly.
            if (_cursor.isNull(_cursorIndexOfCoin)) {
              _tmpCoin = null;
            } else {
              _tmpCoin = _cursor.getInt(_cursorIndexOfCoin);
            }
            _result.setCoin(_tmpCoin);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing here returns the query to the pool only when this object is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public String loadUsername(int uId) {
    // Only username is selected, so the value is read at position 0 rather than by name.
    final String _sql = "SELECT username FROM User WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // Returns null when no row has this id.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike in loadUserEntity, the statement is used only once here, so it goes back to the
      // pool right after the cursor closes.
      _statement.release();
    }
  }

  @Override
  public User loadUserData(int id) {
    // Same query and column mapping as loadUserEntity, but it runs once on the calling thread and
    // returns null when no row matches.
    final String _sql = "SELECT * from User WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("user_type");
      final int _cursorIndexOfVipType = _cursor.getColumnIndexOrThrow("vip_type");
      final int _cursorIndexOfVipExpiredAt = _cursor.getColumnIndexOrThrow("vip_expired_at");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCoin = _cursor.getColumnIndexOrThrow("coin");
      final User _result;
      if(_cursor.moveToFirst()) {
        _result = new User();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _result.setUsername(_tmpUsername);
        final int _tmpUserType;
        _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        _result.setUserType(_tmpUserType);
        final int _tmpVipType;
        _tmpVipType = _cursor.getInt(_cursorIndexOfVipType);
        _result.setVipType(_tmpVipType);
        final long _tmpVipExpiredAt;
        _tmpVipExpiredAt = _cursor.getLong(_cursorIndexOfVipExpiredAt);
        _result.setVipExpiredAt(_tmpVipExpiredAt);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final Integer _tmpCoin;
        if (_cursor.isNull(_cursorIndexOfCoin)) {
          _tmpCoin = null;
        } else {
          _tmpCoin = _cursor.getInt(_cursorIndexOfCoin);
        }
        _result.setCoin(_tmpCoin);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
