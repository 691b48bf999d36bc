/*
 * Maps `Train` rows in a Room/SQLite database to `Train` objects and back, implementing the
 * abstract `TrainsDao`. Writes go through three reusable statements built in the constructor: a
 * batch insert-or-replace and two parameterised deletes, each run inside a transaction on the
 * shared `RoomDatabase`. Reads build a pooled `RoomSQLiteQuery` per call and copy every column of
 * the matching rows into new `Train` objects, turning the `trainee` text column into a list
 * through `RoomDataConverter`. Observable reads return `LiveData` that re-runs its query whenever
 * the `Train` table changes, while the plain reads, including the timestamp bounds, run once on
 * the calling thread.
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

import com.fennerel.baozhi.data.local.RoomDataConverter;
import com.fennerel.baozhi.model.Train;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements each `TrainsDao` query by hand against `db`. The unchecked warnings come from
 * `insertionAdapter` being declared without a type argument, so `insert(users)` is an unchecked
 * call.
 */
@SuppressWarnings("unchecked")
public class TrainsDao_Impl extends TrainsDao {
  /**
   * Database shared by every method: it runs the queries, owns the transactions and supplies the
   * invalidation tracker used by the `LiveData` reads.
   */
  private final RoomDatabase db;

  /**
   * Batch writer for `Train` rows: for each entity it binds the fields into the INSERT statement
   * from `createQuery` and executes it. It is used only by `insertTrainsBeans`.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Reusable DELETE for all rows of one user; `deleteAll` borrows it with `acquire` and must hand
   * it back with `release`.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Reusable DELETE for a single row by id; `delete` borrows and returns it the same way as
   * `deleteAllStatement`.
   */
  private final SharedSQLiteStatement deleteStatement;

  /**
   * Only builds the statement holders here; no query runs. Each holder keeps its SQL text and
   * produces a statement when it is acquired, so the database must already be open when the DAO
   * methods are called.
   */
  public TrainsDao_Impl(RoomDatabase database) {
    this.db = database;
    this.insertionAdapter = new EntityInsertionAdapter<Train>(database) {
      @Override
      public String createQuery() {
        // Lists 19 columns with 19 placeholders. `bind` must fill positions 1 to 19 in exactly
        // this column order, so adding or reordering a column means changing both. OR REPLACE
        // makes a row that clashes with an existing one on a unique constraint overwrite it
        // instead of failing the whole batch.
        return "INSERT OR REPLACE INTO `Train`(`id`,`user_id`,`path`,`sms`,`name`,`detail`,`duration`,`popup`,`test_count`,`question_count`,`test_times`,`response_time`,`disorder`,`trainable_id`,`trainable_type`,`created_at`,`updated_at`,`deleted_at`,`trainee`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Train value) {
        // Binding is 1-based and follows the column list: position 1 is `id`, 2 is `user_id`, and
        // so on up to 19 for `trainee`. Primitive getters are bound directly as integers.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        // `bindString` cannot take null, so each nullable text field is bound as SQL NULL when it
        // is missing. `path`, `name` and `detail` then read back as null through `getString`.
        if (value.getPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPath());
        }
        // `sms` and the other int or long getters never yield null here, so they skip the null
        // check.
        stmt.bindLong(4, value.getSms());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getDetail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDetail());
        }
        stmt.bindLong(7, value.getDuration());
        stmt.bindLong(8, value.getPopup());
        stmt.bindLong(9, value.getTestCount());
        stmt.bindLong(10, value.getQuestionCount());
        stmt.bindLong(11, value.getTestTimes());
        stmt.bindLong(12, value.getResponseTime());
        stmt.bindLong(13, value.getDisorder());
        stmt.bindLong(14, value.getTrainableId());
        stmt.bindLong(15, value.getTrainableType());
        stmt.bindLong(16, value.getCreatedAt());
        stmt.bindLong(17, value.getUpdatedAt());
        stmt.bindLong(18, value.getDeletedAt());
        final String _tmp;
        // The `trainee` list is stored as one text column. `RoomDataConverter.toGenResJson`
        // produces that text, and the read methods turn it back into a list with
        // `RoomDataConverter.toGenResList`.
        _tmp = RoomDataConverter.toGenResJson(value.getTrainee());
        // A null from the converter is stored as SQL NULL. The read side then passes null to
        // `toGenResList`.
        if (_tmp == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp);
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Removes every `Train` row whose `user_id` equals the bound value. For example,
        // `deleteAll(7)` clears all of user 7's rows and leaves other users' rows untouched.
        final String _query = "DELETE FROM Train WHERE user_id = ?";
        return _query;
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Removes at most the rows whose `id` equals the bound value.
        final String _query = "DELETE FROM Train WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertTrainsBeans(List<Train> users) {
    // Wraps the whole batch in one transaction so that all rows are committed together. If an
    // insert throws, the rows already written in the batch are rolled back.
    db.beginTransaction();
    try {
      // An empty list runs no inserts, and the transaction still commits with nothing in it.
      insertionAdapter.insert(users);
      // Marks the transaction for commit. This is reached only if every insert returned normally.
      db.setTransactionSuccessful();
    } finally {
      // Commits if the transaction was marked successful and rolls back otherwise. It sits in
      // `finally` so that the transaction is closed even when an exception escapes.
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll(int user_id) {
    // Borrows the shared DELETE statement. Two threads calling at once may get separate statements
    // rather than sharing one bound state.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    db.beginTransaction();
    try {
      // The parameter is bound fresh on each call, which replaces whatever value the reused
      // statement held from an earlier call.
      _stmt.bindLong(1, user_id);
      // The number of deleted rows is discarded, so deleting a user with no rows completes
      // silently.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Returns the statement for reuse only after the transaction has ended. It sits in
      // `finally`, so a failed delete still frees the statement.
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void delete(int id) {
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    db.beginTransaction();
    try {
      // Binds the row id. An id that matches nothing deletes zero rows without error.
      _stmt.bindLong(1, id);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<Train> loadLiveTrain(int trainId) {
    // Looks up one row by primary id and keeps it observed for later changes.
    final String _sql = "SELECT * FROM Train WHERE id = ?";
    // Takes a pooled query object sized for one argument. It is bound once here and reused by
    // every recompute of the returned `LiveData`.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, trainId);
    // `ComputableLiveData` runs `compute` off the main thread when the `LiveData` becomes active,
    // and again after each `invalidate`. The result is posted to observers.
    return new android.arch.lifecycle.ComputableLiveData<Train>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Train compute() {
        // Registers the table observer on the first compute only. Later recomputes reuse it, so
        // observers are not piled up.
        if (_observer == null) {
          // Watches the `Train` table. Any insert, replace or delete on it, for any row, triggers
          // `invalidate`, which schedules a fresh `compute` that re-reads row `trainId`.
          _observer = new InvalidationTracker.Observer("Train") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // The tracker holds the observer only weakly. The `_observer` field keeps it alive for
          // as long as this computable object lives, and without that field change notifications
          // could stop once the observer is collected.
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Re-executes the same bound statement on each compute, so the result always reflects the
        // current table contents.
        final Cursor _cursor = db.query(_statement);
        try {
          // Column positions are looked up by name, so the result does not depend on the table's
          // physical column order. If a column is missing, `getColumnIndexOrThrow` throws instead
          // of reading the wrong column.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          final int _cursorIndexOfSms = _cursor.getColumnIndexOrThrow("sms");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfPopup = _cursor.getColumnIndexOrThrow("popup");
          final int _cursorIndexOfTestCount = _cursor.getColumnIndexOrThrow("test_count");
          final int _cursorIndexOfQuestionCount = _cursor.getColumnIndexOrThrow("question_count");
          final int _cursorIndexOfTestTimes = _cursor.getColumnIndexOrThrow("test_times");
          final int _cursorIndexOfResponseTime = _cursor.getColumnIndexOrThrow("response_time");
          final int _cursorIndexOfDisorder = _cursor.getColumnIndexOrThrow("disorder");
          final int _cursorIndexOfTrainableId = _cursor.getColumnIndexOrThrow("trainable_id");
          final int _cursorIndexOfTrainableType = _cursor.getColumnIndexOrThrow("trainable_type");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
          final int _cursorIndexOfDeletedAt = _cursor.getColumnIndexOrThrow("deleted_at");
          final int _cursorIndexOfTrainee = _cursor.getColumnIndexOrThrow("trainee");
          final Train _result;
          // Reads only the first row. With `id` as the filter at most one row is expected, and an
          // extra row would be ignored.
          if(_cursor.moveToFirst()) {
            _result = new Train();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setUserId(_cursor.getInt(_cursorIndexOfUserId));
            _result.setPath(_cursor.getString(_cursorIndexOfPath));
            _result.setSms(_cursor.getInt(_cursorIndexOfSms));
            _result.setName(_cursor.getString(_cursorIndexOfName));
            _result.setDetail(_cursor.getString(_cursorIndexOfDetail));
            // `duration` and the three timestamps are read as long. Most other numeric fields are
            // read as int, so values outside the int range in those columns would be truncated.
            _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            _result.setPopup(_cursor.getInt(_cursorIndexOfPopup));
            _result.setTestCount(_cursor.getInt(_cursorIndexOfTestCount));
            _result.setQuestionCount(_cursor.getInt(_cursorIndexOfQuestionCount));
            _result.setTestTimes(_cursor.getInt(_cursorIndexOfTestTimes));
            _result.setResponseTime(_cursor.getInt(_cursorIndexOfResponseTime));
            _result.setDisorder(_cursor.getInt(_cursorIndexOfDisorder));
            _result.setTrainableId(_cursor.getInt(_cursorIndexOfTrainableId));
            _result.setTrainableType(_cursor.getInt(_cursorIndexOfTrainableType));
            _result.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
            _result.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _result.setDeletedAt(_cursor.getLong(_cursorIndexOfDeletedAt));
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTrainee);
            // Rebuilds the `trainee` list from its stored text. A NULL column gives `getString`
            // null, which is passed straight to the converter.
            _result.setTrainee(RoomDataConverter.toGenResList(_tmp));
          } else {
            // No matching row yields null, so observers receive null when the train is missing or
            // has been deleted.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after every compute, including failed ones. The statement stays
          // open for the next recompute.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this object is finalized, because each recompute
        // still needs it. Releasing it earlier would hand a still-used statement back to the pool.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public Train loadTrain(int trainId) {
    // Same lookup as `loadLiveTrain`, but it runs once and synchronously on the caller's thread,
    // with no change tracking.
    final String _sql = "SELECT * FROM Train WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, trainId);
    // Blocks until the query finishes, so callers on the main thread would stall on a slow
    // database.
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfSms = _cursor.getColumnIndexOrThrow("sms");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfPopup = _cursor.getColumnIndexOrThrow("popup");
      final int _cursorIndexOfTestCount = _cursor.getColumnIndexOrThrow("test_count");
      final int _cursorIndexOfQuestionCount = _cursor.getColumnIndexOrThrow("question_count");
      final int _cursorIndexOfTestTimes = _cursor.getColumnIndexOrThrow("test_times");
      final int _cursorIndexOfResponseTime = _cursor.getColumnIndexOrThrow("response_time");
      final int _cursorIndexOfDisorder = _cursor.getColumnIndexOrThrow("disorder");
      final int _cursorIndexOfTrainableId = _cursor.getColumnIndexOrThrow("trainable_id");
      final int _cursorIndexOfTrainableType = _cursor.getColumnIndexOrThrow("trainable_type");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
      final int _cursorIndexOfDeletedAt = _cursor.getColumnIndexOrThrow("deleted_at");
      final int _cursorIndexOfTrainee = _cursor.getColumnIndexOrThrow("trainee");
      final Train _result;
      // Returns the first matching row as a new `Train`, or null if no row has this id.
      if(_cursor.moveToFirst()) {
        _result = new Train();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setUserId(_cursor.getInt(_cursorIndexOfUserId));
        _result.setPath(_cursor.getString(_cursorIndexOfPath));
        _result.setSms(_cursor.getInt(_cursorIndexOfSms));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setDetail(_cursor.getString(_cursorIndexOfDetail));
        _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _result.setPopup(_cursor.getInt(_cursorIndexOfPopup));
        _result.setTestCount(_cursor.getInt(_cursorIndexOfTestCount));
        _result.setQuestionCount(_cursor.getInt(_cursorIndexOfQuestionCount));
        _result.setTestTimes(_cursor.getInt(_cursorIndexOfTestTimes));
        _result.setResponseTime(_cursor.getInt(_cursorIndexOfResponseTime));
        _result.setDisorder(_cursor.getInt(_cursorIndexOfDisorder));
        _result.setTrainableId(_cursor.getInt(_cursorIndexOfTrainableId));
        _result.setTrainableType(_cursor.getInt(_cursorIndexOfTrainableType));
        _result.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
        _result.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
        _result.setDeletedAt(_cursor.getLong(_cursorIndexOfDeletedAt));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTrainee);
        _result.setTrainee(RoomDataConverter.toGenResList(_tmp));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the `LiveData` variants, the query is used only once, so it goes back to the pool
      // right after the cursor closes.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Train>> loadTrains(int userId) {
    // Sorts newest first. Rows created at 300, 100 and 200 come back in the order 300, 200, 100,
    // and rows with equal `created_at` have no guaranteed order.
    final String _sql = "SELECT * from Train WHERE user_id = ? ORDER BY created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // Re-runs on every `Train` table change, so the list updates after inserts, replaces and
    // deletes for any user, not only for `userId`.
    return new android.arch.lifecycle.ComputableLiveData<List<Train>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Train> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Train") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          final int _cursorIndexOfSms = _cursor.getColumnIndexOrThrow("sms");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfPopup = _cursor.getColumnIndexOrThrow("popup");
          final int _cursorIndexOfTestCount = _cursor.getColumnIndexOrThrow("test_count");
          final int _cursorIndexOfQuestionCount = _cursor.getColumnIndexOrThrow("question_count");
          final int _cursorIndexOfTestTimes = _cursor.getColumnIndexOrThrow("test_times");
          final int _cursorIndexOfResponseTime = _cursor.getColumnIndexOrThrow("response_time");
          final int _cursorIndexOfDisorder = _cursor.getColumnIndexOrThrow("disorder");
          final int _cursorIndexOfTrainableId = _cursor.getColumnIndexOrThrow("trainable_id");
          final int _cursorIndexOfTrainableType = _cursor.getColumnIndexOrThrow("trainable_type");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
          final int _cursorIndexOfDeletedAt = _cursor.getColumnIndexOrThrow("deleted_at");
          final int _cursorIndexOfTrainee = _cursor.getColumnIndexOrThrow("trainee");
          // The list is sized to the row count up front so that it never grows while being filled.
          // A user with no rows gets an empty list, not null.
          final List<Train> _result = new ArrayList<Train>(_cursor.getCount());
          // A new cursor starts before the first row, so `moveToNext` visits every row from the
          // first and stops after the last.
          while(_cursor.moveToNext()) {
            final Train _item;
            _item = new Train();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
            _item.setPath(_cursor.getString(_cursorIndexOfPath));
            _item.setSms(_cursor.getInt(_cursorIndexOfSms));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDetail(_cursor.getString(_cursorIndexOfDetail));
            _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            _item.setPopup(_cursor.getInt(_cursorIndexOfPopup));
            _item.setTestCount(_cursor.getInt(_cursorIndexOfTestCount));
            _item.setQuestionCount(_cursor.getInt(_cursorIndexOfQuestionCount));
            _item.setTestTimes(_cursor.getInt(_cursorIndexOfTestTimes));
            _item.setResponseTime(_cursor.getInt(_cursorIndexOfResponseTime));
            _item.setDisorder(_cursor.getInt(_cursorIndexOfDisorder));
            _item.setTrainableId(_cursor.getInt(_cursorIndexOfTrainableId));
            _item.setTrainableType(_cursor.getInt(_cursorIndexOfTrainableType));
            _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
            _item.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item.setDeletedAt(_cursor.getLong(_cursorIndexOfDeletedAt));
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTrainee);
            _item.setTrainee(RoomDataConverter.toGenResList(_tmp));
            // Each row becomes its own `Train` object. The list keeps the cursor's order, which is
            // the `ORDER BY` order.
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
  public List<Train> loadTrains(int userId, String word) {
    // `word` is used as the LIKE pattern exactly as passed, so any wildcards must be included by
    // the caller. For example, `"%math%"` matches names containing "math", while `"math"` matches
    // only names equal to it. SQLite's LIKE ignores case for ASCII letters.
    final String _sql = "SELECT * from Train WHERE user_id=? And name like ? ORDER BY created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // A null `word` binds NULL. `name LIKE NULL` is never true, so the result is an empty list
    // instead of every row for the user.
    if (word == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, word);
    }
    // Runs synchronously on the caller's thread. The result is a snapshot that does not update
    // later.
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfSms = _cursor.getColumnIndexOrThrow("sms");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfPopup = _cursor.getColumnIndexOrThrow("popup");
      final int _cursorIndexOfTestCount = _cursor.getColumnIndexOrThrow("test_count");
      final int _cursorIndexOfQuestionCount = _cursor.getColumnIndexOrThrow("question_count");
      final int _cursorIndexOfTestTimes = _cursor.getColumnIndexOrThrow("test_times");
      final int _cursorIndexOfResponseTime = _cursor.getColumnIndexOrThrow("response_time");
      final int _cursorIndexOfDisorder = _cursor.getColumnIndexOrThrow("disorder");
      final int _cursorIndexOfTrainableId = _cursor.getColumnIndexOrThrow("trainable_id");
      final int _cursorIndexOfTrainableType = _cursor.getColumnIndexOrThrow("trainable_type");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
      final int _cursorIndexOfDeletedAt = _cursor.getColumnIndexOrThrow("deleted_at");
      final int _cursorIndexOfTrainee = _cursor.getColumnIndexOrThrow("trainee");
      // Sized to the match count. No matches give an empty list.
      final List<Train> _result = new ArrayList<Train>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Train _item;
        _item = new Train();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
        _item.setPath(_cursor.getString(_cursorIndexOfPath));
        _item.setSms(_cursor.getInt(_cursorIndexOfSms));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDetail(_cursor.getString(_cursorIndexOfDetail));
        _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _item.setPopup(_cursor.getInt(_cursorIndexOfPopup));
        _item.setTestCount(_cursor.getInt(_cursorIndexOfTestCount));
        _item.setQuestionCount(_cursor.getInt(_cursorIndexOfQuestionCount));
        _item.setTestTimes(_cursor.getInt(_cursorIndexOfTestTimes));
        _item.setResponseTime(_cursor.getInt(_cursorIndexOfResponseTime));
        _item.setDisorder(_cursor.getInt(_cursorIndexOfDisorder));
        _item.setTrainableId(_cursor.getInt(_cursorIndexOfTrainableId));
        _item.setTrainableType(_cursor.getInt(_cursorIndexOfTrainableType));
        _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
        _item.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
        _item.setDeletedAt(_cursor.getLong(_cursorIndexOfDeletedAt));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTrainee);
        _item.setTrainee(RoomDataConverter.toGenResList(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Frees the cursor and the pooled query together once the single read is done.
      _statement.release();
    }
  }

  @Override
  public LiveData<Train> loadTrainsBean(int main_id) {
    // Same single-row lookup by id as `loadLiveTrain`, with the same null-on-missing and
    // re-query-on-table-change behaviour.
    final String _sql = "SELECT * from Train WHERE id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, main_id);
    return new android.arch.lifecycle.ComputableLiveData<Train>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Train compute() {
        // The observer is created on the first compute and kept in the field so that the weakly
        // held registration survives.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Train") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          final int _cursorIndexOfSms = _cursor.getColumnIndexOrThrow("sms");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfPopup = _cursor.getColumnIndexOrThrow("popup");
          final int _cursorIndexOfTestCount = _cursor.getColumnIndexOrThrow("test_count");
          final int _cursorIndexOfQuestionCount = _cursor.getColumnIndexOrThrow("question_count");
          final int _cursorIndexOfTestTimes = _cursor.getColumnIndexOrThrow("test_times");
          final int _cursorIndexOfResponseTime = _cursor.getColumnIndexOrThrow("response_time");
          final int _cursorIndexOfDisorder = _cursor.getColumnIndexOrThrow("disorder");
          final int _cursorIndexOfTrainableId = _cursor.getColumnIndexOrThrow("trainable_id");
          final int _cursorIndexOfTrainableType = _cursor.getColumnIndexOrThrow("trainable_type");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
          final int _cursorIndexOfDeletedAt = _cursor.getColumnIndexOrThrow("deleted_at");
          final int _cursorIndexOfTrainee = _cursor.getColumnIndexOrThrow("trainee");
          final Train _result;
          if(_cursor.moveToFirst()) {
            _result = new Train();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setUserId(_cursor.getInt(_cursorIndexOfUserId));
            _result.setPath(_cursor.getString(_cursorIndexOfPath));
            _result.setSms(_cursor.getInt(_cursorIndexOfSms));
            _result.setName(_cursor.getString(_cursorIndexOfName));
            _result.setDetail(_cursor.getString(_cursorIndexOfDetail));
            _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            _result.setPopup(_cursor.getInt(_cursorIndexOfPopup));
            _result.setTestCount(_cursor.getInt(_cursorIndexOfTestCount));
            _result.setQuestionCount(_cursor.getInt(_cursorIndexOfQuestionCount));
            _result.setTestTimes(_cursor.getInt(_cursorIndexOfTestTimes));
            _result.setResponseTime(_cursor.getInt(_cursorIndexOfResponseTime));
            _result.setDisorder(_cursor.getInt(_cursorIndexOfDisorder));
            _result.setTrainableId(_cursor.getInt(_cursorIndexOfTrainableId));
            _result.setTrainableType(_cursor.getInt(_cursorIndexOfTrainableType));
            _result.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
            _result.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _result.setDeletedAt(_cursor.getLong(_cursorIndexOfDeletedAt));
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTrainee);
            // The `trainee` list is rebuilt from its stored text, as in the other reads.
            _result.setTrainee(RoomDataConverter.toGenResList(_tmp));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released only when this object is finalized, since each recompute reuses
        // it.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public long loadMaxTimestamp(int userId) {
    // Finds the latest `updated_at` among the user's rows. For rows with 100, 250 and 180, the
    // result is 250.
    final String _sql = "SELECT MAX(updated_at) from Train WHERE user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = db.query(_statement);
    try {
      final long _result;
      // An aggregate without GROUP BY returns one row even when nothing matches, so this branch is
      // the one taken in practice.
      if(_cursor.moveToFirst()) {
        // For a user with no rows, MAX gives NULL, which `getLong` returns as 0. A result of 0
        // therefore means either no rows or a real maximum of 0.
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long loadMinTimestamp(int userId) {
    // Finds the earliest `updated_at` among the user's rows. For rows with 100, 250 and 180, the
    // result is 100.
    final String _sql = "SELECT MIN(updated_at) from Train WHERE user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // As with the maximum, no matching rows give NULL, which reads as 0 here, so an empty user
        // is indistinguishable from a real minimum of 0.
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query after the single read. It is released in `finally` even if
      // reading the cursor throws.
      _statement.release();
    }
  }
}
