/*
 * Stores and reads speeches, their pages and their questions in a Room SQLite database,
 * implementing the abstract SpeechDao over one RoomDatabase handle. The constructor builds the
 * insertion adapters and shared delete statements once, and the methods reuse them, each write
 * running in its own transaction. Reads bind their arguments into pooled RoomSQLiteQuery objects
 * and map cursor rows to Page, Question or Speech by column name. The LiveData variants register a
 * table observer on their first computation and rerun their query whenever that table changes.
 * Questions are tied to their owner through testable_id and testable_type, while pages carry a
 * speech_id column.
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

import com.fennerel.baozhi.model.Page;
import com.fennerel.baozhi.model.Question;
import com.fennerel.baozhi.model.Speech;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Concrete DAO whose methods all work through __db; its fields are final and set once in the
 * constructor.
 */
public class SpeechDao_Impl extends SpeechDao {
  /**
   * The database behind every query, transaction and invalidation observer; every adapter and
   * shared statement below is bound to this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Writes Page rows with INSERT OR REPLACE, so inserting a page whose key already exists
   * overwrites that row instead of failing with a constraint error.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPage;

  /**
   * Writes Question rows with INSERT OR REPLACE; a question whose key is already present replaces
   * the stored one.
   */
  private final EntityInsertionAdapter __insertionAdapterOfQuestion;

  /**
   * Speech maps to a single id column here, so inserting a speech records only its key, and
   * replacing an existing one leaves the row unchanged.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSpeech;

  /**
   * Shared delete statement reused across calls: acquire hands it out, and release returns it, so
   * each call must pair the two.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePagesBySpeechId;

  /**
   * Deletes questions by testable_id but only where testable_type is 1, so a question with the
   * same testable_id under another type is kept.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteQuestionsBySpeechId;

  /**
   * Builds the adapters and shared statements against the given database; each createQuery
   * supplies the SQL that its statement compiles when it is acquired.
   */
  public SpeechDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPage = new EntityInsertionAdapter<Page>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes in bind below: id is 1, speech_id 2, path
        // 3, record_path 4, duration 5, remarks 6, num 7, updated_at 8. Adding a column means
        // changing both places together.
        return "INSERT OR REPLACE INTO `Page`(`id`,`speech_id`,`path`,`record_path`,`duration`,`remarks`,`num`,`updated_at`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Page value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSpeechId());
        if (value.getPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPath());
        }
        if (value.getRecordPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRecordPath());
        }
        stmt.bindLong(5, value.getDuration());
        if (value.getRemarks() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRemarks());
        }
        stmt.bindLong(7, value.getNum());
        stmt.bindLong(8, value.getUpdatedAt());
      }
    };
    this.__insertionAdapterOfQuestion = new EntityInsertionAdapter<Question>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders for eleven columns; bind below must fill them in exactly this order,
        // from id at 1 to testable_type at 11.
        return "INSERT OR REPLACE INTO `Question`(`id`,`type`,`title`,`a`,`b`,`c`,`d`,`answer`,`num`,`testable_id`,`testable_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Question value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getA() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getA());
        }
        if (value.getB() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getB());
        }
        if (value.getC() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getC());
        }
        if (value.getD() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getD());
        }
        stmt.bindLong(8, value.getAnswer());
        stmt.bindLong(9, value.getNum());
        stmt.bindLong(10, value.getTestableId());
        stmt.bindLong(11, value.getTestableType());
      }
    };
    this.__insertionAdapterOfSpeech = new EntityInsertionAdapter<Speech>(__db) {
      @Override
      public String createQuery() {
        // Only the id is stored, so the Speech row acts as a key record that other rows reference
        // through speech_id or testable_id.
        return "INSERT OR REPLACE INTO `Speech`(`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Speech value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeletePagesBySpeechId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every page of one speech in a single statement; a speech with no pages simply
        // deletes zero rows.
        final String _query = "DELETE from Page WHERE speech_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteQuestionsBySpeechId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The owner type is fixed in the SQL, so the statement has one placeholder, for
        // testable_id.
        final String _query = "DELETE from Question WHERE testable_id = ? AND testable_type = 1";
        return _query;
      }
    };
  }

  @Override
  public void insertSpeechPageBeans(List<Page> speechPageBeans) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPage.insert(speechPageBeans);
      // Reached only when every insert succeeded; endTransaction in the finally block then
      // commits, and without this call it rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSpeechPageBean(Page speechPageBean) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPage.insert(speechPageBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertQuestions(List<Question> questions) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestion.insert(questions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSpeechQuestionBean(Question question) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestion.insert(question);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSpeech(Speech speech) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSpeech.insert(speech);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveSpeech(Speech speech) {
    __db.beginTransaction();
    try {
      super.saveSpeech(speech);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePagesBySpeechId(int speechId) {
    // The statement is acquired before the transaction and released after endTransaction in the
    // finally block, so it goes back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePagesBySpeechId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // SQLite bind indexes start at 1; this statement has a single placeholder, speech_id.
      _stmt.bindLong(_argIndex, speechId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePagesBySpeechId.release(_stmt);
    }
  }

  @Override
  public void deleteQuestionsBySpeechId(int speechId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQuestionsBySpeechId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, speechId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQuestionsBySpeechId.release(_stmt);
    }
  }

  @Override
  public LiveData<Speech> loadLiveSpeech(int speechId) {
    final String _sql = "SELECT * from Speech WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, speechId);
    return new android.arch.lifecycle.ComputableLiveData<Speech>() {
      // The invalidation tracker keeps observers only weakly, so this field is the strong
      // reference that keeps the observer alive as long as this LiveData source exists; without
      // it, updates could silently stop.
      private InvalidationTracker.Observer _observer;

      @Override
      protected Speech compute() {
        // Registers the observer on the first computation only, so recomputing does not add
        // another observer each time.
        if(_observer == null) {
          _observer = new InvalidationTracker.Observer("Speech") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any write to the Speech table marks the value stale, which makes
              // ComputableLiveData call compute again and post the new result.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final Speech _result;
          // Only the first row is read; when no speech has this id, the LiveData emits null rather
          // than an error.
          if(_cursor.moveToFirst()) {
            _result = new Speech();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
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
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public Page loadPage(int pageId) {
    final String _sql = "SELECT * from Page WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pageId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are resolved by name, so their order in the table does not matter, but a column
      // missing from SELECT * makes getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSpeechId = _cursor.getColumnIndexOrThrow("speech_id");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfRecordPath = _cursor.getColumnIndexOrThrow("record_path");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfRemarks = _cursor.getColumnIndexOrThrow("remarks");
      final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
      final Page _result;
      if(_cursor.moveToFirst()) {
        _result = new Page();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setSpeechId(_cursor.getInt(_cursorIndexOfSpeechId));
        _result.setPath(_cursor.getString(_cursorIndexOfPath));
        _result.setRecordPath(_cursor.getString(_cursorIndexOfRecordPath));
        _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _result.setRemarks(_cursor.getString(_cursorIndexOfRemarks));
        _result.setNum(_cursor.getInt(_cursorIndexOfNum));
        _result.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Page>> loadLivePages(int speechId) {
    final String _sql = "SELECT * from Page WHERE speech_id=? ORDER BY num ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, speechId);
    return new android.arch.lifecycle.ComputableLiveData<List<Page>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Page> compute() {
        if(_observer == null) {
          _observer = new InvalidationTracker.Observer("Page") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Reads the rows inside a transaction so that the count used to size the list and the rows
        // iterated come from the same database state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSpeechId = _cursor.getColumnIndexOrThrow("speech_id");
            final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
            final int _cursorIndexOfRecordPath = _cursor.getColumnIndexOrThrow("record_path");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfRemarks = _cursor.getColumnIndexOrThrow("remarks");
            final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
            // getCount presizes the list to the number of matching rows, so a speech with no pages
            // yields an empty list, not null.
            final List<Page> _result = new ArrayList<Page>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Page _item;
              _item = new Page();
              _item.setId(_cursor.getInt(_cursorIndexOfId));
              _item.setSpeechId(_cursor.getInt(_cursorIndexOfSpeechId));
              _item.setPath(_cursor.getString(_cursorIndexOfPath));
              _item.setRecordPath(_cursor.getString(_cursorIndexOfRecordPath));
              _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
              _item.setRemarks(_cursor.getString(_cursorIndexOfRemarks));
              _item.setNum(_cursor.getInt(_cursorIndexOfNum));
              _item.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
              _result.add(_item);
            }
            // The transaction only reads, but it is still marked successful so that endTransaction
            // in the outer finally block ends it normally.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<Page> loadPages(int speechId) {
    final String _sql = "SELECT * from Page WHERE speech_id=? ORDER BY num ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, speechId);
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfSpeechId = _cursor.getColumnIndexOrThrow("speech_id");
        final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
        final int _cursorIndexOfRecordPath = _cursor.getColumnIndexOrThrow("record_path");
        final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
        final int _cursorIndexOfRemarks = _cursor.getColumnIndexOrThrow("remarks");
        final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
        final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
        final List<Page> _result = new ArrayList<Page>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Page _item;
          _item = new Page();
          _item.setId(_cursor.getInt(_cursorIndexOfId));
          _item.setSpeechId(_cursor.getInt(_cursorIndexOfSpeechId));
          _item.setPath(_cursor.getString(_cursorIndexOfPath));
          _item.setRecordPath(_cursor.getString(_cursorIndexOfRecordPath));
          _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
          _item.setRemarks(_cursor.getString(_cursorIndexOfRemarks));
          _item.setNum(_cursor.getInt(_cursorIndexOfNum));
          _item.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Unlike the LiveData variants, the query is released here right after use, because
        // nothing reuses it.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Page> loadSpeechPages(int speechId, String keyword) {
    final String _sql = "SELECT * from Page WHERE speech_id=? And (num like ? OR remarks like ?) ORDER BY num ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, speechId);
    _argIndex = 2;
    // NULL is bound explicitly because bindString does not accept null; with a null keyword both
    // LIKE tests yield NULL, so no page matches and the list is empty.
    if(keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    // The same keyword is bound a second time because the SQL uses two separate placeholders, one
    // for num and one for remarks.
    if(keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfSpeechId = _cursor.getColumnIndexOrThrow("speech_id");
        final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
        final int _cursorIndexOfRecordPath = _cursor.getColumnIndexOrThrow("record_path");
        final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
        final int _cursorIndexOfRemarks = _cursor.getColumnIndexOrThrow("remarks");
        final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
        final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
        final List<Page> _result = new ArrayList<Page>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Page _item;
          _item = new Page();
          _item.setId(_cursor.getInt(_cursorIndexOfId));
          _item.setSpeechId(_cursor.getInt(_cursorIndexOfSpeechId));
          _item.setPath(_cursor.getString(_cursorIndexOfPath));
          _item.setRecordPath(_cursor.getString(_cursorIndexOfRecordPath));
          _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
          _item.setRemarks(_cursor.getString(_cursorIndexOfRemarks));
          _item.setNum(_cursor.getInt(_cursorIndexOfNum));
          _item.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Question>> loadLiveQuestions(int testableType, int testableId) {
    final String _sql = "SELECT * from Question WHERE testable_type=? AND testable_id=? ORDER BY num ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, testableType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, testableId);
    return new android.arch.lifecycle.ComputableLiveData<List<Question>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Question> compute() {
        if(_observer == null) {
          _observer = new InvalidationTracker.Observer("Question") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // As with pages, the transaction keeps the list size and the iterated rows consistent with
        // each other.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfA = _cursor.getColumnIndexOrThrow("a");
            final int _cursorIndexOfB = _cursor.getColumnIndexOrThrow("b");
            final int _cursorIndexOfC = _cursor.getColumnIndexOrThrow("c");
            final int _cursorIndexOfD = _cursor.getColumnIndexOrThrow("d");
            final int _cursorIndexOfAnswer = _cursor.getColumnIndexOrThrow("answer");
            final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
            final int _cursorIndexOfTestableId = _cursor.getColumnIndexOrThrow("testable_id");
            final int _cursorIndexOfTestableType = _cursor.getColumnIndexOrThrow("testable_type");
            final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Question _item;
              _item = new Question();
              _item.setId(_cursor.getInt(_cursorIndexOfId));
              _item.setType(_cursor.getInt(_cursorIndexOfType));
              _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
              _item.setA(_cursor.getString(_cursorIndexOfA));
              _item.setB(_cursor.getString(_cursorIndexOfB));
              _item.setC(_cursor.getString(_cursorIndexOfC));
              _item.setD(_cursor.getString(_cursorIndexOfD));
              _item.setAnswer(_cursor.getInt(_cursorIndexOfAnswer));
              _item.setNum(_cursor.getInt(_cursorIndexOfNum));
              _item.setTestableId(_cursor.getInt(_cursorIndexOfTestableId));
              _item.setTestableType(_cursor.getInt(_cursorIndexOfTestableType));
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<Question> loadQuestions(int testableType, int testableId) {
    final String _sql = "SELECT * from Question WHERE testable_type=? AND testable_id=? ORDER BY num ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, testableType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, testableId);
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
        final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
        final int _cursorIndexOfA = _cursor.getColumnIndexOrThrow("a");
        final int _cursorIndexOfB = _cursor.getColumnIndexOrThrow("b");
        final int _cursorIndexOfC = _cursor.getColumnIndexOrThrow("c");
        final int _cursorIndexOfD = _cursor.getColumnIndexOrThrow("d");
        final int _cursorIndexOfAnswer = _cursor.getColumnIndexOrThrow("answer");
        final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
        final int _cursorIndexOfTestableId = _cursor.getColumnIndexOrThrow("testable_id");
        final int _cursorIndexOfTestableType = _cursor.getColumnIndexOrThrow("testable_type");
        final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Question _item;
          _item = new Question();
          _item.setId(_cursor.getInt(_cursorIndexOfId));
          _item.setType(_cursor.getInt(_cursorIndexOfType));
          _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
          _item.setA(_cursor.getString(_cursorIndexOfA));
          _item.setB(_cursor.getString(_cursorIndexOfB));
          _item.setC(_cursor.getString(_cursorIndexOfC));
          _item.setD(_cursor.getString(_cursorIndexOfD));
          _item.setAnswer(_cursor.getInt(_cursorIndexOfAnswer));
          _item.setNum(_cursor.getInt(_cursorIndexOfNum));
          _item.setTestableId(_cursor.getInt(_cursorIndexOfTestableId));
          _item.setTestableType(_cursor.getInt(_cursorIndexOfTestableType));
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Question> loadSpeechQuestions(int type, int speechId, String keyword) {
    final String _sql = "SELECT * from Question WHERE testable_type=? AND testable_id=? And (num like ? OR title like ?) ORDER BY num ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, speechId);
    _argIndex = 3;
    if(keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 4;
    if(keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
        final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
        final int _cursorIndexOfA = _cursor.getColumnIndexOrThrow("a");
        final int _cursorIndexOfB = _cursor.getColumnIndexOrThrow("b");
        final int _cursorIndexOfC = _cursor.getColumnIndexOrThrow("c");
        final int _cursorIndexOfD = _cursor.getColumnIndexOrThrow("d");
        final int _cursorIndexOfAnswer = _cursor.getColumnIndexOrThrow("answer");
        final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
        final int _cursorIndexOfTestableId = _cursor.getColumnIndexOrThrow("testable_id");
        final int _cursorIndexOfTestableType = _cursor.getColumnIndexOrThrow("testable_type");
        final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Question _item;
          _item = new Question();
          _item.setId(_cursor.getInt(_cursorIndexOfId));
          _item.setType(_cursor.getInt(_cursorIndexOfType));
          _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
          _item.setA(_cursor.getString(_cursorIndexOfA));
          _item.setB(_cursor.getString(_cursorIndexOfB));
          _item.setC(_cursor.getString(_cursorIndexOfC));
          _item.setD(_cursor.getString(_cursorIndexOfD));
          _item.setAnswer(_cursor.getInt(_cursorIndexOfAnswer));
          _item.setNum(_cursor.getInt(_cursorIndexOfNum));
          _item.setTestableId(_cursor.getInt(_cursorIndexOfTestableId));
          _item.setTestableType(_cursor.getInt(_cursorIndexOfTestableType));
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<Question> loadSpeechQuestionBean(int id) {
    final String _sql = "SELECT * from Question WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return new android.arch.lifecycle.ComputableLiveData<Question>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Question compute() {
        if(_observer == null) {
          _observer = new InvalidationTracker.Observer("Question") {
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
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfA = _cursor.getColumnIndexOrThrow("a");
          final int _cursorIndexOfB = _cursor.getColumnIndexOrThrow("b");
          final int _cursorIndexOfC = _cursor.getColumnIndexOrThrow("c");
          final int _cursorIndexOfD = _cursor.getColumnIndexOrThrow("d");
          final int _cursorIndexOfAnswer = _cursor.getColumnIndexOrThrow("answer");
          final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
          final int _cursorIndexOfTestableId = _cursor.getColumnIndexOrThrow("testable_id");
          final int _cursorIndexOfTestableType = _cursor.getColumnIndexOrThrow("testable_type");
          final Question _result;
          if(_cursor.moveToFirst()) {
            _result = new Question();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setType(_cursor.getInt(_cursorIndexOfType));
            _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _result.setA(_cursor.getString(_cursorIndexOfA));
            _result.setB(_cursor.getString(_cursorIndexOfB));
            _result.setC(_cursor.getString(_cursorIndexOfC));
            _result.setD(_cursor.getString(_cursorIndexOfD));
            _result.setAnswer(_cursor.getInt(_cursorIndexOfAnswer));
            _result.setNum(_cursor.getInt(_cursorIndexOfNum));
            _result.setTestableId(_cursor.getInt(_cursorIndexOfTestableId));
            _result.setTestableType(_cursor.getInt(_cursorIndexOfTestableType));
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
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<Page> loadSpeechPageBean(int id) {
    final String _sql = "SELECT * from Page WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return new android.arch.lifecycle.ComputableLiveData<Page>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Page compute() {
        if(_observer == null) {
          _observer = new InvalidationTracker.Observer("Page") {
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
          final int _cursorIndexOfSpeechId = _cursor.getColumnIndexOrThrow("speech_id");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          final int _cursorIndexOfRecordPath = _cursor.getColumnIndexOrThrow("record_path");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfRemarks = _cursor.getColumnIndexOrThrow("remarks");
          final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
          final Page _result;
          if(_cursor.moveToFirst()) {
            _result = new Page();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setSpeechId(_cursor.getInt(_cursorIndexOfSpeechId));
            _result.setPath(_cursor.getString(_cursorIndexOfPath));
            _result.setRecordPath(_cursor.getString(_cursorIndexOfRecordPath));
            _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            _result.setRemarks(_cursor.getString(_cursorIndexOfRemarks));
            _result.setNum(_cursor.getInt(_cursorIndexOfNum));
            _result.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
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
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public int loadSpeechCount(int speechId) {
    final String _sql = "select count(*) from Speech where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, speechId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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

  @Override
  public int loadQuestionCount(int speechId, int type) {
    final String _sql = "select count(*) from Question where testable_id=? AND testable_type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, speechId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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

  @Override
  public int loadSpeechDuration(int speechId) {
    final String _sql = "SELECT SUM(duration) from Page WHERE speech_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, speechId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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

  @Override
  public String loadSpeechPath(int speechId) {
    final String _sql = "SELECT path FROM Page WHERE speech_id = ? AND num = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, speechId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deletePages(List<Integer> pageIds) {
    StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE from Page WHERE id IN(");
    final int _inputSize = pageIds.size();
    android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : pageIds) {
      // A null element is bound as NULL; since id = NULL is never true in SQL, it matches no row
      // and the other ids are still deleted.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      // The index advances once per element, so the nth list element fills the nth placeholder.
      _argIndex ++;
    }
    // Binding happens before the transaction starts; only the execution of the delete is inside
    // it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteQuestions(List<Integer> questionIds) {
    StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE from Question WHERE id IN(");
    final int _inputSize = questionIds.size();
    android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : questionIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
