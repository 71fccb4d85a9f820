/*
 * Defines a Room database with one table, log_entries, and a non-unique index on its timestamp
 * column, at schema version 1. createOpenHelper gives the nested Impl delegate to a
 * RoomOpenHelper. That helper creates the tables on a fresh file and checks the stored schema
 * through onValidateSchema. On open it stores the connection and starts the invalidation tracker
 * before running the registered callbacks. The static accessors give Impl the base class's
 * callback list, database field and tracker setup. getLogEntryDao builds its DAO lazily, once per
 * instance, and clearAllTables empties the table and then compacts the file.
 */
package com.dratetec.mobilesdk.core.internal.database;

import com.dratetec.mobilesdk.core.internal.LogEntryDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class LogDatabase_Impl extends LogDatabase {

  /**
   * volatile, so a thread whose unlocked read sees a non-null value also sees the fully built DAO.
   */
  private volatile LogEntryDao logEntryDao;

  // Accessors used by the open-helper callback
  public static List getDropCallbacks(LogDatabase_Impl receiver) {
    return receiver.mCallbacks;
  }
  /**
   * All nine list accessors here return the same mCallbacks list; the different names only
   * separate the drop, create and open call sites in Impl.
   */
  public static List getDropCallbackList(LogDatabase_Impl receiver) {
    return receiver.mCallbacks;
  }
  public static SupportSQLiteDatabase setDatabase(LogDatabase_Impl receiver, SupportSQLiteDatabase d) {
    // Assigns and returns the connection; Impl.onOpen calls this before the tracker or any
    // callback uses mDatabase.
    return receiver.mDatabase=d;

  }

  /**
   * Starts the base class's invalidation tracking on the connection that was just opened.
   */
  public static void initInvalidationTracker(LogDatabase_Impl instance, SupportSQLiteDatabase db) {
    instance.internalInitInvalidationTracker(db);
  }

  public static List getOpenCallbackItems(LogDatabase_Impl receiver) {
    return receiver.mCallbacks;
  }
  public static List getDropCallbackItems(LogDatabase_Impl receiver) {
    return receiver.mCallbacks;
  }
  public static List getCreateCallbacks(LogDatabase_Impl receiver) {
    return receiver.mCallbacks;
  }
  public static List getCreateCallbackList(LogDatabase_Impl receiver) {
    return receiver.mCallbacks;
  }
  public static List getCreateCallbackItems(LogDatabase_Impl receiver) {
    return receiver.mCallbacks;
  }

  public static List getOpenCallbacks(LogDatabase_Impl receiver) {
    return receiver.mCallbacks;
  }
  public static List getOpenCallbackList(LogDatabase_Impl receiver) {
    return receiver.mCallbacks;
  }

  @Override
  public final LogEntryDao getLogEntryDao() {
    if (this.logEntryDao != null) {
      return this.logEntryDao;
    } else {
      // Should only run once per instance
      synchronized(this) {
        // The second null check under the lock stops two threads that both saw null from building
        // two DAOs.
        if(this.logEntryDao == null) {
          logEntryDao = new LogEntryDaoImpl(this);
        }
        return this.logEntryDao;
      }
    }
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Impl(1) fixes the schema version at 1; the first hash string must match the value
    // createAllTables writes into room_master_table, because Room compares the two when opening.
    RoomOpenHelper openCallback = new RoomOpenHelper(config,
            new Impl(1),
            "891ae68ae7e70b3be1ec1cada3a245e9",
            "9f3d83d7ef2dbfc23f81372279a2c7f1");
    SupportSQLiteOpenHelper.Configuration configBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openCallback).build();
    // The configured factory builds the real SQLite helper, with config.name as the file name and
    // Room's open helper as the callback.
    return config.sqliteOpenHelperFactory.create(configBuilder);
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    HashMap shadowTablesMap = new HashMap(0);
    HashMap viewTables = new HashMap(0);
    // Only changes to log_entries are tracked; the empty maps mean there are no shadow tables or
    // views.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "log_entries");
  }

  @Override
  public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Schema version 1 has no automatic migrations, so the list is empty.
    List<Migration> migrations = Arrays.asList(new Migration[0]);
    return migrations;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    HashMap<Class<?>, List<Class<?>>> converterMap = new HashMap<>();
    // LogEntryDao is registered with an empty converter list.
    converterMap.put(LogEntryDao.class, Collections.emptyList());
    return converterMap;
  }

  @Override
  public final void clearAllTables() {
    // Fails on the main thread unless Room is configured to allow main-thread queries, because the
    // delete and VACUUM block.
    this.assertNotMainThread();
    SupportSQLiteDatabase database = this.getOpenHelper().getWritableDatabase();
    try {
      this.beginTransaction();
      database.execSQL( "DELETE FROM `log_entries`");
      this.setTransactionSuccessful();
    } finally {
      this.endTransaction();
      // A full checkpoint writes the WAL back into the main file before VACUUM; the cursor is
      // closed at once because no rows are needed.
      database.query( "PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while the caller holds an outer
      // one.
      if(!database.inTransaction()) {
        database.execSQL("VACUUM");
      }
    }

  }

  // Creates, validates and migrates the log_entries schema
  public class Impl extends RoomOpenHelper.Delegate {
    /**
     * The version given here is the one Room compares against the file's stored schema version.
     */
    public Impl(int version) {
      super(version);
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
      // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
      db.execSQL( "CREATE TABLE IF NOT EXISTS `log_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `upload` INTEGER NOT NULL)");
      db.execSQL( "CREATE INDEX IF NOT EXISTS `index_log_entries_timestamp` ON `log_entries` (`timestamp`)");
      db.execSQL( "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      // This hash must stay identical to the first string passed to RoomOpenHelper in
      // createOpenHelper.
      db.execSQL( "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '891ae68ae7e70b3be1ec1cada3a245e9')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
      // The table is dropped first, then each registered callback gets onDestructiveMigration with
      // the same connection.
      db.execSQL( "DROP TABLE IF EXISTS `log_entries`");
      int i;
      int size;
      // The size is read once, and the loop only runs when a callback list is set.
      if(getDropCallbacks(LogDatabase_Impl.this) != null) {
        size = getDropCallbackList(LogDatabase_Impl.this).size();

        for(i = 0; i < size; ++i) {
          ((RoomDatabase.Callback)getDropCallbackItems(LogDatabase_Impl.this).get(i)).onDestructiveMigration(db);
        }

      }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
      if(getCreateCallbacks(LogDatabase_Impl.this) != null) {
        int size = getCreateCallbackList(LogDatabase_Impl.this).size();
        for(int i = 0; i < size; ++i) {
          ((RoomDatabase.Callback)getCreateCallbackItems(LogDatabase_Impl.this).get(i)).onCreate(db);
        }
      }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
      // The connection is stored before the tracker starts, and both happen before any callback's
      // onOpen runs, so callbacks see a ready database.
      setDatabase(LogDatabase_Impl.this, db);
      initInvalidationTracker(LogDatabase_Impl.this, db);
      if(getOpenCallbacks(LogDatabase_Impl.this) != null) {
        int size = getOpenCallbackList(LogDatabase_Impl.this).size();
        for(int i = 0; i < size; ++i) {
          ((RoomDatabase.Callback)getOpenCallbackItems(LogDatabase_Impl.this).get(i)).onOpen(db);
        }
      }
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
      // Removes Room's FTS sync triggers before a migration runs.
      DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
      HashMap expected = new HashMap(4);
      // Arguments are name, declared type, not-null flag, primary-key position (1 for id, 0 for
      // the others) and no default value.
      expected.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
      expected.put("data", new TableInfo.Column("data", "TEXT",true, 0, null, 1));
      expected.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
      expected.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, null, 1));
      HashSet foreignKeys = new HashSet(0);
      HashSet indices = new HashSet(1);
      // Must match the index that createAllTables creates: same name, non-unique, on timestamp,
      // ascending.
      indices.add(new TableInfo.Index("index_log_entries_timestamp", false, Arrays.asList("timestamp"), Arrays.asList("ASC")));
      TableInfo readingSchema = new TableInfo("log_entries", expected, foreignKeys, indices);
      TableInfo result = TableInfo.read(db, "log_entries");
      // Any difference in columns, foreign keys or indices fails validation, and the reason prints
      // both the expected and the found schema.
      if(!readingSchema.equals(result)) {
        String reason = "log_entries(com.dratetec.mobilesdk.core.internal.database.model.LogEntry).\n Expected:\n" + readingSchema + "\n Found:\n" + result;
        return new RoomOpenHelper.ValidationResult(false, reason);
      } else {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }
  }
}
