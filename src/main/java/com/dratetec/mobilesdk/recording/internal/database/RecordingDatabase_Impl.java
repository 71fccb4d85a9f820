/*
 * Gives the recording store a Room database with two tables: recording_devices, keyed by a text
 * device id with current, description and active columns, and scheduled_pauses, keyed by an
 * integer id with start and end values. createOpenHelper supplies a delegate that creates, drops,
 * validates and opens both tables, then passes it to the configured SQLite helper factory. On
 * open, the connection is stored and invalidation tracking starts before each registered callback
 * runs. Invalidation tracking and clearAllTables cover both tables together. Each of the two DAOs
 * is built on first use and cached in its own volatile field.
 */
package com.dratetec.mobilesdk.recording.internal.database;

import com.dratetec.mobilesdk.recording.internal.RecordingDeviceDao;
import com.dratetec.mobilesdk.recording.internal.RecordingDeviceStore;
import com.dratetec.mobilesdk.recording.internal.ScheduledPauseDao;
import com.dratetec.mobilesdk.recording.internal.ScheduledPauseDataSource;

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

public final class RecordingDatabase_Impl extends RecordingDatabase {
   /**
    * Cached device DAO, typed by its interface; volatile so a reader without the lock sees a fully
    * constructed instance.
    */
   private volatile RecordingDeviceStore _recordingDeviceDao;

   /**
    * Cached pause DAO, held the same way as the device DAO and guarded by the same lock on this
    * object.
    */
   private volatile ScheduledPauseDataSource _scheduledPauseDao;

   @Override
   public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
      // Schema version 1; the strings after the delegate are the identity hash, checked against
      // room_master_table on each open, and the legacy hash.
      RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
         @Override
         public void createAllTables(SupportSQLiteDatabase db) {
            // isCurrent and active are INTEGER columns; any change to names, types or NOT NULL
            // here must be mirrored in onValidateSchema.
            db.execSQL("CREATE TABLE IF NOT EXISTS `recording_devices` (`deviceId` TEXT NOT NULL, `isCurrent` INTEGER NOT NULL, `description` TEXT NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`deviceId`))");
            // The backticks let end be used as a column name even though END is an SQL keyword.
            db.execSQL("CREATE TABLE IF NOT EXISTS `scheduled_pauses` (`id` INTEGER NOT NULL, `start` INTEGER NOT NULL, `end` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Only one row, id 42, is kept. Its hash must equal the first string given to the RoomOpenHelper
            // constructor below. If the schema changes, both strings must change together.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e523304f0163b6b42667dacf22014cbd')");
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase db) {
            // Both data tables are dropped; room_master_table stays, and createAllTables later
            // replaces its single row.
            db.execSQL("DROP TABLE IF EXISTS `recording_devices`");
            db.execSQL("DROP TABLE IF EXISTS `scheduled_pauses`");
            // Callbacks hear about the destructive migration only after both tables are gone.
            List<? extends RoomDatabase.Callback> _callbacks = RecordingDatabase_Impl.this.mCallbacks;
            if (_callbacks != null) {
               int _size = _callbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)RecordingDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(db);
               }
            }

         }

         @Override
         public void onCreate(SupportSQLiteDatabase db) {
            List<? extends RoomDatabase.Callback> _callbacks = RecordingDatabase_Impl.this.mCallbacks;
            if (_callbacks != null) {
               int _size = _callbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)RecordingDatabase_Impl.this.mCallbacks.get(_i)).onCreate(db);
               }
            }

         }

         @Override
         public void onOpen(SupportSQLiteDatabase db) {
            // Stored first so the invalidation tracker and any callback query run against this
            // open connection.
            RecordingDatabase_Impl.this.mDatabase = db;
            RecordingDatabase_Impl.this.internalInitInvalidationTracker(db);
            List<? extends RoomDatabase.Callback> _callbacks = RecordingDatabase_Impl.this.mCallbacks;
            if (_callbacks != null) {
               int _size = _callbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)RecordingDatabase_Impl.this.mCallbacks.get(_i)).onOpen(db);
               }
            }

         }

         @Override
         public void onPreMigrate(SupportSQLiteDatabase db) {
            // Drops any FTS content-sync triggers so migration steps don't fire them while
            // changing tables.
            DBUtil.dropFtsSyncTriggers(db);
         }

         @Override
         public void onPostMigrate(SupportSQLiteDatabase db) {
         }

         @Override
         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            // Expected columns for recording_devices; only deviceId has primary-key position 1,
            // the rest use 0.
            HashMap<String, TableInfo.Column> _columnsRecordingDevices = new HashMap<String, TableInfo.Column>(4);
            _columnsRecordingDevices.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, 1));
            _columnsRecordingDevices.put("isCurrent", new TableInfo.Column("isCurrent", "INTEGER", true, 0, null, 1));
            _columnsRecordingDevices.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
            _columnsRecordingDevices.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, 1));
            HashSet _foreignKeysRecordingDevices = new HashSet(0);
            HashSet _indicesRecordingDevices = new HashSet(0);
            TableInfo _infoRecordingDevices = new TableInfo("recording_devices", _columnsRecordingDevices, _foreignKeysRecordingDevices, _indicesRecordingDevices);
            TableInfo _existingRecordingDevices = TableInfo.read(db, "recording_devices");
            // Checks stop at the first mismatch: if both tables differ, the message names only
            // recording_devices, and scheduled_pauses is read only after the first table passes.
            if (!_infoRecordingDevices.equals(_existingRecordingDevices)) {
               // The message names the entity class and prints the expected and found schemas for
               // the failing table.
               return new RoomOpenHelper.ValidationResult(false, "recording_devices(com.dratetec.mobilesdk.recording.internal.database.model.RecordingDeviceEntity).\n Expected:\n" + _infoRecordingDevices + "\n" + " Found:\n" + _existingRecordingDevices);
            } else {
               HashMap<String, TableInfo.Column> _columnsScheduledPauses = new HashMap<String, TableInfo.Column>(3);
               // The integer id column is the primary key with position 1; start and end are plain
               // not-null integers.
               _columnsScheduledPauses.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
               _columnsScheduledPauses.put("start", new TableInfo.Column("start", "INTEGER", true, 0, null, 1));
               _columnsScheduledPauses.put("end", new TableInfo.Column("end", "INTEGER", true, 0, null, 1));
               HashSet _foreignKeysScheduledPauses = new HashSet(0);
               HashSet _indicesScheduledPauses = new HashSet(0);
               TableInfo _infoScheduledPauses = new TableInfo("scheduled_pauses", _columnsScheduledPauses, _foreignKeysScheduledPauses, _indicesScheduledPauses);
               TableInfo _existingScheduledPauses = TableInfo.read(db, "scheduled_pauses");
               // equals covers columns, foreign keys and indices, so an index added outside this
               // schema also fails the check.
               if (!_infoScheduledPauses.equals(_existingScheduledPauses)) {
                  return new RoomOpenHelper.ValidationResult(false, "scheduled_pauses(com.dratetec.mobilesdk.recording.internal.database.model.ScheduledPauseEntity).\n Expected:\n" + _infoScheduledPauses + "\n" + " Found:\n" + _existingScheduledPauses);
               } else {
                  // Reached only when both tables match exactly.
                  return new RoomOpenHelper.ValidationResult(true, null);
               }
            }
         }
      }, "e523304f0163b6b42667dacf22014cbd", "b120dbb7362ed068a21ea1c62a4caf1b");
      SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
      SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
      return _helper;
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
      HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
      // Both tables are observed, with no shadow tables or views; a write to either can notify
      // observers of that table.
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"recording_devices","scheduled_pauses"});
   }

   @Override
   public final void clearAllTables() {
      // Throws on the main thread, since the deletes, checkpoint and VACUUM block.
      assertNotMainThread();
      SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();

      try {
         // Both deletes share one transaction, so either both tables are emptied or, on failure,
         // neither is.
         beginTransaction();
         _db.execSQL("DELETE FROM `recording_devices`");
         _db.execSQL("DELETE FROM `scheduled_pauses`");
         setTransactionSuccessful();
      } finally {
         endTransaction();
         // Full checkpoint after the transaction moves the freed pages from the WAL into the main
         // file, so VACUUM can reclaim them.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         // VACUUM cannot run inside a transaction; when an outer transaction is still open, the
         // space is not reclaimed this time.
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }

      }

   }

   @Override
   public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
      // Neither DAO needs type converters, so each maps to an empty list.
      _typeConvertersMap.put(RecordingDeviceStore.class, Collections.emptyList());
      _typeConvertersMap.put(ScheduledPauseDataSource.class, Collections.emptyList());
      return _typeConvertersMap;
   }

   @Override
   public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
      // Empty, because there are no auto migrations for this version-1 schema.
      HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
      return _autoMigrationSpecsSet;
   }

   @Override
   public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
      List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
      return _autoMigrations;
   }

   @Override
   public final RecordingDeviceStore recordingDeviceDao() {
      // Double-checked locking: lock-free once built, and the second check under the lock stops
      // two threads from each creating a DAO.
      if (_recordingDeviceDao != null) {
         return _recordingDeviceDao;
      } else {
         synchronized(this) {
            if(_recordingDeviceDao == null) {
               _recordingDeviceDao = new RecordingDeviceDao(this);
            }
            return _recordingDeviceDao;
         }
      }
   }

   @Override
   public final ScheduledPauseDataSource scheduledPauseDao() {
      // Same lazy pattern as recordingDeviceDao; both share the lock on this object, so building
      // one briefly blocks the other.
      if (_scheduledPauseDao != null) {
         return _scheduledPauseDao;
      } else {
         synchronized(this) {
            if(_scheduledPauseDao == null) {
               _scheduledPauseDao = new ScheduledPauseDao(this);
            }
            return _scheduledPauseDao;
         }
      }
   }
}
