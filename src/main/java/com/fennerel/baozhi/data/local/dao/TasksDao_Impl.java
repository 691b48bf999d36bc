/*
 * Persists Task objects in the SQLite table Task through Room and reads them back. Reads either
 * run once on the caller's thread or are returned as LiveData that recomputes after any write to
 * that table. Writes go through one insert adapter, one whole-row update adapter and five reusable
 * single-statement updates or deletes; each runs inside its own database transaction and is handed
 * back to its pool in a finally block. Reads bind their arguments into a pooled RoomSQLiteQuery
 * and map every column of each cursor row onto a new Task. The extra column is converted between
 * Task's value and JSON text by RoomDataConverter. The column order in the two write queries must
 * stay in step with their bind indexes, while reads look columns up by name.
 */
package com.fennerel.baozhi.data.local.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.fennerel.baozhi.data.local.RoomDataConverter;
import com.fennerel.baozhi.model.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements TasksDao against the one RoomDatabase passed to the constructor. Every write helper
 * below is built once there and reused by each later call, so these objects live as long as this
 * instance does.
 */
public class TasksDao_Impl implements TasksDao {
  /**
   * Database that owns the transactions, the invalidation tracker and the queries; every adapter
   * and shared statement is bound to this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole Task rows with INSERT OR REPLACE; used only by insertTasksBeans.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTask;

  /**
   * Rewrites every column of an existing row matched by id; used only by updateTask.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTask;

  /**
   * Reusable statement that sets only the progress column of one row, run by updateTasksBean.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTasksBean;

  /**
   * Reusable statement that sets only read_flag of one row, run by updateTasksBeanRead.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTasksBeanRead;

  /**
   * Reusable statement that sets only score of one row, run by updateTasksBeanScore.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTasksBeanScore;

  /**
   * Reusable statement that removes every row for one mobile value, run by deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable statement that removes the row with one id, run by delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Only wires each adapter and shared statement to the database and gives it its SQL text through
   * createQuery; no statement is executed here, so building this object does not touch the table.
   */
  public TasksDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTask = new EntityInsertionAdapter<Task>(__db) {
      // The 24 column names here are matched by position to bind indexes 1 to 24 below, so adding,
      // removing or reordering a column needs the same change in bind. OR REPLACE means a row that
      // collides on a uniqueness constraint is replaced rather than making the insert fail.
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Task`(`id`,`read_flag`,`mobile`,`content_rate`,`progress`,`used_times`,`score`,`created_at`,`updated_at`,`deleted_at`,`trainer`,`path`,`name`,`detail`,`duration`,`popup`,`test_count`,`question_count`,`test_times`,`response_time`,`disorder`,`trainable_id`,`trainable_type`,`extra`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one Task into the compiled insert statement; the adapter calls this once per
      // element before executing it.
      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        // Index 1 is id and index 2 read_flag, following the column list in createQuery exactly.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getReadFlag());
        // String columns are the only ones checked for null: a null Java string is stored as SQL
        // NULL instead of being passed to bindString.
        if (value.getMobile() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMobile());
        }
        // Numeric fields are bound with bindLong and no null branch, so these columns always
        // receive a number on insert.
        stmt.bindLong(4, value.getContentRate());
        stmt.bindLong(5, value.getProgress());
        stmt.bindLong(6, value.getUsedTimes());
        stmt.bindLong(7, value.getScore());
        // created_at, updated_at and deleted_at are bound as 64-bit values; the read paths below
        // read them back with getLong to match.
        stmt.bindLong(8, value.getCreatedAt());
        stmt.bindLong(9, value.getUpdatedAt());
        stmt.bindLong(10, value.getDeletedAt());
        // trainer, path, name and detail follow the same null-to-NULL rule as mobile, at indexes
        // 11 to 14.
        if (value.getTrainer() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTrainer());
        }
        if (value.getPath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPath());
        }
        if (value.getName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getName());
        }
        if (value.getDetail() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDetail());
        }
        // Indexes 15 to 23 carry duration through trainable_type in the order of the column list.
        stmt.bindLong(15, value.getDuration());
        stmt.bindLong(16, value.getPopup());
        stmt.bindLong(17, value.getTestCount());
        stmt.bindLong(18, value.getQuestionCount());
        stmt.bindLong(19, value.getTestTimes());
        stmt.bindLong(20, value.getResponseTime());
        stmt.bindLong(21, value.getDisorder());
        stmt.bindLong(22, value.getTrainableId());
        stmt.bindLong(23, value.getTrainableType());
        // extra is first turned into JSON text by RoomDataConverter.extraToJson; when that
        // conversion yields null, column 24 is stored as SQL NULL.
        final String _tmp;
        _tmp = RoomDataConverter.extraToJson(value.getExtra());
        if (_tmp == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp);
        }
      }
    };
    this.__updateAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(__db) {
      // Sets all 24 columns, then uses a 25th placeholder for the WHERE id match. OR ABORT makes a
      // constraint violation fail this statement instead of replacing or ignoring rows.
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Task` SET `id` = ?,`read_flag` = ?,`mobile` = ?,`content_rate` = ?,`progress` = ?,`used_times` = ?,`score` = ?,`created_at` = ?,`updated_at` = ?,`deleted_at` = ?,`trainer` = ?,`path` = ?,`name` = ?,`detail` = ?,`duration` = ?,`popup` = ?,`test_count` = ?,`question_count` = ?,`test_times` = ?,`response_time` = ?,`disorder` = ?,`trainable_id` = ?,`trainable_type` = ?,`extra` = ? WHERE `id` = ?";
      }

      // Fills indexes 1 to 24 exactly as the insert binder does, then adds the key at index 25;
      // the two binders must be kept identical for the shared positions.
      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        // Position 1 writes id back into the row, so id is set to the same value that WHERE
        // matches at position 25.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getReadFlag());
        if (value.getMobile() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMobile());
        }
        stmt.bindLong(4, value.getContentRate());
        stmt.bindLong(5, value.getProgress());
        stmt.bindLong(6, value.getUsedTimes());
        stmt.bindLong(7, value.getScore());
        stmt.bindLong(8, value.getCreatedAt());
        stmt.bindLong(9, value.getUpdatedAt());
        stmt.bindLong(10, value.getDeletedAt());
        if (value.getTrainer() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTrainer());
        }
        if (value.getPath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPath());
        }
        if (value.getName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getName());
        }
        if (value.getDetail() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDetail());
        }
        // duration through trainable_type again occupy indexes 15 to 23, matching the SET list
        // order.
        stmt.bindLong(15, value.getDuration());
        stmt.bindLong(16, value.getPopup());
        stmt.bindLong(17, value.getTestCount());
        stmt.bindLong(18, value.getQuestionCount());
        stmt.bindLong(19, value.getTestTimes());
        stmt.bindLong(20, value.getResponseTime());
        stmt.bindLong(21, value.getDisorder());
        stmt.bindLong(22, value.getTrainableId());
        stmt.bindLong(23, value.getTrainableType());
        // Same JSON conversion of extra as on insert, so a row written by either path reads back
        // the same way.
        final String _tmp;
        _tmp = RoomDataConverter.extraToJson(value.getExtra());
        if (_tmp == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp);
        }
        // The WHERE key comes from the same getId call as position 1; a Task whose id has no row
        // updates nothing and raises no error.
        stmt.bindLong(25, value.getId());
      }
    };
    this.__preparedStmtOfUpdateTasksBean = new SharedSQLiteStatement(__db) {
      // Touches only progress; every other column of the row keeps its stored value.
      @Override
      public String createQuery() {
        final String _query = "UPDATE Task SET progress = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTasksBeanRead = new SharedSQLiteStatement(__db) {
      // Touches only read_flag, for one row picked by id.
      @Override
      public String createQuery() {
        final String _query = "UPDATE Task SET read_flag = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTasksBeanScore = new SharedSQLiteStatement(__db) {
      // Overwrites score unconditionally; nothing here keeps the higher of the old and new value.
      @Override
      public String createQuery() {
        final String _query = "UPDATE Task SET score = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      // Matches by mobile with =, so a NULL argument matches no rows under SQL comparison rules.
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Task WHERE mobile=?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      // Deletes at most the rows whose id equals the bound value.
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Task WHERE id=?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list inside one transaction: the adapter binds and executes the insert once
   * per element. If any element throws, setTransactionSuccessful is never reached and
   * endTransaction rolls back every row of this call. An empty list commits an empty transaction.
   */
  @Override
  public void insertTasksBeans(List<Task> taskList) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTask.insert(taskList);
      // Marks the transaction to commit; it must be the last step in try so that any earlier
      // exception skips it and leads to rollback.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every exit path; commits when the flag above was set, otherwise rolls back, and
      // always ends the transaction begun in this method.
      __db.endTransaction();
    }
  }

  /**
   * Rewrites one existing row from taskBean inside a transaction; handle binds through the update
   * adapter and executes it. The count of changed rows that handle produces is not passed on, so
   * callers cannot tell a missing id from a success.
   */
  @Override
  public void updateTask(Task taskBean) {
    __db.beginTransaction();
    try {
      __updateAdapterOfTask.handle(taskBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets progress for one id. The shared statement is acquired before the transaction opens and
   * released only after it ends, so it is never returned to reuse while still bound or running.
   * Example: updateTasksBean(80, 5) binds 80 to the first placeholder and 5 to the second, giving
   * progress = 80 for the row with id 5.
   */
  @Override
  public void updateTasksBean(int progress, int taskId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTasksBean.acquire();
    __db.beginTransaction();
    try {
      // Indexes follow the placeholder order of the UPDATE: the new value first, the id second;
      // swapping them would write the id into progress.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, progress);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, taskId);
      // The number of affected rows is dropped; an id with no row leaves the table unchanged and
      // still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returning the statement after endTransaction lets the next caller reuse the compiled
      // statement instead of compiling a new one.
      __preparedStmtOfUpdateTasksBean.release(_stmt);
    }
  }

  /**
   * Same flow as updateTasksBean but for read_flag: readFlag goes to placeholder 1 and taskId to
   * placeholder 2, inside its own transaction.
   */
  @Override
  public void updateTasksBeanRead(int readFlag, int taskId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTasksBeanRead.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, readFlag);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, taskId);
      // Zero matched rows is not treated as an error; the transaction still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTasksBeanRead.release(_stmt);
    }
  }

  /**
   * Stores score for one id with the same acquire, transaction and release order as the other
   * single-column updates; score is replaced as given, with no comparison against the old value.
   */
  @Override
  public void updateTasksBeanScore(int score, int taskId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTasksBeanScore.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, score);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, taskId);
      // The LiveData returned by loadLiveTask, loadTasks and loadTasksBean are notified after this
      // commit, since it changes the Task table.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTasksBeanScore.release(_stmt);
    }
  }

  /**
   * Deletes every row whose mobile equals the argument, in one transaction. A null mobile is bound
   * as SQL NULL, and mobile = NULL is never true, so that call removes nothing.
   */
  @Override
  public void deleteAll(String mobile) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Strings cannot go through bindLong, so null gets an explicit NULL bind instead of
      // bindString.
      if (mobile == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, mobile);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deletes the single row matching id inside a transaction; an unknown id deletes nothing and
   * still commits.
   */
  @Override
  public void delete(int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      // Affected-row count is ignored, so callers get no signal whether a row existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Returns LiveData for one Task by id. The pooled query is acquired and bound once here and then
   * reused by every recomputation, which is why it is released in finalize rather than after a
   * query. Any later change to the Task table, for any row, reruns compute and posts a fresh Task
   * or null.
   */
  @Override
  public LiveData<Task> loadLiveTask(int id) {
    final String _sql = "SELECT * FROM Task WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return new android.arch.lifecycle.ComputableLiveData<Task>() {
      // Held in a field because the tracker keeps only a weak reference; without this strong
      // reference the observer could be collected and updates would stop.
      private InvalidationTracker.Observer _observer;

      @Override
      protected Task compute() {
        // Registers the observer lazily on the first compute, so it is added once and only after
        // the LiveData first becomes active.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Task") {
            // The tracker reports table-level changes, so writes to unrelated rows of Task also
            // trigger a recompute of this single-row query.
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the value stale and schedules compute again; the new result is posted to
              // observers when that run finishes.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Reruns the same bound statement each time; the id bound before the LiveData was created
        // cannot change.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are located by name once per run, before any row is read;
          // getColumnIndexOrThrow throws if the table lacks a listed column, which fails the whole
          // compute.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfReadFlag = _cursor.getColumnIndexOrThrow("read_flag");
          final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
          final int _cursorIndexOfContentRate = _cursor.getColumnIndexOrThrow("content_rate");
          final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
          final int _cursorIndexOfUsedTimes = _cursor.getColumnIndexOrThrow("used_times");
          final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
          final int _cursorIndexOfDeletedAt = _cursor.getColumnIndexOrThrow("deleted_at");
          final int _cursorIndexOfTrainer = _cursor.getColumnIndexOrThrow("trainer");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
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
          final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
          final Task _result;
          // Only the first row is used; when no row has this id the result is null and the
          // LiveData emits null.
          if(_cursor.moveToFirst()) {
            _result = new Task();
            final int _tmpId;
            // Every column is read into a local and copied into the new Task through its setter,
            // one column at a time.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpReadFlag;
            _tmpReadFlag = _cursor.getInt(_cursorIndexOfReadFlag);
            _result.setReadFlag(_tmpReadFlag);
            final String _tmpMobile;
            // getString on a NULL column gives null, so Task receives null for strings that were
            // stored as NULL.
            _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
            _result.setMobile(_tmpMobile);
            final int _tmpContentRate;
            _tmpContentRate = _cursor.getInt(_cursorIndexOfContentRate);
            _result.setContentRate(_tmpContentRate);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            _result.setProgress(_tmpProgress);
            final int _tmpUsedTimes;
            _tmpUsedTimes = _cursor.getInt(_cursorIndexOfUsedTimes);
            _result.setUsedTimes(_tmpUsedTimes);
            final int _tmpScore;
            _tmpScore = _cursor.getInt(_cursorIndexOfScore);
            _result.setScore(_tmpScore);
            final long _tmpCreatedAt;
            // Timestamp columns are read with getLong, matching how they were bound on write.
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result.setCreatedAt(_tmpCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _result.setUpdatedAt(_tmpUpdatedAt);
            final long _tmpDeletedAt;
            _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
            _result.setDeletedAt(_tmpDeletedAt);
            final String _tmpTrainer;
            _tmpTrainer = _cursor.getString(_cursorIndexOfTrainer);
            _result.setTrainer(_tmpTrainer);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            _result.setPath(_tmpPath);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpDetail;
            _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
            _result.setDetail(_tmpDetail);
            final long _tmpDuration;
            // duration is read as a long while neighbouring counters are read as int; the setter
            // types must agree with these reads.
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _result.setDuration(_tmpDuration);
            final int _tmpPopup;
            _tmpPopup = _cursor.getInt(_cursorIndexOfPopup);
            _result.setPopup(_tmpPopup);
            final int _tmpTestCount;
            _tmpTestCount = _cursor.getInt(_cursorIndexOfTestCount);
            _result.setTestCount(_tmpTestCount);
            final int _tmpQuestionCount;
            _tmpQuestionCount = _cursor.getInt(_cursorIndexOfQuestionCount);
            _result.setQuestionCount(_tmpQuestionCount);
            final int _tmpTestTimes;
            _tmpTestTimes = _cursor.getInt(_cursorIndexOfTestTimes);
            _result.setTestTimes(_tmpTestTimes);
            final int _tmpResponseTime;
            _tmpResponseTime = _cursor.getInt(_cursorIndexOfResponseTime);
            _result.setResponseTime(_tmpResponseTime);
            final int _tmpDisorder;
            _tmpDisorder = _cursor.getInt(_cursorIndexOfDisorder);
            _result.setDisorder(_tmpDisorder);
            final int _tmpTrainableId;
            _tmpTrainableId = _cursor.getInt(_cursorIndexOfTrainableId);
            _result.setTrainableId(_tmpTrainableId);
            final int _tmpTrainableType;
            _tmpTrainableType = _cursor.getInt(_cursorIndexOfTrainableType);
            _result.setTrainableType(_tmpTrainableType);
            final String _tmpExtra;
            // extra arrives as JSON text and RoomDataConverter.fromJson turns it back into Task's
            // extra value, reversing extraToJson from the write path.
            _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            _result.setExtra(RoomDataConverter.fromJson(_tmpExtra));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every run, even if mapping throws; the statement stays open
          // for the next run.
          _cursor.close();
        }
      }

      // Returns the pooled query to RoomSQLiteQuery's pool once this computable is garbage
      // collected, since no single compute owns it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Reads one Task by id synchronously on the calling thread; returns null when no row matches.
   * Unlike the LiveData version, the query is used exactly once and released right after.
   */
  @Override
  public Task loadTask(int id) {
    final String _sql = "SELECT * FROM Task WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Runs the bound query immediately; nothing observes later changes to the table.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfReadFlag = _cursor.getColumnIndexOrThrow("read_flag");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final int _cursorIndexOfContentRate = _cursor.getColumnIndexOrThrow("content_rate");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfUsedTimes = _cursor.getColumnIndexOrThrow("used_times");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
      final int _cursorIndexOfDeletedAt = _cursor.getColumnIndexOrThrow("deleted_at");
      final int _cursorIndexOfTrainer = _cursor.getColumnIndexOrThrow("trainer");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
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
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
      final Task _result;
      // Only the first row is mapped; an empty result gives null.
      if(_cursor.moveToFirst()) {
        _result = new Task();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpReadFlag;
        _tmpReadFlag = _cursor.getInt(_cursorIndexOfReadFlag);
        _result.setReadFlag(_tmpReadFlag);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _result.setMobile(_tmpMobile);
        final int _tmpContentRate;
        _tmpContentRate = _cursor.getInt(_cursorIndexOfContentRate);
        _result.setContentRate(_tmpContentRate);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final int _tmpUsedTimes;
        _tmpUsedTimes = _cursor.getInt(_cursorIndexOfUsedTimes);
        _result.setUsedTimes(_tmpUsedTimes);
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        _result.setScore(_tmpScore);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result.setUpdatedAt(_tmpUpdatedAt);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _result.setDeletedAt(_tmpDeletedAt);
        final String _tmpTrainer;
        _tmpTrainer = _cursor.getString(_cursorIndexOfTrainer);
        _result.setTrainer(_tmpTrainer);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _result.setPath(_tmpPath);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _result.setDetail(_tmpDetail);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final int _tmpPopup;
        _tmpPopup = _cursor.getInt(_cursorIndexOfPopup);
        _result.setPopup(_tmpPopup);
        final int _tmpTestCount;
        _tmpTestCount = _cursor.getInt(_cursorIndexOfTestCount);
        _result.setTestCount(_tmpTestCount);
        final int _tmpQuestionCount;
        _tmpQuestionCount = _cursor.getInt(_cursorIndexOfQuestionCount);
        _result.setQuestionCount(_tmpQuestionCount);
        final int _tmpTestTimes;
        _tmpTestTimes = _cursor.getInt(_cursorIndexOfTestTimes);
        _result.setTestTimes(_tmpTestTimes);
        final int _tmpResponseTime;
        _tmpResponseTime = _cursor.getInt(_cursorIndexOfResponseTime);
        _result.setResponseTime(_tmpResponseTime);
        final int _tmpDisorder;
        _tmpDisorder = _cursor.getInt(_cursorIndexOfDisorder);
        _result.setDisorder(_tmpDisorder);
        final int _tmpTrainableId;
        _tmpTrainableId = _cursor.getInt(_cursorIndexOfTrainableId);
        _result.setTrainableId(_tmpTrainableId);
        final int _tmpTrainableType;
        _tmpTrainableType = _cursor.getInt(_cursorIndexOfTrainableType);
        _result.setTrainableType(_tmpTrainableType);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        // extra is restored through RoomDataConverter.fromJson the same way as in the LiveData
        // reader.
        _result.setExtra(RoomDataConverter.fromJson(_tmpExtra));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor then pooled query are released in finally, so a thrown mapping error still returns
      // the query to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData of every Task for one mobile, newest created_at first, recomputed after any
   * write to the Task table. A null mobile is bound as NULL and matches nothing, so that LiveData
   * always holds an empty list.
   */
  @Override
  public LiveData<List<Task>> loadTasks(String mobile) {
    // ORDER BY created_at DESC puts the largest created_at first; rows with equal created_at come
    // back in no defined order.
    final String _sql = "SELECT * from Task WHERE mobile=? ORDER BY created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mobile == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mobile);
    }
    return new android.arch.lifecycle.ComputableLiveData<List<Task>>() {
      // Strong reference that keeps the weakly registered observer alive as long as this LiveData.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Task> compute() {
        // The observer is created and registered only on the first compute; later runs reuse it.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Task") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any insert, update or delete on Task, whether for this mobile or not, schedules a
              // full re-read of the list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Reuses the statement bound with mobile when loadTasks was called.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfReadFlag = _cursor.getColumnIndexOrThrow("read_flag");
          final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
          final int _cursorIndexOfContentRate = _cursor.getColumnIndexOrThrow("content_rate");
          final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
          final int _cursorIndexOfUsedTimes = _cursor.getColumnIndexOrThrow("used_times");
          final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
          final int _cursorIndexOfDeletedAt = _cursor.getColumnIndexOrThrow("deleted_at");
          final int _cursorIndexOfTrainer = _cursor.getColumnIndexOrThrow("trainer");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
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
          final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
          // Capacity comes from the cursor's row count; when nothing matches, the result is an
          // empty list, never null.
          final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row once in the
          // ORDER BY order.
          while(_cursor.moveToNext()) {
            final Task _item;
            _item = new Task();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpReadFlag;
            _tmpReadFlag = _cursor.getInt(_cursorIndexOfReadFlag);
            _item.setReadFlag(_tmpReadFlag);
            final String _tmpMobile;
            _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
            _item.setMobile(_tmpMobile);
            final int _tmpContentRate;
            _tmpContentRate = _cursor.getInt(_cursorIndexOfContentRate);
            _item.setContentRate(_tmpContentRate);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            _item.setProgress(_tmpProgress);
            final int _tmpUsedTimes;
            _tmpUsedTimes = _cursor.getInt(_cursorIndexOfUsedTimes);
            _item.setUsedTimes(_tmpUsedTimes);
            final int _tmpScore;
            _tmpScore = _cursor.getInt(_cursorIndexOfScore);
            _item.setScore(_tmpScore);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.setCreatedAt(_tmpCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item.setUpdatedAt(_tmpUpdatedAt);
            final long _tmpDeletedAt;
            _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
            _item.setDeletedAt(_tmpDeletedAt);
            final String _tmpTrainer;
            _tmpTrainer = _cursor.getString(_cursorIndexOfTrainer);
            _item.setTrainer(_tmpTrainer);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            _item.setPath(_tmpPath);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpDetail;
            _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
            _item.setDetail(_tmpDetail);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final int _tmpPopup;
            _tmpPopup = _cursor.getInt(_cursorIndexOfPopup);
            _item.setPopup(_tmpPopup);
            final int _tmpTestCount;
            _tmpTestCount = _cursor.getInt(_cursorIndexOfTestCount);
            _item.setTestCount(_tmpTestCount);
            final int _tmpQuestionCount;
            _tmpQuestionCount = _cursor.getInt(_cursorIndexOfQuestionCount);
            _item.setQuestionCount(_tmpQuestionCount);
            final int _tmpTestTimes;
            _tmpTestTimes = _cursor.getInt(_cursorIndexOfTestTimes);
            _item.setTestTimes(_tmpTestTimes);
            final int _tmpResponseTime;
            _tmpResponseTime = _cursor.getInt(_cursorIndexOfResponseTime);
            _item.setResponseTime(_tmpResponseTime);
            final int _tmpDisorder;
            _tmpDisorder = _cursor.getInt(_cursorIndexOfDisorder);
            _item.setDisorder(_tmpDisorder);
            final int _tmpTrainableId;
            _tmpTrainableId = _cursor.getInt(_cursorIndexOfTrainableId);
            _item.setTrainableId(_tmpTrainableId);
            final int _tmpTrainableType;
            _tmpTrainableType = _cursor.getInt(_cursorIndexOfTrainableType);
            _item.setTrainableType(_tmpTrainableType);
            final String _tmpExtra;
            _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            // Each row gets its own Task and its own converted extra value; no instance is shared
            // between list entries.
            _item.setExtra(RoomDataConverter.fromJson(_tmpExtra));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed after every compute; the statement itself is released only in finalize.
          _cursor.close();
        }
      }

      // Releases the query bound at creation once this computable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns, synchronously, the Tasks for one mobile whose name matches a LIKE pattern, newest
   * created_at first. The name is used as the pattern exactly as given: the caller adds wildcards,
   * so "%run%" finds names containing run while "run" finds only names equal to run. SQLite's LIKE
   * ignores case for ASCII letters by default.
   */
  @Override
  public List<Task> loadTasks(String mobile, String name) {
    final String _sql = "SELECT * from Task WHERE mobile=? And name like ? ORDER BY created_at DESC";
    // Two placeholders: index 1 for mobile and index 2 for the name pattern, in the order they
    // appear in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (mobile == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mobile);
    }
    _argIndex = 2;
    // A null name binds NULL, and name LIKE NULL is never true, so the call returns an empty list.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfReadFlag = _cursor.getColumnIndexOrThrow("read_flag");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final int _cursorIndexOfContentRate = _cursor.getColumnIndexOrThrow("content_rate");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfUsedTimes = _cursor.getColumnIndexOrThrow("used_times");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
      final int _cursorIndexOfDeletedAt = _cursor.getColumnIndexOrThrow("deleted_at");
      final int _cursorIndexOfTrainer = _cursor.getColumnIndexOrThrow("trainer");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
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
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
      // An empty match yields an empty list rather than null.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpReadFlag;
        _tmpReadFlag = _cursor.getInt(_cursorIndexOfReadFlag);
        _item.setReadFlag(_tmpReadFlag);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _item.setMobile(_tmpMobile);
        final int _tmpContentRate;
        _tmpContentRate = _cursor.getInt(_cursorIndexOfContentRate);
        _item.setContentRate(_tmpContentRate);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final int _tmpUsedTimes;
        _tmpUsedTimes = _cursor.getInt(_cursorIndexOfUsedTimes);
        _item.setUsedTimes(_tmpUsedTimes);
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        _item.setScore(_tmpScore);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item.setUpdatedAt(_tmpUpdatedAt);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _item.setDeletedAt(_tmpDeletedAt);
        final String _tmpTrainer;
        _tmpTrainer = _cursor.getString(_cursorIndexOfTrainer);
        _item.setTrainer(_tmpTrainer);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _item.setDetail(_tmpDetail);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpPopup;
        _tmpPopup = _cursor.getInt(_cursorIndexOfPopup);
        _item.setPopup(_tmpPopup);
        final int _tmpTestCount;
        _tmpTestCount = _cursor.getInt(_cursorIndexOfTestCount);
        _item.setTestCount(_tmpTestCount);
        final int _tmpQuestionCount;
        _tmpQuestionCount = _cursor.getInt(_cursorIndexOfQuestionCount);
        _item.setQuestionCount(_tmpQuestionCount);
        final int _tmpTestTimes;
        _tmpTestTimes = _cursor.getInt(_cursorIndexOfTestTimes);
        _item.setTestTimes(_tmpTestTimes);
        final int _tmpResponseTime;
        _tmpResponseTime = _cursor.getInt(_cursorIndexOfResponseTime);
        _item.setResponseTime(_tmpResponseTime);
        final int _tmpDisorder;
        _tmpDisorder = _cursor.getInt(_cursorIndexOfDisorder);
        _item.setDisorder(_tmpDisorder);
        final int _tmpTrainableId;
        _tmpTrainableId = _cursor.getInt(_cursorIndexOfTrainableId);
        _item.setTrainableId(_tmpTrainableId);
        final int _tmpTrainableType;
        _tmpTrainableType = _cursor.getInt(_cursorIndexOfTrainableType);
        _item.setTrainableType(_tmpTrainableType);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        // Each matching row's extra is decoded independently through RoomDataConverter.fromJson.
        _item.setExtra(RoomDataConverter.fromJson(_tmpExtra));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the pooled query are released here because this method is their only
      // user.
      _statement.release();
    }
  }

  /**
   * Returns MAX(score) over rows with this id. SQLite returns exactly one row for an aggregate
   * without GROUP BY even when nothing matches; that row holds NULL, and the returned value is
   * then whatever Cursor.getInt gives for NULL.
   */
  @Override
  public int loadTasksBeanMaxScore(int id) {
    final String _sql = "SELECT MAX(score) from Task WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // The aggregate is the only column, so it is read by position 0 rather than by name.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same lookup as loadLiveTask: LiveData for the Task with this id, recomputed after any write to
   * Task and emitting null when the row is missing. Its SQL text differs only by a trailing space,
   * so it is a separate pooled query from loadLiveTask's.
   */
  @Override
  public LiveData<Task> loadTasksBean(int id) {
    final String _sql = "SELECT * from Task WHERE id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return new android.arch.lifecycle.ComputableLiveData<Task>() {
      // Kept here so the observer added below as a weak reference is not garbage collected while
      // the LiveData is alive.
      private InvalidationTracker.Observer _observer;

      @Override
      protected Task compute() {
        // Added on the first compute only; later invalidations reuse this observer.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Task") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Triggers a recompute for changes to any Task row, not only the watched id.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfReadFlag = _cursor.getColumnIndexOrThrow("read_flag");
          final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
          final int _cursorIndexOfContentRate = _cursor.getColumnIndexOrThrow("content_rate");
          final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
          final int _cursorIndexOfUsedTimes = _cursor.getColumnIndexOrThrow("used_times");
          final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
          final int _cursorIndexOfDeletedAt = _cursor.getColumnIndexOrThrow("deleted_at");
          final int _cursorIndexOfTrainer = _cursor.getColumnIndexOrThrow("trainer");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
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
          final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
          final Task _result;
          // No matching row leaves the result null, which is posted as the LiveData value.
          if(_cursor.moveToFirst()) {
            _result = new Task();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpReadFlag;
            _tmpReadFlag = _cursor.getInt(_cursorIndexOfReadFlag);
            _result.setReadFlag(_tmpReadFlag);
            final String _tmpMobile;
            _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
            _result.setMobile(_tmpMobile);
            final int _tmpContentRate;
            _tmpContentRate = _cursor.getInt(_cursorIndexOfContentRate);
            _result.setContentRate(_tmpContentRate);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            _result.setProgress(_tmpProgress);
            final int _tmpUsedTimes;
            _tmpUsedTimes = _cursor.getInt(_cursorIndexOfUsedTimes);
            _result.setUsedTimes(_tmpUsedTimes);
            final int _tmpScore;
            _tmpScore = _cursor.getInt(_cursorIndexOfScore);
            _result.setScore(_tmpScore);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result.setCreatedAt(_tmpCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _result.setUpdatedAt(_tmpUpdatedAt);
            final long _tmpDeletedAt;
            _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
            _result.setDeletedAt(_tmpDeletedAt);
            final String _tmpTrainer;
            _tmpTrainer = _cursor.getString(_cursorIndexOfTrainer);
            _result.setTrainer(_tmpTrainer);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            _result.setPath(_tmpPath);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpDetail;
            _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
            _result.setDetail(_tmpDetail);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _result.setDuration(_tmpDuration);
            final int _tmpPopup;
            _tmpPopup = _cursor.getInt(_cursorIndexOfPopup);
            _result.setPopup(_tmpPopup);
            final int _tmpTestCount;
            _tmpTestCount = _cursor.getInt(_cursorIndexOfTestCount);
            _result.setTestCount(_tmpTestCount);
            final int _tmpQuestionCount;
            _tmpQuestionCount = _cursor.getInt(_cursorIndexOfQuestionCount);
            _result.setQuestionCount(_tmpQuestionCount);
            final int _tmpTestTimes;
            _tmpTestTimes = _cursor.getInt(_cursorIndexOfTestTimes);
            _result.setTestTimes(_tmpTestTimes);
            final int _tmpResponseTime;
            _tmpResponseTime = _cursor.getInt(_cursorIndexOfResponseTime);
            _result.setResponseTime(_tmpResponseTime);
            final int _tmpDisorder;
            _tmpDisorder = _cursor.getInt(_cursorIndexOfDisorder);
            _result.setDisorder(_tmpDisorder);
            final int _tmpTrainableId;
            _tmpTrainableId = _cursor.getInt(_cursorIndexOfTrainableId);
            _result.setTrainableId(_tmpTrainableId);
            final int _tmpTrainableType;
            _tmpTrainableType = _cursor.getInt(_cursorIndexOfTrainableType);
            _result.setTrainableType(_tmpTrainableType);
            final String _tmpExtra;
            _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            // Converts the stored JSON text of extra back through RoomDataConverter.fromJson.
            _result.setExtra(RoomDataConverter.fromJson(_tmpExtra));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closes the per-run cursor; the query is kept for the next recompute.
          _cursor.close();
        }
      }

      // Releases this LiveData's pooled query once the computable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Synchronous one-row read by id with the same result as loadTask: the first matching row as a
   * Task, or null. The query is used once and released at the end.
   */
  @Override
  public Task loadTasksBeanById(int id) {
    final String _sql = "SELECT * from Task WHERE id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Executes on the calling thread as soon as the id is bound.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfReadFlag = _cursor.getColumnIndexOrThrow("read_flag");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final int _cursorIndexOfContentRate = _cursor.getColumnIndexOrThrow("content_rate");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfUsedTimes = _cursor.getColumnIndexOrThrow("used_times");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
      final int _cursorIndexOfDeletedAt = _cursor.getColumnIndexOrThrow("deleted_at");
      final int _cursorIndexOfTrainer = _cursor.getColumnIndexOrThrow("trainer");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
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
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
      final Task _result;
      // Only the first row is mapped; any further rows with the same id would be skipped.
      if(_cursor.moveToFirst()) {
        _result = new Task();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpReadFlag;
        _tmpReadFlag = _cursor.getInt(_cursorIndexOfReadFlag);
        _result.setReadFlag(_tmpReadFlag);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _result.setMobile(_tmpMobile);
        final int _tmpContentRate;
        _tmpContentRate = _cursor.getInt(_cursorIndexOfContentRate);
        _result.setContentRate(_tmpContentRate);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final int _tmpUsedTimes;
        _tmpUsedTimes = _cursor.getInt(_cursorIndexOfUsedTimes);
        _result.setUsedTimes(_tmpUsedTimes);
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        _result.setScore(_tmpScore);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result.setUpdatedAt(_tmpUpdatedAt);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _result.setDeletedAt(_tmpDeletedAt);
        final String _tmpTrainer;
        _tmpTrainer = _cursor.getString(_cursorIndexOfTrainer);
        _result.setTrainer(_tmpTrainer);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _result.setPath(_tmpPath);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _result.setDetail(_tmpDetail);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final int _tmpPopup;
        _tmpPopup = _cursor.getInt(_cursorIndexOfPopup);
        _result.setPopup(_tmpPopup);
        final int _tmpTestCount;
        _tmpTestCount = _cursor.getInt(_cursorIndexOfTestCount);
        _result.setTestCount(_tmpTestCount);
        final int _tmpQuestionCount;
        _tmpQuestionCount = _cursor.getInt(_cursorIndexOfQuestionCount);
        _result.setQuestionCount(_tmpQuestionCount);
        final int _tmpTestTimes;
        _tmpTestTimes = _cursor.getInt(_cursorIndexOfTestTimes);
        _result.setTestTimes(_tmpTestTimes);
        final int _tmpResponseTime;
        _tmpResponseTime = _cursor.getInt(_cursorIndexOfResponseTime);
        _result.setResponseTime(_tmpResponseTime);
        final int _tmpDisorder;
        _tmpDisorder = _cursor.getInt(_cursorIndexOfDisorder);
        _result.setDisorder(_tmpDisorder);
        final int _tmpTrainableId;
        _tmpTrainableId = _cursor.getInt(_cursorIndexOfTrainableId);
        _result.setTrainableId(_tmpTrainableId);
        final int _tmpTrainableType;
        _tmpTrainableType = _cursor.getInt(_cursorIndexOfTrainableType);
        _result.setTrainableType(_tmpTrainableType);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(RoomDataConverter.fromJson(_tmpExtra));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing the query in finally returns it to the pool even when a column lookup throws.
      _statement.release();
    }
  }

  /**
   * Returns the largest updated_at among rows for one mobile. With no matching rows, or a null
   * mobile that matches nothing, SQLite still returns one row holding NULL, and the result is what
   * Cursor.getLong gives for NULL.
   */
  @Override
  public long loadMaxTimestamp(String mobile) {
    // MAX ignores rows whose updated_at is NULL, so only stored timestamps take part.
    final String _sql = "SELECT MAX(updated_at) from Task WHERE mobile = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mobile == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mobile);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // The single aggregate column sits at position 0, so it is read by position.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the smallest updated_at among rows for one mobile, built like loadMaxTimestamp.
   * Example: rows with updated_at 100, 250 and 400 for this mobile give 100 here and 400 from
   * loadMaxTimestamp.
   */
  @Override
  public long loadMinTimestamp(String mobile) {
    final String _sql = "SELECT MIN(updated_at) from Task WHERE mobile = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mobile == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mobile);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // An aggregate without GROUP BY always has one row, so this branch reads the value whether
      // or not any row matched.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is returned after the cursor is closed, on both normal and exceptional
      // exits.
      _statement.release();
    }
  }
}
