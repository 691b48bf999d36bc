/*
 * Implements ContactGroupDao over one RoomDatabase. The constructor builds three insertion
 * adapters and two shared delete statements once, and every write reuses them. Each write runs in
 * its own transaction, and updateContactGroups wraps the base class's sequence of writes in one
 * outer transaction so that the whole sync commits or rolls back together. Reads either run at
 * once on the calling thread with a cursor, or return LiveData that reruns its query whenever the
 * invalidation tracker reports a change to the table it names. Binding contact and group rows and
 * building lists and IN queries go through static helpers in ContactsDao_Impl.
 */
package com.fennerel.baozhi.data.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.fennerel.baozhi.data.local.dao.ContactsDao_Impl;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.model.ContactGroup;
import com.fennerel.baozhi.model.ContactsEntity;
import com.fennerel.baozhi.model.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements ContactGroupDao over __db; rows are bound and read as in ContactsDao_Impl.
 */
@SuppressWarnings("unchecked")
public class ContactGroupDao_Impl extends ContactGroupDao {
  /**
   * Every query, statement and transaction in this class goes through this database, and the
   * constructor gives each adapter and statement the same one.
   */
  private final RoomDatabase __db;

  /**
   * Holds the generic adapters as raw types, so insertAll can take any of them; each must only
   * receive lists of its own entity type.
   */
  private final EntityInsertionAdapter __insertionAdapterOfContact;

  private final EntityInsertionAdapter __insertionAdapterOfGroup;

  private final EntityInsertionAdapter __insertionAdapterOfContactGroup;

  /**
   * A shared statement is compiled once and reused; each use must acquire it and then release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteContacts;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGroups;

  public ContactGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a contact whose id already exists overwrite the stored row instead of
        // failing the batch.
        return "INSERT OR REPLACE INTO `Contact`(`id`,`name`,`mobile`,`user_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        ContactsDao_Impl.bindContact(stmt, value);
      }
    };
    this.__insertionAdapterOfGroup = new EntityInsertionAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Group`(`id`,`name`,`user_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
        ContactsDao_Impl.bindGroup(stmt, value);
      }
    };
    this.__insertionAdapterOfContactGroup = new EntityInsertionAdapter<ContactGroup>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a membership that has not been given an id is
        // not stored with 0 as its key.
        return "INSERT OR REPLACE INTO `ContactGroup`(`id`,`contact_id`,`group_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactGroup value) {
        // Binds in the column order of the query above; reordering either one puts values in the
        // wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getContactId());
        stmt.bindLong(3, value.getGroupId());
      }
    };
    this.__preparedStmtOfDeleteContacts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Limits the delete to one user's rows, so other accounts' contacts stay in the table.
        return "DELETE FROM Contact WHERE user_id = ?";
      }
    };
    this.__preparedStmtOfDeleteGroups = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Group is quoted because GROUP is an SQL keyword.
        return "DELETE FROM `Group` WHERE user_id = ?";
      }
    };
  }

  @Override
  public void updateContactGroups(ContactsEntity entity) {
    // The nested begin and end calls inside the delete and insert helpers join this outer
    // transaction. If any step throws, setTransactionSuccessful is skipped and endTransaction
    // rolls back everything, including the deletes, so the previous contacts stay.
    __db.beginTransaction();
    try {
      super.updateContactGroups(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteContacts(int userId) {
    deleteByUser(__preparedStmtOfDeleteContacts, userId);
  }

  @Override
  public void deleteGroups(int userId) {
    deleteByUser(__preparedStmtOfDeleteGroups, userId);
  }

  /**
   * Releases the statement in finally, so a failed delete still returns it for the next caller. It
   * ends the transaction before releasing.
   */
  private void deleteByUser(SharedSQLiteStatement _shared, int userId) {
    final SupportSQLiteStatement _stmt = _shared.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, userId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      _shared.release(_stmt);
    }
  }

  @Override
  public void insertContacts(List<Contact> contacts) {
    insertAll(__insertionAdapterOfContact, contacts);
  }

  @Override
  public void insertGroups(List<Group> groups) {
    insertAll(__insertionAdapterOfGroup, groups);
  }

  @Override
  public void insertContactGroups(List<ContactGroup> contactGroups) {
    insertAll(__insertionAdapterOfContactGroup, contactGroups);
  }

  /**
   * An empty list still opens and commits a transaction, but writes no rows.
   */
  private void insertAll(EntityInsertionAdapter _adapter, List<?> _list) {
    __db.beginTransaction();
    try {
      _adapter.insert(_list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Group>> loadGroups(int userId) {
    // Hands the bound query to the shared helper together with the table name "Group", which is
    // the table the helper watches.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `Group` WHERE user_id = ?", 1);
    _statement.bindLong(1, userId);
    return ContactsDao_Impl.liveList(__db, _statement, false, "Group");
  }

  @Override
  public List<Integer> loadContactIds(int groupId) {
    // Runs synchronously, so it must not be called on the main thread if Room's main-thread check
    // is on. A group with no members gives an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT contact_id FROM ContactGroup WHERE group_id = ?", 1);
    _statement.bindLong(1, groupId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(_cursor.getInt(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Contact>> loadContacts(int userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Contact WHERE user_id = ?", 1);
    _statement.bindLong(1, userId);
    return ContactsDao_Impl.liveList(__db, _statement, true, "Contact");
  }

  @Override
  public LiveData<List<Contact>> loadContacts(List<Integer> ids) {
    // The IN list is built from ids by the shared helper.
    return ContactsDao_Impl.liveList(__db, ContactsDao_Impl.acquireByIds("SELECT * FROM Contact WHERE id IN(", ids, "", 0), true, "Contact");
  }

  @Override
  public LiveData<List<String>> loadMobiles(List<Integer> ids) {
    // The statement is acquired once, reused for every recompute, and released only when the
    // LiveData wrapper is finalized.
    final RoomSQLiteQuery _statement = ContactsDao_Impl.acquireByIds("SELECT mobile FROM Contact WHERE id IN(", ids, "", 0);
    return new android.arch.lifecycle.ComputableLiveData<List<String>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<String> compute() {
        // Registers the observer lazily, on the first compute. The tracker holds it only weakly,
        // so this field is what keeps it alive as long as the LiveData.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Contact") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the data stale so compute runs again and emits a fresh list of mobiles.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(_cursor.getString(0));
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

  /**
   * The name of the user's contact with this mobile, or null when there is none.
   */
  @Override
  public String loadContactNameByMobile(int userId, String mobile) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT name FROM Contact WHERE user_id = ? AND mobile = ?", 2);
    _statement.bindLong(1, userId);
    // A null mobile is bound as NULL. In SQL, "mobile = NULL" matches no row, so the result is
    // then null.
    if (mobile == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, mobile);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // If several of the user's contacts share the mobile, this takes the first row the cursor
      // returns.
      return _cursor.moveToFirst() ? _cursor.getString(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> groupCountByName(String name, int userId) {
    // Binding a null name as NULL never matches, so the count is then 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM `Group` WHERE name = ? AND user_id = ?", 2);
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    _statement.bindLong(2, userId);
    return new android.arch.lifecycle.ComputableLiveData<Integer>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Integer compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Group") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // count(*) always returns exactly one row; the 0 fallback covers only a cursor with no
          // rows.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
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
}
