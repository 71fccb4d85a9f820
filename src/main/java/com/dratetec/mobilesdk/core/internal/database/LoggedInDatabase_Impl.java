/*
 * Defines a Room database with one table, sdk_configuration, keyed by an integer id with a
 * non-null TEXT config column, at schema version 1. createOpenHelper passes an anonymous delegate
 * to RoomOpenHelper and builds the file through the configured helper factory. The delegate
 * creates, drops and validates the table. On open it stores the connection and starts the
 * invalidation tracker before the registered callbacks run. getSessionTokenDao lazily creates one
 * ConfigurationStore per instance. clearAllTables deletes every row and then compacts the file
 * when no outer transaction is open.
 */
package com.dratetec.mobilesdk.core.internal.database;

import com.dratetec.mobilesdk.core.internal.ConfigurationStore;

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

public final class LoggedInDatabase_Impl extends LoggedInDatabase {
  /**
   * Returned by getSessionTokenDao; volatile so the double-checked creation there publishes a
   * fully built object.
   */
  private volatile ConfigurationStore sdkConfigurationDao;

  /**
   * All nine list accessors here return the same mCallbacks list, used by the drop, create and
   * open paths of the delegate.
   */
  public static List getDropCallbacks(LoggedInDatabase_Impl receiver) {
    return receiver.mCallbacks;
  }

  public static List getDropCallbackList(LoggedInDatabase_Impl receiver) {
    return receiver.mCallbacks;
  }

  /**
   * Stores the connection that Room opened and returns it.
   */
  public static SupportSQLiteDatabase setDatabase(LoggedInDatabase_Impl receiver, SupportSQLiteDatabase mDatabase) {
    return receiver.mDatabase = mDatabase;
  }

  /**
   * The delegate's route into the base class's invalidation tracker setup.
   */
  public static void initInvalidationTracker(LoggedInDatabase_Impl receiver, SupportSQLiteDatabase db) {
    receiver.internalInitInvalidationTracker(db);
  }

  public static List getOpenCallbackItems(LoggedInDatabase_Impl receiver) {
    return receiver.mCallbacks;
  }

  public static List getDropCallbackItems(LoggedInDatabase_Impl receiver) {
    return receiver.mCallbacks;
  }

  public static List getCreateCallbacks(LoggedInDatabase_Impl receiver) {
    return receiver.mCallbacks;
  }

  public static List getCreateCallbackList(LoggedInDatabase_Impl receiver) {
    return receiver.mCallbacks;
  }

  public static List getCreateCallbackItems(LoggedInDatabase_Impl receiver) {
    return receiver.mCallbacks;
  }

  public static List getOpenCallbacks(LoggedInDatabase_Impl receiver) {
    return receiver.mCallbacks;
  }

  public static List getOpenCallbackList(LoggedInDatabase_Impl receiver) {
    return receiver.mCallbacks;
  }

  @Override
  public final ConfigurationStore getSessionTokenDao() {
    // Fast path: once set, the store is returned without taking the lock.
    if (this.sdkConfigurationDao != null) {
      return this.sdkConfigurationDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that both saw null still create only one
        // store.
        if (this.sdkConfigurationDao == null) {
          // The store is built with this database instance.
          ConfigurationStore dao = new SdkConfigurationDaoImpl(this);
          this.sdkConfigurationDao = dao;
        }
      }
      // Read after the lock is released; the volatile field makes the assigned store visible here.
      return this.sdkConfigurationDao;
    }
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 1 is given to the delegate, and the two hash strings after it close this constructor
    // call.
    RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // config is NOT NULL, so writing a null config fails with a constraint error; id is a
        // plain INTEGER primary key without AUTOINCREMENT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sdk_configuration` (`id` INTEGER NOT NULL, `config` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first string passed to RoomOpenHelper right after this
        // delegate.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a47c5f79d5a7e10a7f0ea7968c242998')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops the table, then notifies each registered callback through onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `sdk_configuration`");
        Object callbacks = LoggedInDatabase_Impl.getDropCallbacks(LoggedInDatabase_Impl.this);
        if (callbacks != null) {
          int index = 0;

          // The list size is read once before the loop starts.
          for(int size = LoggedInDatabase_Impl.getDropCallbackList(LoggedInDatabase_Impl.this).size(); index < size; ++index) {
            RoomDatabase.Callback callback = (RoomDatabase.Callback)LoggedInDatabase_Impl.getDropCallbackItems(LoggedInDatabase_Impl.this).get(index);
            callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // Runs each registered callback's onCreate on the newly created database.
        Object callbacks = LoggedInDatabase_Impl.getCreateCallbacks(LoggedInDatabase_Impl.this);
        if (callbacks != null) {
          int index = 0;

          for(int size = LoggedInDatabase_Impl.getCreateCallbackList(LoggedInDatabase_Impl.this).size(); index < size; ++index) {
            RoomDatabase.Callback callback = (RoomDatabase.Callback)LoggedInDatabase_Impl.getCreateCallbackItems(LoggedInDatabase_Impl.this).get(index);
            callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The connection is stored and tracking started before any callback's onOpen runs.
        LoggedInDatabase_Impl.setDatabase(LoggedInDatabase_Impl.this, db);
        LoggedInDatabase_Impl.initInvalidationTracker(LoggedInDatabase_Impl.this, db);
        Object callbacks = LoggedInDatabase_Impl.getOpenCallbacks(LoggedInDatabase_Impl.this);
        if (callbacks != null) {
          int index = 0;

          for(int size = LoggedInDatabase_Impl.getOpenCallbackList(LoggedInDatabase_Impl.this).size(); index < size; ++index) {
            RoomDatabase.Callback callback = (RoomDatabase.Callback)LoggedInDatabase_Impl.getOpenCallbackItems(LoggedInDatabase_Impl.this).get(index);
            callback.onOpen(db);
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
        HashMap _columnsSdkConfiguration = new HashMap(2);
        // Both columns are not null; id has primary-key position 1 and config 0.
        _columnsSdkConfiguration.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSdkConfiguration.put("config", new TableInfo.Column("config", "TEXT", true, 0, null, 1));
        HashSet _foreignKeysSdkConfiguration = new HashSet(0);
        HashSet _indicesSdkConfiguration = new HashSet(0);
        TableInfo _infoSdkConfiguration = new TableInfo("sdk_configuration", _columnsSdkConfiguration, _foreignKeysSdkConfiguration, _indicesSdkConfiguration);
        // Reads the table layout that actually exists in the opened file.
        TableInfo _existingSdkConfiguration = TableInfo.read(db, "sdk_configuration");
        // A mismatch returns false with a reason listing the expected and found schemas; a match
        // returns true with no reason.
        return !_infoSdkConfiguration.equals(_existingSdkConfiguration) ? new RoomOpenHelper.ValidationResult(false, "sdk_configuration(com.dratetec.mobilesdk.core.internal.database.model.SdkConfigurationEntity).\n Expected:\n" + _infoSdkConfiguration + "\n Found:\n" + _existingSdkConfiguration) : new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a47c5f79d5a7e10a7f0ea7968c242998", "dece4271357a5b7f11506a4bf4cfbeed");
    // The file name comes from config.name, and Room's open helper receives the lifecycle
    // callbacks.
    SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelper).build();
    return config.sqliteOpenHelperFactory.create(configuration);
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    HashMap _shadowTablesMap = new HashMap(0);
    HashMap _viewTables = new HashMap(0);
    // Only sdk_configuration is tracked; it has no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sdk_configuration");
  }

  @Override
  public final void clearAllTables() {
    // Fails on the main thread unless Room is configured to allow main-thread queries.
    this.assertNotMainThread();
    SupportSQLiteDatabase _db = this.getOpenHelper().getWritableDatabase();

    try {
      this.beginTransaction();
      _db.execSQL("DELETE FROM `sdk_configuration`");
      this.setTransactionSuccessful();
    } finally {
      this.endTransaction();
      // A full WAL checkpoint is taken before VACUUM, and the cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM only runs when no outer transaction is open, since SQLite refuses it inside one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }

  }

  @Override
  public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Schema version 1 has no automatic migrations.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
    // ConfigurationStore is registered with an empty converter list.
    _typeConvertersMap.put(ConfigurationStore.class, Collections.emptyList());
    return _typeConvertersMap;
  }
}
