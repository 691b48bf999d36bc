/*
 * Stores coin logs per user in the CoinLog table. Writes run in single transactions through an
 * insertion adapter and a shared delete statement built once in the constructor. loadCoinLogs
 * returns LiveData that reruns its query whenever the CoinLog table changes, so inserts and
 * deletes here reach observers without further calls. The max and min timestamp queries give the
 * bounds of what a user already has stored, and a user with no logs gives 0 for both.
 */
package com.fennerel.baozhi.data.local.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.fennerel.baozhi.model.CoinLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements CoinLogDao over the CoinLog table.
 */
@SuppressWarnings("unchecked")
public class CoinLogDao_Impl implements CoinLogDao {
  private final RoomDatabase __db;

  /**
   * Built once and reused for every batch; it shares __db with the delete statement and the
   * queries.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCoinLog;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CoinLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoinLog = new EntityInsertionAdapter<CoinLog>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a log whose id is already stored overwrite the stored row, so fetching
        // overlapping pages does not fail on duplicates.
        return "INSERT OR REPLACE INTO `CoinLog`(`id`,`user_id`,`coin`,`name`,`detail`,`created_at`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoinLog value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        // coin is nullable and is stored as NULL instead of 0, and loadCoinLogs reads it back the
        // same way.
        if (value.getCoin() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCoin());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getDetail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDetail());
        }
        // created_at is a primitive long and is always bound; the ORDER BY and the max and min
        // queries rely on it.
        stmt.bindLong(6, value.getCreatedAt());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM CoinLog WHERE user_id = ?";
      }
    };
  }

  @Override
  public void insertContactsBeans(List<CoinLog> coinLogs) {
    // The whole list goes in one transaction, so a failure part way stores none of the batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCoinLog.insert(coinLogs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(int userId) {
    // Releasing the statement in finally returns it for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, userId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * The user's logs, newest first; recomputed whenever the CoinLog table changes.
   */
  @Override
  public LiveData<List<CoinLog>> loadCoinLogs(int userId) {
    // The bound statement lives as long as the LiveData and is released in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CoinLog WHERE user_id = ? ORDER BY created_at DESC", 1);
    _statement.bindLong(1, userId);
    return new android.arch.lifecycle.ComputableLiveData<List<CoinLog>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<CoinLog> compute() {
        // Registers the observer lazily, on the first compute. The tracker holds it only weakly,
        // so this field keeps it alive.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("CoinLog") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfCoin = _cursor.getColumnIndexOrThrow("coin");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
          final List<CoinLog> _result = new ArrayList<CoinLog>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CoinLog _item = new CoinLog();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
            // isNull keeps a NULL coin as null, because getInt would turn it into 0.
            _item.setCoin(_cursor.isNull(_cursorIndexOfCoin) ? null : _cursor.getInt(_cursorIndexOfCoin));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDetail(_cursor.getString(_cursorIndexOfDetail));
            _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public long loadMaxTimestamp(int userId) {
    // Gives 0 for a user with no logs, because of the NULL handling in loadTimestamp.
    return loadTimestamp("SELECT MAX(created_at) FROM CoinLog WHERE user_id = ?", userId);
  }

  @Override
  public long loadMinTimestamp(int userId) {
    return loadTimestamp("SELECT MIN(created_at) FROM CoinLog WHERE user_id = ?", userId);
  }

  /**
   * MAX/MIN over no rows is NULL, read as 0: the first fetch asks for the newest page.
   */
  private long loadTimestamp(String _sql, int userId) {
    // Runs synchronously on the calling thread and releases the statement in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      return _cursor.moveToFirst() ? _cursor.getLong(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
