/*
 * Defines the concrete Room database behind AppDatabase. It builds the SQLite open helper that
 * creates, opens and validates thirteen tables, registers those same tables with the invalidation
 * tracker, empties them on request, and hands out one lazily built instance for each of its eight
 * DAOs. The RoomDatabase base class calls createOpenHelper when the database is built. Its
 * RoomOpenHelper delegate runs createAllTables on a new file, validateMigration after migrations,
 * and onOpen on every open. onOpen stores the connection in mDatabase and turns foreign keys on
 * before the tracker and callbacks see it. Each DAO getter locks on this instance and passes the
 * database to the DAO it builds, so all DAOs work through the same helper.
 */
package com.fennerel.baozhi.data.local;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.os.Build;

import com.fennerel.baozhi.data.dao.ContactGroupDao;
import com.fennerel.baozhi.data.dao.ContactGroupDao_Impl;
import com.fennerel.baozhi.data.local.dao.CoinLogDao;
import com.fennerel.baozhi.data.local.dao.CoinLogDao_Impl;
import com.fennerel.baozhi.data.local.dao.ContactsDao;
import com.fennerel.baozhi.data.local.dao.ContactsDao_Impl;
import com.fennerel.baozhi.data.local.dao.CourseDao;
import com.fennerel.baozhi.data.local.dao.CourseDao_Impl;
import com.fennerel.baozhi.data.local.dao.LoginDao;
import com.fennerel.baozhi.data.local.dao.LoginDao_Impl;
import com.fennerel.baozhi.data.local.dao.SpeechDao;
import com.fennerel.baozhi.data.local.dao.SpeechDao_Impl;
import com.fennerel.baozhi.data.local.dao.TasksDao;
import com.fennerel.baozhi.data.local.dao.TasksDao_Impl;
import com.fennerel.baozhi.data.local.dao.TrainsDao;
import com.fennerel.baozhi.data.local.dao.TrainsDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The class supplies the bodies for AppDatabase's DAO accessors and for the three RoomDatabase
 * hooks: open-helper creation, invalidation tracking and table clearing.
 */
@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Every DAO field is volatile because its getter uses double-checked locking. The write inside
   * the synchronized block must be visible to threads that read the field without taking the lock.
   * Without volatile, a thread could see a non-null reference before the DAO's construction is
   * visible to it.
   */
  private volatile LoginDao _loginDao;

  private volatile ContactsDao _contactsDao;

  private volatile CoinLogDao _coinLogDao;

  private volatile SpeechDao _speechDao;

  private volatile TrainsDao _trainsDao;

  private volatile TasksDao _tasksDao;

  private volatile CourseDao _courseDao;

  /**
   * ContactGroupDao comes from the data.dao package, unlike the other seven DAOs, which come from
   * data.local.dao; its getter otherwise follows the same lazy pattern.
   */
  private volatile ContactGroupDao _contactGroupDao;

  @Override
  protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(2) declares schema version 2. The two strings after the delegate are the identity
    // hash and legacy hash that RoomOpenHelper checks against room_master_table when the file is
    // opened. The identity hash must equal the value written in createAllTables, or opening an
    // existing file fails the check.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // In User, only username, name and coin accept NULL; id is the sole primary-key column, so
        // inserting a second row with the same id violates the key unless the insert uses a
        // conflict strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER NOT NULL, `username` TEXT, `user_type` INTEGER NOT NULL, `vip_type` INTEGER NOT NULL, `vip_expired_at` INTEGER NOT NULL, `name` TEXT, `coin` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Contact` (`id` INTEGER NOT NULL, `name` TEXT, `mobile` TEXT, `user_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Unlike the CREATE TABLE statements, the index statements have no IF NOT EXISTS. They
        // depend on createAllTables running only against a file where these indexes are absent,
        // which is the case for a newly created database.
        _db.execSQL("CREATE  INDEX `index_Contact_user_id` ON `Contact` (`user_id`)");
        // Group is a reserved SQL keyword, so the backticks around the table name are required
        // here and in every other statement that names it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Group` (`id` INTEGER NOT NULL, `name` TEXT, `user_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_Group_user_id` ON `Group` (`user_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactGroup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contact_id` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, FOREIGN KEY(`group_id`) REFERENCES `Group`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`contact_id`) REFERENCES `Contact`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The link table gets an index on each foreign-key column, so a cascade from either parent
        // can find matching rows without scanning the whole table.
        _db.execSQL("CREATE  INDEX `index_ContactGroup_group_id` ON `ContactGroup` (`group_id`)");
        _db.execSQL("CREATE  INDEX `index_ContactGroup_contact_id` ON `ContactGroup` (`contact_id`)");
        // CoinLog keeps coin, name and detail nullable, while user_id and created_at are NOT NULL;
        // both NOT NULL columns feed the composite index below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CoinLog` (`id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `coin` INTEGER, `name` TEXT, `detail` TEXT, `created_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Column order in this index is user_id first, then created_at. It can serve lookups by
        // user_id alone, or by user_id together with a created_at range or ordering, but not by
        // created_at alone.
        _db.execSQL("CREATE  INDEX `index_CoinLog_user_id_created_at` ON `CoinLog` (`user_id`, `created_at`)");
        // Page rows refer to a speech through speech_id, but no foreign key is declared. Deleting
        // a Speech row therefore leaves its Page rows in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Page` (`id` INTEGER NOT NULL, `speech_id` INTEGER NOT NULL, `path` TEXT, `record_path` TEXT, `duration` INTEGER NOT NULL, `remarks` TEXT, `num` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_Page_speech_id` ON `Page` (`speech_id`)");
        // Question rows are attached to their owner through the testable_id and testable_type pair
        // rather than a foreign key, and no index is created on either column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Question` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `title` TEXT, `a` TEXT, `b` TEXT, `c` TEXT, `d` TEXT, `answer` INTEGER NOT NULL, `num` INTEGER NOT NULL, `testable_id` INTEGER NOT NULL, `testable_type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Speech holds only its id; the data rows that refer to it live in Page.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Speech` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Train and Task share a long run of columns (path, name, detail, duration, popup,
        // test_count, question_count, test_times, response_time, disorder, trainable_id,
        // trainable_type), and a change to one table's copy must be mirrored in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Train` (`id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `path` TEXT, `sms` INTEGER NOT NULL, `name` TEXT, `detail` TEXT, `duration` INTEGER NOT NULL, `popup` INTEGER NOT NULL, `test_count` INTEGER NOT NULL, `question_count` INTEGER NOT NULL, `test_times` INTEGER NOT NULL, `response_time` INTEGER NOT NULL, `disorder` INTEGER NOT NULL, `trainable_id` INTEGER NOT NULL, `trainable_type` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `deleted_at` INTEGER NOT NULL, `trainee` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Task` (`id` INTEGER NOT NULL, `read_flag` INTEGER NOT NULL, `mobile` TEXT, `content_rate` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `used_times` INTEGER NOT NULL, `score` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `deleted_at` INTEGER NOT NULL, `trainer` TEXT, `path` TEXT, `name` TEXT, `detail` TEXT, `duration` INTEGER NOT NULL, `popup` INTEGER NOT NULL, `test_count` INTEGER NOT NULL, `question_count` INTEGER NOT NULL, `test_times` INTEGER NOT NULL, `response_time` INTEGER NOT NULL, `disorder` INTEGER NOT NULL, `trainable_id` INTEGER NOT NULL, `trainable_type` INTEGER NOT NULL, `extra` TEXT, PRIMARY KEY(`id`))");
        // Course, Chapter and Section are linked only by plain id columns (course_id, chapter_id)
        // with no foreign keys or indexes, so deletes never cascade between them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Course` (`id` INTEGER NOT NULL, `lecturer_name` TEXT, `photo` TEXT, `resume` TEXT, `lecturer_rate` INTEGER NOT NULL, `name` TEXT, `detail` TEXT, `path` TEXT, `content_rate` INTEGER NOT NULL, `price` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Chapter` (`id` INTEGER NOT NULL, `name` TEXT, `course_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Section` (`id` INTEGER NOT NULL, `name` TEXT, `path` TEXT, `chapter_id` INTEGER NOT NULL, `is_free` INTEGER NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table is Room's own bookkeeping table; it is not an entity, so it is absent
        // from dropAllTables, the tracker list and clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps at most one row. Recreating tables after a
        // destructive reset therefore overwrites the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4c01b1e367a06a5abff5e79a8615f509\")");
      }

      // Drops every entity table but leaves room_master_table in place. A later createAllTables
      // replaces its single row, so the stored hash still ends up matching.
      @Override
      public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `Contact`");
        _db.execSQL("DROP TABLE IF EXISTS `Group`");
        _db.execSQL("DROP TABLE IF EXISTS `ContactGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `CoinLog`");
        _db.execSQL("DROP TABLE IF EXISTS `Page`");
        _db.execSQL("DROP TABLE IF EXISTS `Question`");
        _db.execSQL("DROP TABLE IF EXISTS `Speech`");
        _db.execSQL("DROP TABLE IF EXISTS `Train`");
        _db.execSQL("DROP TABLE IF EXISTS `Task`");
        _db.execSQL("DROP TABLE IF EXISTS `Course`");
        _db.execSQL("DROP TABLE IF EXISTS `Chapter`");
        _db.execSQL("DROP TABLE IF EXISTS `Section`");
      }

      // Runs once, after createAllTables, on a newly created file. mCallbacks is null when no
      // callback was registered, hence the null check before the loop.
      @Override
      protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      // Runs on every open, including the first. The order matters. mDatabase is set first so the
      // base class holds this connection. foreign_keys is a per-connection setting that SQLite
      // leaves off by default, so the ContactGroup cascades only work once it is turned on here.
      // The invalidation tracker is then initialised on the same connection before user callbacks
      // run, so callbacks already see foreign keys enforced and tracking in place.
      @Override
      public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      // Called after migrations run. For each table it builds the expected TableInfo and compares
      // it with what TableInfo.read finds in the file. The first table that differs throws, so a
      // migration that leaves any column, key or index out of step stops the open instead of
      // running on the wrong schema.
      @Override
      protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // The map's initial capacity equals the column count, here 7. Each Column takes name,
        // type, notNull and primary-key position. For example, id is ("INTEGER", true, 1): NOT
        // NULL and the first column of the primary key. A position of 0 means the column is not
        // part of the key.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsUser = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(7);
        _columnsUser.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUser.put("username", new android.arch.persistence.room.util.TableInfo.Column("username", "TEXT", false, 0));
        _columnsUser.put("user_type", new android.arch.persistence.room.util.TableInfo.Column("user_type", "INTEGER", true, 0));
        _columnsUser.put("vip_type", new android.arch.persistence.room.util.TableInfo.Column("vip_type", "INTEGER", true, 0));
        _columnsUser.put("vip_expired_at", new android.arch.persistence.room.util.TableInfo.Column("vip_expired_at", "INTEGER", true, 0));
        _columnsUser.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", false, 0));
        _columnsUser.put("coin", new android.arch.persistence.room.util.TableInfo.Column("coin", "INTEGER", false, 0));
        // Empty sets mean User is expected to have no foreign keys and no indexes; any extra index
        // left behind by a migration would make the comparison fail.
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysUser = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesUser = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoUser = new android.arch.persistence.room.util.TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final android.arch.persistence.room.util.TableInfo _existingUser = android.arch.persistence.room.util.TableInfo.read(_db, "User");
        // The check fails when any column, foreign key or index differs in name, type, nullability
        // or key position.
        if (! _infoUser.equals(_existingUser)) {
          // The message prints both descriptions, expected first and found second, so the
          // differing column or index can be read directly from the exception.
          throw new IllegalStateException("Migration didn't properly handle User(com.fennerel.baozhi.model.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Contact expects four columns plus one non-unique index; a migration that forgets to
        // recreate index_Contact_user_id fails this check even if the columns are right.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsContact = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(4);
        _columnsContact.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsContact.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", false, 0));
        _columnsContact.put("mobile", new android.arch.persistence.room.util.TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsContact.put("user_id", new android.arch.persistence.room.util.TableInfo.Column("user_id", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysContact = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesContact = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        // The Index arguments are name, unique flag and ordered column list; false matches the
        // plain CREATE INDEX used in createAllTables.
        _indicesContact.add(new android.arch.persistence.room.util.TableInfo.Index("index_Contact_user_id", false, Arrays.asList("user_id")));
        final android.arch.persistence.room.util.TableInfo _infoContact = new android.arch.persistence.room.util.TableInfo("Contact", _columnsContact, _foreignKeysContact, _indicesContact);
        final android.arch.persistence.room.util.TableInfo _existingContact = android.arch.persistence.room.util.TableInfo.read(_db, "Contact");
        if (! _infoContact.equals(_existingContact)) {
          throw new IllegalStateException("Migration didn't properly handle Contact(com.fennerel.baozhi.model.Contact).\n"
                  + " Expected:\n" + _infoContact + "\n"
                  + " Found:\n" + _existingContact);
        }
        // Group has the same shape as Contact minus mobile, including a non-unique user_id index.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsGroup = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(3);
        _columnsGroup.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGroup.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", false, 0));
        _columnsGroup.put("user_id", new android.arch.persistence.room.util.TableInfo.Column("user_id", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysGroup = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesGroup = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        _indicesGroup.add(new android.arch.persistence.room.util.TableInfo.Index("index_Group_user_id", false, Arrays.asList("user_id")));
        final android.arch.persistence.room.util.TableInfo _infoGroup = new android.arch.persistence.room.util.TableInfo("Group", _columnsGroup, _foreignKeysGroup, _indicesGroup);
        final android.arch.persistence.room.util.TableInfo _existingGroup = android.arch.persistence.room.util.TableInfo.read(_db, "Group");
        if (! _infoGroup.equals(_existingGroup)) {
          throw new IllegalStateException("Migration didn't properly handle Group(com.fennerel.baozhi.model.Group).\n"
                  + " Expected:\n" + _infoGroup + "\n"
                  + " Found:\n" + _existingGroup);
        }
        // ContactGroup is the one table whose expected TableInfo carries foreign keys, so a
        // migration must rebuild both constraints exactly as createAllTables declares them.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsContactGroup = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(3);
        _columnsContactGroup.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsContactGroup.put("contact_id", new android.arch.persistence.room.util.TableInfo.Column("contact_id", "INTEGER", true, 0));
        _columnsContactGroup.put("group_id", new android.arch.persistence.room.util.TableInfo.Column("group_id", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysContactGroup = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(2);
        // ForeignKey takes the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns. CASCADE and NO ACTION here match the clauses
        // in the CREATE TABLE statement.
        _foreignKeysContactGroup.add(new android.arch.persistence.room.util.TableInfo.ForeignKey("Group", "CASCADE", "NO ACTION", Arrays.asList("group_id"), Arrays.asList("id")));
        _foreignKeysContactGroup.add(new android.arch.persistence.room.util.TableInfo.ForeignKey("Contact", "CASCADE", "NO ACTION", Arrays.asList("contact_id"), Arrays.asList("id")));
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesContactGroup = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(2);
        _indicesContactGroup.add(new android.arch.persistence.room.util.TableInfo.Index("index_ContactGroup_group_id", false, Arrays.asList("group_id")));
        _indicesContactGroup.add(new android.arch.persistence.room.util.TableInfo.Index("index_ContactGroup_contact_id", false, Arrays.asList("contact_id")));
        final android.arch.persistence.room.util.TableInfo _infoContactGroup = new android.arch.persistence.room.util.TableInfo("ContactGroup", _columnsContactGroup, _foreignKeysContactGroup, _indicesContactGroup);
        final android.arch.persistence.room.util.TableInfo _existingContactGroup = android.arch.persistence.room.util.TableInfo.read(_db, "ContactGroup");
        if (! _infoContactGroup.equals(_existingContactGroup)) {
          throw new IllegalStateException("Migration didn't properly handle ContactGroup(com.fennerel.baozhi.model.ContactGroup).\n"
                  + " Expected:\n" + _infoContactGroup + "\n"
                  + " Found:\n" + _existingContactGroup);
        }
        // CoinLog expects six columns; id, user_id and created_at are NOT NULL, the rest nullable.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsCoinLog = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(6);
        _columnsCoinLog.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCoinLog.put("user_id", new android.arch.persistence.room.util.TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsCoinLog.put("coin", new android.arch.persistence.room.util.TableInfo.Column("coin", "INTEGER", false, 0));
        _columnsCoinLog.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", false, 0));
        _columnsCoinLog.put("detail", new android.arch.persistence.room.util.TableInfo.Column("detail", "TEXT", false, 0));
        _columnsCoinLog.put("created_at", new android.arch.persistence.room.util.TableInfo.Column("created_at", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysCoinLog = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesCoinLog = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        // The column list order matters: an index on (created_at, user_id) would not compare equal
        // to this one.
        _indicesCoinLog.add(new android.arch.persistence.room.util.TableInfo.Index("index_CoinLog_user_id_created_at", false, Arrays.asList("user_id", "created_at")));
        final android.arch.persistence.room.util.TableInfo _infoCoinLog = new android.arch.persistence.room.util.TableInfo("CoinLog", _columnsCoinLog, _foreignKeysCoinLog, _indicesCoinLog);
        final android.arch.persistence.room.util.TableInfo _existingCoinLog = android.arch.persistence.room.util.TableInfo.read(_db, "CoinLog");
        if (! _infoCoinLog.equals(_existingCoinLog)) {
          throw new IllegalStateException("Migration didn't properly handle CoinLog(com.fennerel.baozhi.model.CoinLog).\n"
                  + " Expected:\n" + _infoCoinLog + "\n"
                  + " Found:\n" + _existingCoinLog);
        }
        // Page expects eight columns and its speech_id index, with no foreign keys even though it
        // refers to Speech by id.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsPage = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(8);
        _columnsPage.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPage.put("speech_id", new android.arch.persistence.room.util.TableInfo.Column("speech_id", "INTEGER", true, 0));
        _columnsPage.put("path", new android.arch.persistence.room.util.TableInfo.Column("path", "TEXT", false, 0));
        _columnsPage.put("record_path", new android.arch.persistence.room.util.TableInfo.Column("record_path", "TEXT", false, 0));
        _columnsPage.put("duration", new android.arch.persistence.room.util.TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsPage.put("remarks", new android.arch.persistence.room.util.TableInfo.Column("remarks", "TEXT", false, 0));
        _columnsPage.put("num", new android.arch.persistence.room.util.TableInfo.Column("num", "INTEGER", true, 0));
        _columnsPage.put("updated_at", new android.arch.persistence.room.util.TableInfo.Column("updated_at", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysPage = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesPage = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        _indicesPage.add(new android.arch.persistence.room.util.TableInfo.Index("index_Page_speech_id", false, Arrays.asList("speech_id")));
        final android.arch.persistence.room.util.TableInfo _infoPage = new android.arch.persistence.room.util.TableInfo("Page", _columnsPage, _foreignKeysPage, _indicesPage);
        final android.arch.persistence.room.util.TableInfo _existingPage = android.arch.persistence.room.util.TableInfo.read(_db, "Page");
        if (! _infoPage.equals(_existingPage)) {
          throw new IllegalStateException("Migration didn't properly handle Page(com.fennerel.baozhi.model.Page).\n"
                  + " Expected:\n" + _infoPage + "\n"
                  + " Found:\n" + _existingPage);
        }
        // Question expects eleven columns and neither indexes nor foreign keys.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsQuestion = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(11);
        _columnsQuestion.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsQuestion.put("type", new android.arch.persistence.room.util.TableInfo.Column("type", "INTEGER", true, 0));
        _columnsQuestion.put("title", new android.arch.persistence.room.util.TableInfo.Column("title", "TEXT", false, 0));
        _columnsQuestion.put("a", new android.arch.persistence.room.util.TableInfo.Column("a", "TEXT", false, 0));
        _columnsQuestion.put("b", new android.arch.persistence.room.util.TableInfo.Column("b", "TEXT", false, 0));
        _columnsQuestion.put("c", new android.arch.persistence.room.util.TableInfo.Column("c", "TEXT", false, 0));
        _columnsQuestion.put("d", new android.arch.persistence.room.util.TableInfo.Column("d", "TEXT", false, 0));
        _columnsQuestion.put("answer", new android.arch.persistence.room.util.TableInfo.Column("answer", "INTEGER", true, 0));
        _columnsQuestion.put("num", new android.arch.persistence.room.util.TableInfo.Column("num", "INTEGER", true, 0));
        _columnsQuestion.put("testable_id", new android.arch.persistence.room.util.TableInfo.Column("testable_id", "INTEGER", true, 0));
        _columnsQuestion.put("testable_type", new android.arch.persistence.room.util.TableInfo.Column("testable_type", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysQuestion = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesQuestion = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoQuestion = new android.arch.persistence.room.util.TableInfo("Question", _columnsQuestion, _foreignKeysQuestion, _indicesQuestion);
        final android.arch.persistence.room.util.TableInfo _existingQuestion = android.arch.persistence.room.util.TableInfo.read(_db, "Question");
        if (! _infoQuestion.equals(_existingQuestion)) {
          throw new IllegalStateException("Migration didn't properly handle Question(com.fennerel.baozhi.model.Question).\n"
                  + " Expected:\n" + _infoQuestion + "\n"
                  + " Found:\n" + _existingQuestion);
        }
        // Speech is checked even though it has a single column; a missing or renamed Speech table
        // still fails the open.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsSpeech = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(1);
        _columnsSpeech.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysSpeech = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesSpeech = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoSpeech = new android.arch.persistence.room.util.TableInfo("Speech", _columnsSpeech, _foreignKeysSpeech, _indicesSpeech);
        final android.arch.persistence.room.util.TableInfo _existingSpeech = android.arch.persistence.room.util.TableInfo.read(_db, "Speech");
        if (! _infoSpeech.equals(_existingSpeech)) {
          throw new IllegalStateException("Migration didn't properly handle Speech(com.fennerel.baozhi.model.Speech).\n"
                  + " Expected:\n" + _infoSpeech + "\n"
                  + " Found:\n" + _existingSpeech);
        }
        // Train has nineteen expected columns, of which only path, name, detail and trainee are
        // nullable.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTrain = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(19);
        _columnsTrain.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTrain.put("user_id", new android.arch.persistence.room.util.TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsTrain.put("path", new android.arch.persistence.room.util.TableInfo.Column("path", "TEXT", false, 0));
        _columnsTrain.put("sms", new android.arch.persistence.room.util.TableInfo.Column("sms", "INTEGER", true, 0));
        _columnsTrain.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", false, 0));
        _columnsTrain.put("detail", new android.arch.persistence.room.util.TableInfo.Column("detail", "TEXT", false, 0));
        _columnsTrain.put("duration", new android.arch.persistence.room.util.TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsTrain.put("popup", new android.arch.persistence.room.util.TableInfo.Column("popup", "INTEGER", true, 0));
        _columnsTrain.put("test_count", new android.arch.persistence.room.util.TableInfo.Column("test_count", "INTEGER", true, 0));
        _columnsTrain.put("question_count", new android.arch.persistence.room.util.TableInfo.Column("question_count", "INTEGER", true, 0));
        _columnsTrain.put("test_times", new android.arch.persistence.room.util.TableInfo.Column("test_times", "INTEGER", true, 0));
        _columnsTrain.put("response_time", new android.arch.persistence.room.util.TableInfo.Column("response_time", "INTEGER", true, 0));
        _columnsTrain.put("disorder", new android.arch.persistence.room.util.TableInfo.Column("disorder", "INTEGER", true, 0));
        _columnsTrain.put("trainable_id", new android.arch.persistence.room.util.TableInfo.Column("trainable_id", "INTEGER", true, 0));
        _columnsTrain.put("trainable_type", new android.arch.persistence.room.util.TableInfo.Column("trainable_type", "INTEGER", true, 0));
        _columnsTrain.put("created_at", new android.arch.persistence.room.util.TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsTrain.put("updated_at", new android.arch.persistence.room.util.TableInfo.Column("updated_at", "INTEGER", true, 0));
        _columnsTrain.put("deleted_at", new android.arch.persistence.room.util.TableInfo.Column("deleted_at", "INTEGER", true, 0));
        _columnsTrain.put("trainee", new android.arch.persistence.room.util.TableInfo.Column("trainee", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTrain = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTrain = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoTrain = new android.arch.persistence.room.util.TableInfo("Train", _columnsTrain, _foreignKeysTrain, _indicesTrain);
        final android.arch.persistence.room.util.TableInfo _existingTrain = android.arch.persistence.room.util.TableInfo.read(_db, "Train");
        if (! _infoTrain.equals(_existingTrain)) {
          throw new IllegalStateException("Migration didn't properly handle Train(com.fennerel.baozhi.model.Train).\n"
                  + " Expected:\n" + _infoTrain + "\n"
                  + " Found:\n" + _existingTrain);
        }
        // Task is the widest table at twenty-four columns. Its nullable columns are mobile,
        // trainer, path, name, detail and extra.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTask = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(24);
        _columnsTask.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTask.put("read_flag", new android.arch.persistence.room.util.TableInfo.Column("read_flag", "INTEGER", true, 0));
        _columnsTask.put("mobile", new android.arch.persistence.room.util.TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsTask.put("content_rate", new android.arch.persistence.room.util.TableInfo.Column("content_rate", "INTEGER", true, 0));
        _columnsTask.put("progress", new android.arch.persistence.room.util.TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsTask.put("used_times", new android.arch.persistence.room.util.TableInfo.Column("used_times", "INTEGER", true, 0));
        _columnsTask.put("score", new android.arch.persistence.room.util.TableInfo.Column("score", "INTEGER", true, 0));
        _columnsTask.put("created_at", new android.arch.persistence.room.util.TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsTask.put("updated_at", new android.arch.persistence.room.util.TableInfo.Column("updated_at", "INTEGER", true, 0));
        _columnsTask.put("deleted_at", new android.arch.persistence.room.util.TableInfo.Column("deleted_at", "INTEGER", true, 0));
        _columnsTask.put("trainer", new android.arch.persistence.room.util.TableInfo.Column("trainer", "TEXT", false, 0));
        _columnsTask.put("path", new android.arch.persistence.room.util.TableInfo.Column("path", "TEXT", false, 0));
        _columnsTask.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", false, 0));
        _columnsTask.put("detail", new android.arch.persistence.room.util.TableInfo.Column("detail", "TEXT", false, 0));
        _columnsTask.put("duration", new android.arch.persistence.room.util.TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsTask.put("popup", new android.arch.persistence.room.util.TableInfo.Column("popup", "INTEGER", true, 0));
        _columnsTask.put("test_count", new android.arch.persistence.room.util.TableInfo.Column("test_count", "INTEGER", true, 0));
        _columnsTask.put("question_count", new android.arch.persistence.room.util.TableInfo.Column("question_count", "INTEGER", true, 0));
        _columnsTask.put("test_times", new android.arch.persistence.room.util.TableInfo.Column("test_times", "INTEGER", true, 0));
        _columnsTask.put("response_time", new android.arch.persistence.room.util.TableInfo.Column("response_time", "INTEGER", true, 0));
        _columnsTask.put("disorder", new android.arch.persistence.room.util.TableInfo.Column("disorder", "INTEGER", true, 0));
        _columnsTask.put("trainable_id", new android.arch.persistence.room.util.TableInfo.Column("trainable_id", "INTEGER", true, 0));
        _columnsTask.put("trainable_type", new android.arch.persistence.room.util.TableInfo.Column("trainable_type", "INTEGER", true, 0));
        _columnsTask.put("extra", new android.arch.persistence.room.util.TableInfo.Column("extra", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTask = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTask = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoTask = new android.arch.persistence.room.util.TableInfo("Task", _columnsTask, _foreignKeysTask, _indicesTask);
        final android.arch.persistence.room.util.TableInfo _existingTask = android.arch.persistence.room.util.TableInfo.read(_db, "Task");
        if (! _infoTask.equals(_existingTask)) {
          throw new IllegalStateException("Migration didn't properly handle Task(com.fennerel.baozhi.model.Task).\n"
                  + " Expected:\n" + _infoTask + "\n"
                  + " Found:\n" + _existingTask);
        }
        // Course expects ten columns; its text fields are nullable and its rate and price fields
        // are NOT NULL.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsCourse = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(10);
        _columnsCourse.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCourse.put("lecturer_name", new android.arch.persistence.room.util.TableInfo.Column("lecturer_name", "TEXT", false, 0));
        _columnsCourse.put("photo", new android.arch.persistence.room.util.TableInfo.Column("photo", "TEXT", false, 0));
        _columnsCourse.put("resume", new android.arch.persistence.room.util.TableInfo.Column("resume", "TEXT", false, 0));
        _columnsCourse.put("lecturer_rate", new android.arch.persistence.room.util.TableInfo.Column("lecturer_rate", "INTEGER", true, 0));
        _columnsCourse.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", false, 0));
        _columnsCourse.put("detail", new android.arch.persistence.room.util.TableInfo.Column("detail", "TEXT", false, 0));
        _columnsCourse.put("path", new android.arch.persistence.room.util.TableInfo.Column("path", "TEXT", false, 0));
        _columnsCourse.put("content_rate", new android.arch.persistence.room.util.TableInfo.Column("content_rate", "INTEGER", true, 0));
        _columnsCourse.put("price", new android.arch.persistence.room.util.TableInfo.Column("price", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysCourse = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesCourse = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoCourse = new android.arch.persistence.room.util.TableInfo("Course", _columnsCourse, _foreignKeysCourse, _indicesCourse);
        final android.arch.persistence.room.util.TableInfo _existingCourse = android.arch.persistence.room.util.TableInfo.read(_db, "Course");
        if (! _infoCourse.equals(_existingCourse)) {
          throw new IllegalStateException("Migration didn't properly handle Course(com.fennerel.baozhi.model.Course).\n"
                  + " Expected:\n" + _infoCourse + "\n"
                  + " Found:\n" + _existingCourse);
        }
        // Chapter's course_id is NOT NULL but carries no index or foreign key, so the expected
        // sets stay empty.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsChapter = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(3);
        _columnsChapter.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsChapter.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", false, 0));
        _columnsChapter.put("course_id", new android.arch.persistence.room.util.TableInfo.Column("course_id", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysChapter = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesChapter = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoChapter = new android.arch.persistence.room.util.TableInfo("Chapter", _columnsChapter, _foreignKeysChapter, _indicesChapter);
        final android.arch.persistence.room.util.TableInfo _existingChapter = android.arch.persistence.room.util.TableInfo.read(_db, "Chapter");
        if (! _infoChapter.equals(_existingChapter)) {
          throw new IllegalStateException("Migration didn't properly handle Chapter(com.fennerel.baozhi.model.Chapter).\n"
                  + " Expected:\n" + _infoChapter + "\n"
                  + " Found:\n" + _existingChapter);
        }
        // Section is the last table checked; reaching the end of this method without an exception
        // means all thirteen tables match.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsSection = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(6);
        _columnsSection.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSection.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", false, 0));
        _columnsSection.put("path", new android.arch.persistence.room.util.TableInfo.Column("path", "TEXT", false, 0));
        _columnsSection.put("chapter_id", new android.arch.persistence.room.util.TableInfo.Column("chapter_id", "INTEGER", true, 0));
        _columnsSection.put("is_free", new android.arch.persistence.room.util.TableInfo.Column("is_free", "INTEGER", true, 0));
        _columnsSection.put("duration", new android.arch.persistence.room.util.TableInfo.Column("duration", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysSection = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesSection = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoSection = new android.arch.persistence.room.util.TableInfo("Section", _columnsSection, _foreignKeysSection, _indicesSection);
        final android.arch.persistence.room.util.TableInfo _existingSection = android.arch.persistence.room.util.TableInfo.read(_db, "Section");
        if (! _infoSection.equals(_existingSection)) {
          throw new IllegalStateException("Migration didn't properly handle Section(com.fennerel.baozhi.model.Section).\n"
                  + " Expected:\n" + _infoSection + "\n"
                  + " Found:\n" + _existingSection);
        }
      }
    }, "4c01b1e367a06a5abff5e79a8615f509", "3e79dfcfc384f3bcf6c46ece4dd307bc");
    // The configuration passes the database name and the RoomOpenHelper callback to the helper. A
    // null name gives an in-memory database under the support SQLite helper contract.
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper factory comes from the DatabaseConfiguration, so the same code can use whichever
    // SupportSQLiteOpenHelper implementation the database builder was given.
    final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The tracker watches exactly these thirteen names. A table left out of this list would not
   * trigger invalidation for observers, so the list must track the CREATE TABLE statements.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "User","Contact","Group","ContactGroup","CoinLog","Page","Question","Speech","Train","Task","Course","Chapter","Section");
  }

  /**
   * Deletes every row from all thirteen tables in one transaction, then checkpoints the
   * write-ahead log and compacts the file.
   */
  @Override
  public void clearAllTables() {
    // The assertion throws when called on the main thread, because the deletes, checkpoint and
    // VACUUM can take a long time.
    super.assertNotMainThread();
    final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Lollipop is API 21; the choice below between deferring and disabling foreign-key checks
    // depends on this flag.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Every DELETE runs inside the one transaction, so either all tables are emptied or, if a
      // statement throws, none of the deletions are kept.
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `Contact`");
      _db.execSQL("DELETE FROM `Group`");
      _db.execSQL("DELETE FROM `ContactGroup`");
      _db.execSQL("DELETE FROM `CoinLog`");
      _db.execSQL("DELETE FROM `Page`");
      _db.execSQL("DELETE FROM `Question`");
      _db.execSQL("DELETE FROM `Speech`");
      _db.execSQL("DELETE FROM `Train`");
      _db.execSQL("DELETE FROM `Task`");
      _db.execSQL("DELETE FROM `Course`");
      _db.execSQL("DELETE FROM `Chapter`");
      _db.execSQL("DELETE FROM `Section`");
      // Marking the transaction successful is what makes endTransaction commit; an exception
      // before this line leaves it unmarked and the deletes are rolled back.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally, so the transaction is always closed even when a DELETE
      // throws. The foreign-key reset, checkpoint and VACUUM then run in either case.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // This restores enforcement only on the older path, where it was switched off above; the
        // deferred setting on newer releases needs no reset.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // wal_checkpoint returns a result row, so it is run through query and the cursor is closed
      // at once to release it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction. If clearAllTables was called while an outer transaction
      // is open, the endTransaction above only ends the nested level, inTransaction is still true,
      // and VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked creation of the login DAO. For example, if two threads both see null on the
   * first check, one builds LoginDao_Impl inside the lock; the other then finds the field set on
   * the second check and returns the same instance. After that, callers return on the first check
   * without locking.
   */
  @Override
  public LoginDao loginDao() {
    if (_loginDao != null) {
      return _loginDao;
    } else {
      synchronized(this) {
        if(_loginDao == null) {
          _loginDao = new LoginDao_Impl(this);
        }
        return _loginDao;
      }
    }
  }

  /**
   * Same lazy pattern, locking on this database, so the first caller builds ContactsDao_Impl and
   * every caller gets that one instance.
   */
  @Override
  public ContactsDao contactsDao() {
    if (_contactsDao != null) {
      return _contactsDao;
    } else {
      synchronized(this) {
        if(_contactsDao == null) {
          _contactsDao = new ContactsDao_Impl(this);
        }
        return _contactsDao;
      }
    }
  }

  /**
   * The first call constructs CoinLogDao_Impl with this database under the lock; later calls
   * return the cached field.
   */
  @Override
  public CoinLogDao coinLogDao() {
    if (_coinLogDao != null) {
      return _coinLogDao;
    } else {
      synchronized(this) {
        if(_coinLogDao == null) {
          _coinLogDao = new CoinLogDao_Impl(this);
        }
        return _coinLogDao;
      }
    }
  }

  /**
   * The speech DAO is created on first request only; until then _speechDao stays null.
   */
  @Override
  public SpeechDao speechDao() {
    if (_speechDao != null) {
      return _speechDao;
    } else {
      synchronized(this) {
        if(_speechDao == null) {
          _speechDao = new SpeechDao_Impl(this);
        }
        return _speechDao;
      }
    }
  }

  /**
   * The trains DAO shares the database-wide lock with every other getter, so the first call to any
   * two getters at the same time is serialised.
   */
  @Override
  public TrainsDao trainsDao() {
    if (_trainsDao != null) {
      return _trainsDao;
    } else {
      synchronized(this) {
        if(_trainsDao == null) {
          _trainsDao = new TrainsDao_Impl(this);
        }
        return _trainsDao;
      }
    }
  }

  /**
   * Returns the single TasksDao_Impl built on first use, following the same two null checks.
   */
  @Override
  public TasksDao tasksDao() {
    if (_tasksDao != null) {
      return _tasksDao;
    } else {
      synchronized(this) {
        if(_tasksDao == null) {
          _tasksDao = new TasksDao_Impl(this);
        }
        return _tasksDao;
      }
    }
  }

  /**
   * The course DAO is created lazily under the same lock and cached in its volatile field.
   */
  @Override
  public CourseDao courseDao() {
    if (_courseDao != null) {
      return _courseDao;
    } else {
      synchronized(this) {
        if(_courseDao == null) {
          _courseDao = new CourseDao_Impl(this);
        }
        return _courseDao;
      }
    }
  }

  /**
   * Builds ContactGroupDao_Impl, imported from data.dao, on first call and returns the cached
   * instance afterwards.
   */
  @Override
  public ContactGroupDao contactGroupDao() {
    if (_contactGroupDao != null) {
      return _contactGroupDao;
    } else {
      synchronized(this) {
        if(_contactGroupDao == null) {
          _contactGroupDao = new ContactGroupDao_Impl(this);
        }
        return _contactGroupDao;
      }
    }
  }
}
