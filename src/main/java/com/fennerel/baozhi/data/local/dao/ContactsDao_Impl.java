/*
 * Implements the contacts store over one RoomDatabase: contacts, groups and the ContactGroup rows
 * that join them. Each write runs in its own transaction, through prebuilt insertion, update and
 * deletion adapters or through statements compiled per call. Contact saves pair an update with an
 * insert-or-ignore, so existing rows keep their memberships. Plain reads bind a RoomSQLiteQuery,
 * map the cursor with readContacts or readGroups and release the query. The LiveData loaders
 * instead keep their query and rerun it whenever the InvalidationTracker reports a change to the
 * tables they watch; acquireByIds builds the IN(...) queries for id lists.
 */
package com.fennerel.baozhi.data.local.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.fennerel.baozhi.data.local.merge.GroupAndContactId;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.model.ContactGroup;
import com.fennerel.baozhi.model.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements ContactsDao over __db. Writes run in their own transaction; the LiveData loaders watch
 * the tables they read.
 */
@SuppressWarnings("unchecked")
public class ContactsDao_Impl implements ContactsDao {
  /**
   * Shared by every adapter and query here; all transactions begin and end on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfContact;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfContact;

  private final EntityInsertionAdapter __insertionAdapterOfGroup;

  private final EntityInsertionAdapter __insertionAdapterOfContactGroup;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfContact;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGroup;

  /**
   * One reusable statement for updateGroupBean, acquired and released on each call instead of
   * compiled each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupBean;

  public ContactsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // An existing contact is updated in place (see __updateAdapterOfContact), not replaced:
        // REPLACE deletes the old row first, and its group memberships with it (ON DELETE CASCADE).
        return "INSERT OR IGNORE INTO `Contact`(`id`,`name`,`mobile`,`user_id`) VALUES (?,?,?,?)";
      }

      // Slots 1 to 4 follow the column list id, name, mobile, user_id.
      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        bindContact(stmt, value);
      }
    };
    this.__updateAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint failure stops this statement and throws, so
        // setTransactionSuccessful is skipped and the caller's transaction rolls back.
        return "UPDATE OR ABORT `Contact` SET `id` = ?,`name` = ?,`mobile` = ?,`user_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        bindContact(stmt, value);
        // Slot 5 is the WHERE id; slot 1 rewrites id with the same value, so the row keeps its
        // key.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__insertionAdapterOfGroup = new EntityInsertionAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Group`(`id`,`name`,`user_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
        bindGroup(stmt, value);
      }
    };
    this.__insertionAdapterOfContactGroup = new EntityInsertionAdapter<ContactGroup>(__db) {
      @Override
      public String createQuery() {
        // id is AUTOINCREMENT: a 0 id is bound as NULL so SQLite assigns one.
        return "INSERT OR REPLACE INTO `ContactGroup`(`id`,`contact_id`,`group_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactGroup value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getContactId());
        stmt.bindLong(3, value.getGroupId());
      }
    };
    this.__deletionAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Contact` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfGroup = new EntityDeletionOrUpdateAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Group` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfUpdateGroupBean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE `Group` SET user_id = ? WHERE id = ?";
      }
    };
  }

  /**
   * Fills slots 1 to 4 in column order id, name, mobile, user_id. The insert uses all four, and
   * the update reuses them before binding its own WHERE slot. A null name or mobile is bound with
   * bindNull.
   */
  public static void bindContact(SupportSQLiteStatement stmt, Contact value) {
    stmt.bindLong(1, value.getId());
    if (value.getName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getName());
    }
    if (value.getMobile() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getMobile());
    }
    stmt.bindLong(4, value.getUserId());
  }

  /**
   * Same slot scheme for groups, id, name, user_id; a null name is bound with bindNull.
   */
  public static void bindGroup(SupportSQLiteStatement stmt, Group value) {
    stmt.bindLong(1, value.getId());
    if (value.getName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getName());
    }
    stmt.bindLong(3, value.getUserId());
  }

  /**
   * Maps every row of a SELECT * from Contact; closes the cursor.
   */
  public static List<Contact> readContacts(Cursor _cursor) {
    try {
      // Columns are looked up by name once, before the loop, so the mapping does not depend on the
      // SELECT * column order; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      // Sized from the row count, so the list does not grow while it fills.
      final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Contact _item = new Contact();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setMobile(_cursor.getString(_cursorIndexOfMobile));
        _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed here on every path, so callers pass the cursor straight from query and never close
      // it themselves.
      _cursor.close();
    }
  }

  /**
   * Maps every row of a SELECT * from Group; closes the cursor.
   */
  public static List<Group> readGroups(Cursor _cursor) {
    try {
      // Same by-name lookup as readContacts.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Group _item = new Group();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * _select (ending in "IN(") with one placeholder per id, ")" and _rest. The ids are bound from
   * slot 1 on; the _extraArgs slots after them, for placeholders in _rest, are left to the caller.
   */
  public static RoomSQLiteQuery acquireByIds(String _select, List<Integer> ids, String _rest, int _extraArgs) {
    // Example: ids [3, 7], _rest " AND (name LIKE ? OR mobile LIKE ?)" and 2 extra args give
    // "SELECT * FROM Contact WHERE id IN(?,?) AND (name LIKE ? OR mobile LIKE ?)" with 4 slots;
    // the ids take slots 1 and 2, and the caller binds 3 and 4. An empty list gives IN(), which
    // SQLite accepts and which matches no row.
    StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append(_select);
    final int _inputSize = ids.size();
    android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append(_rest);
    // The argument count covers the ids plus the caller's extra slots; acquire can hand back a
    // pooled query, which is why every caller releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + _extraArgs);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null id is bound as NULL, which never compares equal, so it matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    return _statement;
  }

  /**
   * A LiveData of the Contact (contacts true) or Group rows of _statement, rerun whenever one of
   * the tables changes; the statement is released when the LiveData is collected.
   */
  public static <T> LiveData<List<T>> liveList(RoomDatabase __db, RoomSQLiteQuery _statement, boolean contacts, String... tables) {
    return new android.arch.lifecycle.ComputableLiveData<List<T>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<T> compute() {
        // Registered once, on the first compute, so it exists only once the LiveData is in use;
        // addWeakObserver keeps only a weak reference, and this field is what holds the observer
        // alive.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer(tables) {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the value stale; ComputableLiveData then reruns compute and posts the new
              // list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        // The unchecked cast holds only when T matches the flag: Contact for true, Group for
        // false.
        return (List<T>) (contacts ? readContacts(_cursor) : readGroups(_cursor));
      }

      @Override
      protected void finalize() {
        // The same query is rerun on every invalidation, so it is released only when this object
        // is finalized, not after each query.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public void insertContactsBean(Contact contact) {
    __db.beginTransaction();
    try {
      // Update first, then insert-or-ignore. If contact 5 exists, the update rewrites it and the
      // insert is ignored. If contact 9 is absent, the update touches no row and the insert adds
      // it.
      __updateAdapterOfContact.handle(contact);
      __insertionAdapterOfContact.insert(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertContactsBeans(List<Contact> contacts) {
    __db.beginTransaction();
    try {
      // The same upsert for a list: updates for every contact first, then inserts for the ids
      // still absent.
      __updateAdapterOfContact.handleMultiple(contacts);
      __insertionAdapterOfContact.insert(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertGroupsBean(Group group) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroup.insert(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertGroupChildIds(List<ContactGroup> contactGroups) {
    __db.beginTransaction();
    try {
      // Each membership with id 0 gets a new id; one with a set id replaces that row.
      __insertionAdapterOfContactGroup.insert(contactGroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteContactsBeans(List<Contact> contacts) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfContact.handleMultiple(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroupsBeans(List<Group> groups) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfGroup.handleMultiple(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroupChildIds(List<Integer> contactIds) {
    // Compiled on each call, because the number of placeholders follows the list size.
    StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM ContactGroup WHERE contact_id IN(");
    final int _inputSize = contactIds.size();
    android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : contactIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding is done before the transaction; only the execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroupChildIds(List<Integer> contactIds, int groupId) {
    StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM ContactGroup WHERE group_id = ? AND contact_id IN(");
    final int _inputSize = contactIds.size();
    android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // groupId takes slot 1 because its placeholder comes before the list, and the ids fill from
    // slot 2: ids [4, 9] with group 2 bind 2, 4, 9.
    _stmt.bindLong(1, groupId);
    int _argIndex = 2;
    for (Integer _item : contactIds) {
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

  @Override
  public void updateGroupBean(int userId, int groupId) {
    // Acquired before the transaction and released in the finally after endTransaction, so the
    // shared statement goes back even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupBean.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, userId);
      _stmt.bindLong(2, groupId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupBean.release(_stmt);
    }
  }

  @Override
  public List<Contact> loadContacts(int userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Contact WHERE user_id = ?", 1);
    _statement.bindLong(1, userId);
    try {
      // readContacts closes the cursor, and the finally returns the query to the pool.
      return readContacts(__db.query(_statement));
    } finally {
      _statement.release();
    }
  }

  @Override
  public List<Contact> loadContacts(List<Integer> ids) {
    // No extra slots: the id list is the only argument.
    final RoomSQLiteQuery _statement = acquireByIds("SELECT * FROM Contact WHERE id IN(", ids, "", 0);
    try {
      return readContacts(__db.query(_statement));
    } finally {
      _statement.release();
    }
  }

  @Override
  public List<Contact> loadContactsBySearch(int userId, String search) {
    // One search string fills both LIKE slots. A null search binds NULL to both, and LIKE NULL is
    // never true, so the result is empty.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Contact WHERE user_id = ? AND (name LIKE ? OR mobile LIKE ?)", 3);
    _statement.bindLong(1, userId);
    if (search == null) {
      _statement.bindNull(2);
      _statement.bindNull(3);
    } else {
      _statement.bindString(2, search);
      _statement.bindString(3, search);
    }
    try {
      return readContacts(__db.query(_statement));
    } finally {
      _statement.release();
    }
  }

  @Override
  public List<Contact> loadContactsBySearch(List<Integer> ids, String search) {
    final RoomSQLiteQuery _statement = acquireByIds("SELECT * FROM Contact WHERE id IN(", ids, " AND (name LIKE ? OR mobile LIKE ?)", 2);
    // The search slots follow the ids: with ids [3, 7], _argIndex is 3, so name binds to slot 3
    // and mobile to slot 4.
    final int _argIndex = ids.size() + 1;
    if (search == null) {
      _statement.bindNull(_argIndex);
      _statement.bindNull(_argIndex + 1);
    } else {
      _statement.bindString(_argIndex, search);
      _statement.bindString(_argIndex + 1, search);
    }
    try {
      return readContacts(__db.query(_statement));
    } finally {
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Contact>> loadContactsBeans(int userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Contact WHERE user_id = ?", 1);
    _statement.bindLong(1, userId);
    // Watches Contact only; the query stays bound to this userId for as long as the LiveData
    // lives.
    return liveList(__db, _statement, true, "Contact");
  }

  @Override
  public LiveData<List<Contact>> loadContactsBeans(List<Integer> ids) {
    // The ids are bound when this is called, so later changes to the caller's list do not reach
    // the query.
    return liveList(__db, acquireByIds("SELECT * FROM Contact WHERE id IN(", ids, "", 0), true, "Contact");
  }

  @Override
  public LiveData<Contact> loadContactsBean(int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Contact WHERE id = ?", 1);
    _statement.bindLong(1, id);
    return new android.arch.lifecycle.ComputableLiveData<Contact>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Contact compute() {
        if (_observer == null) {
          // Any change to the Contact table, even to other rows, reruns the query.
          _observer = new InvalidationTracker.Observer("Contact") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // No row with this id gives null.
        final List<Contact> _list = readContacts(__db.query(_statement));
        return _list.isEmpty() ? null : _list.get(0);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<Group> loadGroups(int userId) {
    // Group is quoted with backticks because GROUP is an SQL keyword.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `Group` WHERE user_id = ?", 1);
    _statement.bindLong(1, userId);
    try {
      return readGroups(__db.query(_statement));
    } finally {
      _statement.release();
    }
  }

  @Override
  public List<Group> loadGroupsBySearch(int userId, String search) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `Group` WHERE user_id = ? AND name LIKE ?", 2);
    _statement.bindLong(1, userId);
    // As with contacts, a null search matches no group.
    if (search == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, search);
    }
    try {
      return readGroups(__db.query(_statement));
    } finally {
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Group>> loadGroupsBeans(int userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `Group` WHERE user_id = ?", 1);
    _statement.bindLong(1, userId);
    // Watches Group only, so a membership write alone does not rerun it.
    return liveList(__db, _statement, false, "Group");
  }

  /**
   * The group row with the contact ids of its memberships, read in one transaction; null when no
   * group has this id.
   */
  @Override
  public GroupAndContactId loadGroupAndContactId(int groupId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `Group` WHERE id = ?", 1);
    _statement.bindLong(1, groupId);
    final RoomSQLiteQuery _idsStatement = RoomSQLiteQuery.acquire("SELECT contact_id FROM ContactGroup WHERE group_id = ?", 1);
    _idsStatement.bindLong(1, groupId);
    // One transaction, so the group row and its member ids come from the same database state.
    __db.beginTransaction();
    try {
      final List<Group> _groups = readGroups(__db.query(_statement));
      final GroupAndContactId _result;
      if (_groups.isEmpty()) {
        _result = null;
      } else {
        _result = new GroupAndContactId();
        _result.group = _groups.get(0);
        _result.groupChildIds = new ArrayList<Integer>();
        // Queried only once the group is found; the ids statement is released in the finally
        // either way.
        final Cursor _cursor = __db.query(_idsStatement);
        try {
          while(_cursor.moveToNext()) {
            // Column 0 is contact_id, the only column selected.
            _result.groupChildIds.add(_cursor.getInt(0));
          }
        } finally {
          _cursor.close();
        }
      }
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      _statement.release();
      _idsStatement.release();
    }
  }

  @Override
  public LiveData<GroupAndContactId> loadGroupAndContactIdData(int groupId) {
    // Holds no query of its own: each compute calls loadGroupAndContactId, which acquires and
    // releases its own statements, so no finalize is needed.
    return new android.arch.lifecycle.ComputableLiveData<GroupAndContactId>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected GroupAndContactId compute() {
        // A membership change reloads the group as well as a change of the group row.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Group", "ContactGroup") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Null once the group is deleted, and observers receive that null.
        return loadGroupAndContactId(groupId);
      }
    }.getLiveData();
  }
}
