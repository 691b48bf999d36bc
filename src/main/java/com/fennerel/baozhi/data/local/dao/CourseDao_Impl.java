/*
 * Stores and reads courses, chapters, sections and questions in a Room database, implementing the
 * abstract DAO this class extends. Every write runs inside a transaction that is marked successful
 * only after its statements finish, so an exception rolls the whole write back. Reads bind one
 * integer argument into a pooled query, look up the result columns by name and copy each row into
 * a model object through its setters. Two reads return LiveData that re-run their query whenever
 * the Chapter or Course table changes; the others query once on the calling thread and return
 * plain values.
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

import com.fennerel.baozhi.model.Chapter;
import com.fennerel.baozhi.model.Course;
import com.fennerel.baozhi.model.Question;
import com.fennerel.baozhi.model.Section;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Each insert adapter and each delete statement is created once in the constructor and then reused
 * by every call on this instance.
 */
public class CourseDao_Impl extends CourseDao {
  private final RoomDatabase __db;

  /**
   * Each insertion adapter pairs one SQL insert with a bind method that copies an entity's getters
   * into the statement's numbered placeholders, so the column list and the bind indexes must stay
   * in the same order.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChapter;

  private final EntityInsertionAdapter __insertionAdapterOfSection;

  private final EntityInsertionAdapter __insertionAdapterOfCourse;

  private final EntityInsertionAdapter __insertionAdapterOfQuestion;

  /**
   * A SharedSQLiteStatement compiles its SQL once and hands out that compiled statement through
   * acquire; if the statement is already in use, acquire returns a fresh one instead, and release
   * hands it back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteQuestionsByChapterId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSectionsByChapterId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChapters;

  public CourseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChapter = new EntityInsertionAdapter<Chapter>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that collides with an existing one on a unique or primary-key
        // column makes SQLite delete the old row and write the new one, so saving the same chapter
        // list twice overwrites rather than fails.
        return "INSERT OR REPLACE INTO `Chapter`(`id`,`name`,`course_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chapter value) {
        stmt.bindLong(1, value.getId());
        // Strings are bound as SQL NULL when absent because bindString does not accept a null
        // value; int fields need no such check and are widened to long by bindLong.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getCourseId());
      }
    };
    this.__insertionAdapterOfSection = new EntityInsertionAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        // Six placeholders in the order id, name, path, chapter_id, is_free, duration; the bind
        // method below fills index 5 with getIsFree and index 6 with getDuration to match.
        return "INSERT OR REPLACE INTO `Section`(`id`,`name`,`path`,`chapter_id`,`is_free`,`duration`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPath());
        }
        stmt.bindLong(4, value.getChapterId());
        stmt.bindLong(5, value.getIsFree());
        stmt.bindLong(6, value.getDuration());
      }
    };
    this.__insertionAdapterOfCourse = new EntityInsertionAdapter<Course>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions follow this column list rather than the entity's field order:
        // position 5 is lecturer_rate, so getLecturerRate binds to 5 while the string name binds
        // to 6.
        return "INSERT OR REPLACE INTO `Course`(`id`,`lecturer_name`,`photo`,`resume`,`lecturer_rate`,`name`,`detail`,`path`,`content_rate`,`price`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Course value) {
        stmt.bindLong(1, value.getId());
        if (value.getLecturerName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLecturerName());
        }
        if (value.getPhoto() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhoto());
        }
        if (value.getResume() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResume());
        }
        stmt.bindLong(5, value.getLecturerRate());
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getDetail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDetail());
        }
        if (value.getPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPath());
        }
        stmt.bindLong(9, value.getContentRate());
        stmt.bindLong(10, value.getPrice());
      }
    };
    this.__insertionAdapterOfQuestion = new EntityInsertionAdapter<Question>(__db) {
      @Override
      public String createQuery() {
        // Eleven columns: the four option strings a to d go to positions 4 to 7, and the int
        // answer, num, testable_id and testable_type fill positions 8 to 11.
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
    this.__preparedStmtOfDeleteQuestionsByChapterId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows whose testable_type equals the fixed value 3 are removed; a question sharing
        // the same testable_id but with any other testable_type stays in the table.
        return "DELETE from Question WHERE testable_id = ? AND testable_type = 3";
      }
    };
    this.__preparedStmtOfDeleteSectionsByChapterId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every section of one chapter; questions and the chapter row itself are left
        // untouched by this statement.
        return "DELETE from Section WHERE chapter_id = ?";
      }
    };
    this.__preparedStmtOfDeleteChapters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes chapter rows by course id only; sections that point at those chapters are
        // cleared separately through deleteSectionsByChapterId.
        return "DELETE from Chapter WHERE course_id = ?";
      }
    };
  }

  @Override
  public void insertCourseChaptersBeans(List<Chapter> chapterBeans) {
    // If insert throws partway through the list, setTransactionSuccessful is skipped and
    // endTransaction rolls back: with three chapters where the second fails, none of the three is
    // stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChapter.insert(chapterBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCourseSectionsBeans(List<Section> sectionBeans) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSection.insert(sectionBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCourseDetailsBean(Course detailsBean) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourse.insert(detailsBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertQuestions(List<Question> questionBeans) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestion.insert(questionBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveCourse(Course course) {
    __db.beginTransaction();
    try {
      // The writes performed by the parent class's saveCourse all happen in this one transaction;
      // any DAO methods it calls that open their own transactions are nested inside this one, so a
      // failure anywhere rolls back the full save.
      super.saveCourse(course);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteQuestionsByChapterId(int chapterId) {
    // The statement is acquired before the transaction begins and released in the finally block
    // after endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQuestionsByChapterId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, chapterId);
      // The count of deleted rows is discarded; deleting for a chapter id with no matching
      // questions simply changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQuestionsByChapterId.release(_stmt);
    }
  }

  @Override
  public void deleteSectionsByChapterId(int chapterId) {
    // Same acquire, bind, execute and release order as the question delete, with the chapter id
    // bound to the single placeholder.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSectionsByChapterId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, chapterId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSectionsByChapterId.release(_stmt);
    }
  }

  @Override
  public void deleteChapters(int courseId) {
    // The course id is the only argument; every chapter row carrying it is removed in one
    // statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChapters.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, courseId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChapters.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Chapter>> loadCourseChaptersBeans(int courseId) {
    // The pooled query is bound once here and reused by every compute run for the lifetime of the
    // returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from Chapter WHERE course_id=?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, courseId);
    return new android.arch.lifecycle.ComputableLiveData<List<Chapter>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Chapter> compute() {
        // The table observer is registered lazily on the first compute and only once, guarded by
        // the null check, so later recomputes do not add duplicate observers.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Chapter") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any write to the Chapter table, including one for a different course, triggers
              // invalidate, which schedules compute again, so observers can receive an equal list
              // a second time.
              invalidate();
            }
          };
          // A weak observer lets the tracker drop this registration once the LiveData is no longer
          // referenced, rather than the tracker keeping it alive.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by name once before the loop, so SELECT * works whatever
          // the table's column order; a missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("course_id");
          // The list is presized to the row count; an empty result gives an empty list, never
          // null.
          final List<Chapter> _result = new ArrayList<Chapter>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Chapter _item;
            _item = new Chapter();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final int _tmpCourseId;
            _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
            _item.setCourseId(_tmpCourseId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // compute can run again on this same _statement, so _statement.release() waits for finalize
      // instead of following each query as in loadSections.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<Section> loadSections(int chapterId) {
    // Runs synchronously on the caller's thread and returns a fresh list each call, with no change
    // tracking.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from Section WHERE chapter_id=?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chapterId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapter_id");
      // is_free is read back as an int exactly as stored, with no conversion to a boolean.
      final int _cursorIndexOfIsFree = _cursor.getColumnIndexOrThrow("is_free");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Section _item;
        _item = new Section();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        _item.setChapterId(_tmpChapterId);
        final int _tmpIsFree;
        _tmpIsFree = _cursor.getInt(_cursorIndexOfIsFree);
        _item.setIsFree(_tmpIsFree);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Used once here, so _statement.release() follows the query directly instead of waiting for
      // finalize.
      _statement.release();
    }
  }

  @Override
  public LiveData<Course> loadLiveCourse(int id) {
    // The trailing space inside the SQL string has no effect on the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from Course WHERE id=? ", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return new android.arch.lifecycle.ComputableLiveData<Course>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Course compute() {
        if (_observer == null) {
          // Observes only the Course table, so edits to chapters or sections of this course do not
          // recompute the value.
          _observer = new InvalidationTracker.Observer("Course") {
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
          final int _cursorIndexOfLecturerName = _cursor.getColumnIndexOrThrow("lecturer_name");
          final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("photo");
          final int _cursorIndexOfResume = _cursor.getColumnIndexOrThrow("resume");
          final int _cursorIndexOfLecturerRate = _cursor.getColumnIndexOrThrow("lecturer_rate");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          final int _cursorIndexOfContentRate = _cursor.getColumnIndexOrThrow("content_rate");
          final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
          final Course _result;
          // Only the first row is read; when no course has this id the LiveData emits null rather
          // than an empty Course.
          if(_cursor.moveToFirst()) {
            _result = new Course();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpLecturerName;
            _tmpLecturerName = _cursor.getString(_cursorIndexOfLecturerName);
            _result.setLecturerName(_tmpLecturerName);
            final String _tmpPhoto;
            _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
            _result.setPhoto(_tmpPhoto);
            final String _tmpResume;
            _tmpResume = _cursor.getString(_cursorIndexOfResume);
            _result.setResume(_tmpResume);
            final int _tmpLecturerRate;
            _tmpLecturerRate = _cursor.getInt(_cursorIndexOfLecturerRate);
            _result.setLecturerRate(_tmpLecturerRate);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpDetail;
            _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
            _result.setDetail(_tmpDetail);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            _result.setPath(_tmpPath);
            final int _tmpContentRate;
            _tmpContentRate = _cursor.getInt(_cursorIndexOfContentRate);
            _result.setContentRate(_tmpContentRate);
            final int _tmpPrice;
            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
            _result.setPrice(_tmpPrice);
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
  public List<Chapter> loadChapters(int courseId) {
    // Same query as loadCourseChaptersBeans but one-shot, so its statement is released in the
    // finally block right after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from Chapter WHERE course_id=?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, courseId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("course_id");
      final List<Chapter> _result = new ArrayList<Chapter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Chapter _item;
        _item = new Chapter();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int loadCourseDetailsCount(int id) {
    // Counts the Course rows having this id; zero means the course has not been saved locally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from Course where id=?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // count(*) always yields exactly one row, so this reads column 0 of it; the else branch
        // returns 0 should the cursor report no row.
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
  public long loadCourseAllTime(int chapterId) {
    // SUM without GROUP BY returns a single row even when the chapter has no sections, and that
    // row then holds NULL rather than a number.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT SUM(duration) from Section WHERE chapter_id=?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chapterId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        // Reads the total as long, so the sum is not cut to int range: for example, three sections
        // of 600, 900 and 300 give 1800.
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
}
