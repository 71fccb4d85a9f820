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
 * Concrete database for recording_devices and scheduled_pauses. Each table appears in four places:
 * the DDL, the drop list, the validation maps and the tracker list. A new table must be added to
 * all four, and to clearAllTables.
 */
public final class RecordingDatabase_Impl extends RecordingDatabase {
   /**
    * Volatile so the unlocked first check in recordingDeviceDao never returns a partly built
    * object.
    */
   private volatile RecordingDeviceStore _recordingDeviceDao;

   /**
    * Volatile for the same reason, read by scheduledPauseDao.
    */
   private volatile ScheduledPauseDataSource _scheduledPauseDao;

   @Override
   public final wm8 createOpenHelper(gq1 config) {
      ip7 _openCallback = new ip7(config, new ip7.b(1) {
         @Override
         public void createAllTables(vm8 db) {
            // isCurrent and active are plain INTEGER columns. Every column is NOT NULL, so inserts
            // must supply all four.
            db.execSQL("CREATE TABLE IF NOT EXISTS `recording_devices` (`deviceId` TEXT NOT NULL, `isCurrent` INTEGER NOT NULL, `description` TEXT NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`deviceId`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `scheduled_pauses` (`id` INTEGER NOT NULL, `start` INTEGER NOT NULL, `end` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Only one row, id 42, is kept. Its hash must equal the first string given to the ip7
            // constructor below. If the schema changes, both strings must change together.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e523304f0163b6b42667dacf22014cbd')");
         }

         @Override
         public void dropAllTables(vm8 db) {
            // Both tables are dropped before any callback runs.
            db.execSQL("DROP TABLE IF EXISTS `recording_devices`");
            db.execSQL("DROP TABLE IF EXISTS `scheduled_pauses`");
            List<? extends fp7.b> _callbacks = RecordingDatabase_Impl.this.mCallbacks;
            if (_callbacks != null) {
               int _size = _callbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((fp7.b)RecordingDatabase_Impl.this.mCallbacks.get(_i)).b(db);
               }
            }

         }

         @Override
         public void onCreate(vm8 db) {
            List<? extends fp7.b> _callbacks = RecordingDatabase_Impl.this.mCallbacks;
            if (_callbacks != null) {
               int _size = _callbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((fp7.b)RecordingDatabase_Impl.this.mCallbacks.get(_i)).a(db);
               }
            }

         }

         @Override
         public void onOpen(vm8 db) {
            // Stored first so that the tracker and the callbacks that follow work on this handle.
            RecordingDatabase_Impl.this.mDatabase = db;
            RecordingDatabase_Impl.this.internalInitInvalidationTracker(db);
            List<? extends fp7.b> _callbacks = RecordingDatabase_Impl.this.mCallbacks;
            if (_callbacks != null) {
               int _size = _callbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((fp7.b)RecordingDatabase_Impl.this.mCallbacks.get(_i)).c(db);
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
            // Capacity 4 matches the four columns. The 1 in the fourth argument appears only on
            // deviceId, matching the PRIMARY KEY in the DDL.
            HashMap<String, ur8.a> _columnsRecordingDevices = new HashMap<String, ur8.a>(4);
            _columnsRecordingDevices.put("deviceId", new ur8.a("deviceId", "TEXT", true, 1, null, 1));
            _columnsRecordingDevices.put("isCurrent", new ur8.a("isCurrent", "INTEGER", true, 0, null, 1));
            _columnsRecordingDevices.put("description", new ur8.a("description", "TEXT", true, 0, null, 1));
            _columnsRecordingDevices.put("active", new ur8.a("active", "INTEGER", true, 0, null, 1));
            HashSet _foreignKeysRecordingDevices = new HashSet(0);
            HashSet _indicesRecordingDevices = new HashSet(0);
            ur8 _infoRecordingDevices = new ur8("recording_devices", _columnsRecordingDevices, _foreignKeysRecordingDevices, _indicesRecordingDevices);
            ur8 _existingRecordingDevices = ur8.a(db, "recording_devices");
            // Validation stops at the first mismatch. If recording_devices differs,
            // scheduled_pauses is never checked and only the first difference is reported.
            if (!_infoRecordingDevices.equals(_existingRecordingDevices)) {
               return new ip7.c(false, "recording_devices(com.dratetec.mobilesdk.recording.internal.database.model.RecordingDeviceEntity).\n Expected:\n" + _infoRecordingDevices + "\n" + " Found:\n" + _existingRecordingDevices);
            } else {
               HashMap<String, ur8.a> _columnsScheduledPauses = new HashMap<String, ur8.a>(3);
               // id is the INTEGER primary key. start and end are NOT NULL integers with no
               // ordering rule enforced by the schema.
               _columnsScheduledPauses.put("id", new ur8.a("id", "INTEGER", true, 1, null, 1));
               _columnsScheduledPauses.put("start", new ur8.a("start", "INTEGER", true, 0, null, 1));
               _columnsScheduledPauses.put("end", new ur8.a("end", "INTEGER", true, 0, null, 1));
               HashSet _foreignKeysScheduledPauses = new HashSet(0);
               HashSet _indicesScheduledPauses = new HashSet(0);
               ur8 _infoScheduledPauses = new ur8("scheduled_pauses", _columnsScheduledPauses, _foreignKeysScheduledPauses, _indicesScheduledPauses);
               ur8 _existingScheduledPauses = ur8.a(db, "scheduled_pauses");
               if (!_infoScheduledPauses.equals(_existingScheduledPauses)) {
                  return new ip7.c(false, "scheduled_pauses(com.dratetec.mobilesdk.recording.internal.database.model.ScheduledPauseEntity).\n Expected:\n" + _infoScheduledPauses + "\n" + " Found:\n" + _existingScheduledPauses);
               } else {
                  return new ip7.c(true, null);
               }
            }
         }
      }, "e523304f0163b6b42667dacf22014cbd", "b120dbb7362ed068a21ea1c62a4caf1b");
      wm8.b _sqliteConfig = wm8.b.a(config.a).d(config.b).c(_openCallback).b();
      wm8 _helper = config.c.create(_sqliteConfig);
      return _helper;
   }

   @Override
   public final f24 createInvalidationTracker() {
      HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
      HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
      // Table order here has no effect on the checks above, but every table must appear.
      return new f24(this, _shadowTablesMap, _viewTables, new String[]{"recording_devices","scheduled_pauses"});
   }

   @Override
   public final void clearAllTables() {
      // Blocking work is refused on the main thread.
      assertNotMainThread();
      vm8 _db = getOpenHelper().getWritableDatabase();

      try {
         // Both DELETEs share one transaction, so a failure in the second keeps the rows of the
         // first.
         beginTransaction();
         _db.execSQL("DELETE FROM `recording_devices`");
         _db.execSQL("DELETE FROM `scheduled_pauses`");
         setTransactionSuccessful();
      } finally {
         endTransaction();
         // Runs whether or not the DELETEs succeeded. VACUUM cannot run inside a transaction, so
         // it is skipped if a caller's transaction is still open.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }

      }

   }

   @Override
   public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
      // The keys are the declared DAO types, not their implementations. Both lists are empty
      // because neither DAO needs converters.
      _typeConvertersMap.put(RecordingDeviceStore.class, Collections.emptyList());
      _typeConvertersMap.put(ScheduledPauseDataSource.class, Collections.emptyList());
      return _typeConvertersMap;
   }

   @Override
   public final Set<Class<? extends vv>> getRequiredAutoMigrationSpecs() {
      HashSet<Class<? extends vv>> _autoMigrationSpecsSet = new HashSet<Class<? extends vv>>();
      return _autoMigrationSpecsSet;
   }

   @Override
   public final List<n95> getAutoMigrations(Map<Class<? extends vv>, vv> autoMigrationSpecs) {
      // No automatic migrations. Arrays.asList gives a fixed-size empty list.
      List<n95> _autoMigrations = Arrays.asList(new n95[0]);
      return _autoMigrations;
   }

   @Override
   public final RecordingDeviceStore recordingDeviceDao() {
      // The fast path needs no lock once the DAO exists.
      if (_recordingDeviceDao != null) {
         return _recordingDeviceDao;
      } else {
         synchronized(this) {
            // Re-checked under the lock so that two racing threads still build only one instance.
            if(_recordingDeviceDao == null) {
               _recordingDeviceDao = new RecordingDeviceDao(this);
            }
            return _recordingDeviceDao;
         }
      }
   }

   @Override
   public final ScheduledPauseDataSource scheduledPauseDao() {
      if (_scheduledPauseDao != null) {
         return _scheduledPauseDao;
      } else {
         synchronized(this) {
            // Same double check as above, sharing the same lock on this database.
            if(_scheduledPauseDao == null) {
               _scheduledPauseDao = new ScheduledPauseDao(this);
            }
            return _scheduledPauseDao;
         }
      }
   }
}
