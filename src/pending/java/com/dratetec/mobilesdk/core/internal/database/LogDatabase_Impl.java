package com.dratetec.mobilesdk.core.internal.database;

import com.dratetec.mobilesdk.core.internal.LogEntryDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.f24;
import unnamed.fp7;
import unnamed.gq1;
import unnamed.ip7;
import unnamed.n95;
import unnamed.po1;
import unnamed.ur8;
import unnamed.vm8;
import unnamed.vv;
import unnamed.wm8;

/**
 * Database with the single table log_entries, schema version 1. It builds its DAO on first request
 * and clears the table on demand.
 */
public final class LogDatabase_Impl extends LogDatabase {

  /**
   * Volatile so the unlocked read in getLogEntryDao sees a fully constructed DAO published by
   * another thread.
   */
  private volatile LogEntryDao logEntryDao;

  // Accessors used by the open-helper callback
  public static List getDropCallbacks(LogDatabase_Impl receiver) {
    return receiver.mCallbacks;
  }
  public static List getDropCallbackList(LogDatabase_Impl receiver) {
    return receiver.mCallbacks;
  }
  public static vm8 setDatabase(LogDatabase_Impl receiver, vm8 d) {
    return receiver.mDatabase=d;

  }

  public static void initInvalidationTracker(LogDatabase_Impl instance, vm8 db) {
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
    // Fast path with no lock once the DAO exists. The second null check inside the lock stops two
    // racing threads from each building an instance.
    if (this.logEntryDao != null) {
      return this.logEntryDao;
    } else {
      // Should only run once per instance
      synchronized(this) {
        if(this.logEntryDao == null) {
          logEntryDao = new LogEntryDaoImpl(this);
        }
        return this.logEntryDao;
      }
    }
  }

  @Override
  public final wm8 createOpenHelper(gq1 config) {
    // The first string must stay identical to the identity value that createAllTables writes into
    // room_master_table; change both together.
    ip7 openCallback = new ip7(config,
            new Impl(1),
            "891ae68ae7e70b3be1ec1cada3a245e9",
            "9f3d83d7ef2dbfc23f81372279a2c7f1");
    wm8.b configBuilder = wm8.b.a(config.a).d(config.b).c(openCallback).b();
    return config.c.create(configBuilder);
  }

  @Override
  public final f24 createInvalidationTracker() {
    // Both maps are empty: no shadow tables or views, only log_entries is tracked.
    HashMap shadowTablesMap = new HashMap(0);
    HashMap viewTables = new HashMap(0);
    return new f24(this, shadowTablesMap, viewTables, "log_entries");
  }

  @Override
  public final List<n95> getAutoMigrations(Map<Class<? extends vv>, vv> autoMigrationSpecs) {
    // No auto-migrations. Arrays.asList over an empty array gives a fixed-size list, so callers
    // cannot add to it.
    List<n95> migrations = Arrays.asList(new n95[0]);
    return migrations;
  }

  @Override
  public final Set<Class<? extends vv>> getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    HashMap<Class<?>, List<Class<?>>> converterMap = new HashMap<>();
    converterMap.put(LogEntryDao.class, Collections.emptyList());
    return converterMap;
  }

  @Override
  public final void clearAllTables() {
    // Opens the writable database before the transaction starts.
    this.assertNotMainThread();
    vm8 database = this.getOpenHelper().getWritableDatabase();
    try {
      // If the DELETE throws, setTransactionSuccessful is skipped and endTransaction ends the
      // transaction without marking it successful.
      this.beginTransaction();
      database.execSQL( "DELETE FROM `log_entries`");
      this.setTransactionSuccessful();
    } finally {
      // The transaction must be ended before VACUUM. SQLite rejects VACUUM inside a transaction.
      this.endTransaction();
      // Runs even when the DELETE failed. The returned cursor is closed at once because only the
      // checkpoint's side effect matters.
      database.query( "PRAGMA wal_checkpoint(FULL)").close();
      // A caller's outer transaction can still be open here, so VACUUM is skipped rather than left
      // to fail.
      if(!database.inTransaction()) {
        database.execSQL("VACUUM");
      }
    }

  }

  // Creates, validates and migrates the log_entries schema
  public class Impl extends ip7.b {
    public Impl(int version) {
      super(version);
    }

    @Override
    public void createAllTables(vm8 db) {
      // Any column change here must be mirrored in onValidateSchema, or opening fails validation.
      db.execSQL( "CREATE TABLE IF NOT EXISTS `log_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `upload` INTEGER NOT NULL)");
      db.execSQL( "CREATE INDEX IF NOT EXISTS `index_log_entries_timestamp` ON `log_entries` (`timestamp`)");
      db.execSQL( "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      // Fixed id 42 with INSERT OR REPLACE keeps exactly one identity row however often this runs.
      db.execSQL( "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '891ae68ae7e70b3be1ec1cada3a245e9')");
    }

    @Override
    public void dropAllTables(vm8 db) {
      db.execSQL( "DROP TABLE IF EXISTS `log_entries`");
      int i;
      int size;
      // Callbacks run after the table is gone. A null list skips them. The size is read once, so
      // callbacks added during the loop are not run.
      if(getDropCallbacks(LogDatabase_Impl.this) != null) {
        size = getDropCallbackList(LogDatabase_Impl.this).size();

        for(i = 0; i < size; ++i) {
          ((fp7.b)getDropCallbackItems(LogDatabase_Impl.this).get(i)).b(db);
        }

      }
    }

    @Override
    public void onCreate(vm8 db) {
      if(getCreateCallbacks(LogDatabase_Impl.this) != null) {
        int size = getCreateCallbackList(LogDatabase_Impl.this).size();
        for(int i = 0; i < size; ++i) {
          ((fp7.b)getCreateCallbackItems(LogDatabase_Impl.this).get(i)).a(db);
        }
      }
    }

    @Override
    public void onOpen(vm8 db) {
      // The database is stored and the tracker initialised before open callbacks run, so callbacks
      // see a usable instance.
      setDatabase(LogDatabase_Impl.this, db);
      initInvalidationTracker(LogDatabase_Impl.this, db);
      if(getOpenCallbacks(LogDatabase_Impl.this) != null) {
        int size = getOpenCallbackList(LogDatabase_Impl.this).size();
        for(int i = 0; i < size; ++i) {
          ((fp7.b)getOpenCallbackItems(LogDatabase_Impl.this).get(i)).c(db);
        }
      }
    }

    @Override
    public void onPreMigrate(vm8 db) {
      po1.b(db);
    }

    @Override
    public void onPostMigrate(vm8 db) {
    }

    @Override
    public ip7.c onValidateSchema(vm8 db) {
      // Must match the CREATE TABLE statement: four columns, all NOT NULL, id as primary key.
      HashMap expected = new HashMap(4);
      expected.put("id", new ur8.a("id", "INTEGER", true, 1, null, 1));
      expected.put("data", new ur8.a("data", "TEXT",true, 0, null, 1));
      expected.put("timestamp", new ur8.a("timestamp", "INTEGER", true, 0, null, 1));
      expected.put("upload", new ur8.a("upload", "INTEGER", true, 0, null, 1));
      HashSet foreignKeys = new HashSet(0);
      HashSet indices = new HashSet(1);
      // Name and column must equal the index created in createAllTables. Dropping either side
      // makes validation fail.
      indices.add(new ur8.e("index_log_entries_timestamp", false, Arrays.asList("timestamp"), Arrays.asList("ASC")));
      ur8 readingSchema = new ur8("log_entries", expected, foreignKeys, indices);
      ur8 result = ur8.a(db, "log_entries");
      // A mismatch is reported as a result carrying both expected and found schemas, not thrown
      // here.
      if(!readingSchema.equals(result)) {
        String reason = "log_entries(com.dratetec.mobilesdk.core.internal.database.model.LogEntry).\n Expected:\n" + readingSchema + "\n Found:\n" + result;
        return new ip7.c(false, reason);
      } else {
        return new ip7.c(true, null);
      }
    }
  }
}
