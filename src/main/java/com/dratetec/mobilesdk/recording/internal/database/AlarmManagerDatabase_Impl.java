/*
 * Gives the alarm store a Room database with one table, alarm_action, keyed by a text id and
 * holding a trigger time and an extras string. createOpenHelper wraps a delegate that creates,
 * drops, checks and opens the schema, and hands it to the configured SQLite helper factory. On
 * open, the delegate stores the connection, starts invalidation tracking, then runs every
 * registered callback. createInvalidationTracker and clearAllTables work on the same single table.
 * The one DAO is built lazily and cached in a volatile field shared by all threads.
 */
package com.dratetec.mobilesdk.recording.internal.database;

import com.dratetec.mobilesdk.recording.internal.AlarmActionDao;
import com.dratetec.mobilesdk.recording.internal.AlarmActionDao2;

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

public final class AlarmManagerDatabase_Impl extends AlarmManagerDatabase {
   /**
    * Cached DAO instance; volatile so the unlocked null check in alarmDao sees a fully built
    * object published by another thread.
    */
   private volatile AlarmActionDao _alarmActionDao;

   @Override
   public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
      // The delegate's 1 is the schema version; the two strings after the delegate are the
      // identity hash, which Room compares with the row stored in room_master_table on open, and
      // the legacy hash.
      RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
         @Override
         public void createAllTables(SupportSQLiteDatabase db) {
            // Column types, NOT NULL flags and the primary key here must match the TableInfo built
            // in onValidateSchema, or validation fails on the next open.
            db.execSQL("CREATE TABLE IF NOT EXISTS `alarm_action` (`id` TEXT NOT NULL, `triggerAtMillis` INTEGER NOT NULL, `extras` TEXT NOT NULL, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Row 42 is replaced, not added, so the table keeps a single hash row. The value must
            // equal the first string passed to the RoomOpenHelper constructor below.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f9a34bf8e80a130cefff051f6a3490cb')");
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase db) {
            // room_master_table is not dropped here; createAllTables later overwrites its single
            // row with INSERT OR REPLACE.
            db.execSQL("DROP TABLE IF EXISTS `alarm_action`");
            // Callbacks are told of the destructive migration only after the data table is gone.
            List<? extends RoomDatabase.Callback> _callbacks = AlarmManagerDatabase_Impl.this.mCallbacks;
            if (_callbacks != null) {
               int _size = _callbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)AlarmManagerDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(db);
               }
            }

         }

         @Override
         public void onCreate(SupportSQLiteDatabase db) {
            List<? extends RoomDatabase.Callback> _callbacks = AlarmManagerDatabase_Impl.this.mCallbacks;
            if (_callbacks != null) {
               int _size = _callbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)AlarmManagerDatabase_Impl.this.mCallbacks.get(_i)).onCreate(db);
               }
            }

         }

         @Override
         public void onOpen(SupportSQLiteDatabase db) {
            // The connection must be stored and the tracker set up before callbacks run, so
            // queries or observers started from a callback use this connection.
            AlarmManagerDatabase_Impl.this.mDatabase = db;
            AlarmManagerDatabase_Impl.this.internalInitInvalidationTracker(db);
            List<? extends RoomDatabase.Callback> _callbacks = AlarmManagerDatabase_Impl.this.mCallbacks;
            if (_callbacks != null) {
               int _size = _callbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)AlarmManagerDatabase_Impl.this.mCallbacks.get(_i)).onOpen(db);
               }
            }

         }

         @Override
         public void onPreMigrate(SupportSQLiteDatabase db) {
            // Removes any FTS content-sync triggers before migration steps touch the tables.
            DBUtil.dropFtsSyncTriggers(db);
         }

         @Override
         public void onPostMigrate(SupportSQLiteDatabase db) {
         }

         @Override
         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            HashMap<String, TableInfo.Column> _columnsAlarmAction = new HashMap<String, TableInfo.Column>(3);
            // Arguments are name, SQL type, not-null, primary-key position (1 for id, 0 for the
            // other columns), default value, and the created-from flag.
            _columnsAlarmAction.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
            _columnsAlarmAction.put("triggerAtMillis", new TableInfo.Column("triggerAtMillis", "INTEGER", true, 0, null, 1));
            _columnsAlarmAction.put("extras", new TableInfo.Column("extras", "TEXT", true, 0, null, 1));
            HashSet _foreignKeysAlarmAction = new HashSet(0);
            HashSet _indicesAlarmAction = new HashSet(0);
            TableInfo _infoAlarmAction = new TableInfo("alarm_action", _columnsAlarmAction, _foreignKeysAlarmAction, _indicesAlarmAction);
            // Reads the live schema from the database; equals compares columns, foreign keys and
            // indices, so an added or retyped column makes the result false.
            TableInfo _existingAlarmAction = TableInfo.read(db, "alarm_action");
            if (!_infoAlarmAction.equals(_existingAlarmAction)) {
               // The failure text names the entity class and prints both schemas so a mismatch can
               // be traced from the error Room raises.
               return new RoomOpenHelper.ValidationResult(false, "alarm_action(com.dratetec.mobilesdk.recording.internal.database.model.AlarmActionEntity).\n Expected:\n" + _infoAlarmAction + "\n" + " Found:\n" + _existingAlarmAction);
            } else {
               return new RoomOpenHelper.ValidationResult(true, null);
            }
         }
      }, "f9a34bf8e80a130cefff051f6a3490cb", "11d0414c7759111856c9670386193dc9");
      SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
      SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
      return _helper;
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
      HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
      // With no shadow tables or views, alarm_action is the only table observers can watch.
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"alarm_action"});
   }

   @Override
   public final void clearAllTables() {
      // Throws on the main thread, because the delete, checkpoint and VACUUM below block.
      assertNotMainThread();
      SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();

      try {
         beginTransaction();
         _db.execSQL("DELETE FROM `alarm_action`");
         setTransactionSuccessful();
      } finally {
         endTransaction();
         // Runs after the transaction ends so that the deleted pages are checkpointed from the WAL
         // into the main file before VACUUM shrinks it.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         // VACUUM fails inside a transaction, so it is skipped when an outer transaction is still
         // open on this connection.
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }

      }

   }

   @Override
   public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
      // The DAO uses no type converters, so its list is empty.
      _typeConvertersMap.put(AlarmActionDao.class, Collections.emptyList());
      return _typeConvertersMap;
   }

   @Override
   public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
      // No auto-migration specs are needed because no auto migrations exist for this version-1
      // schema.
      HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
      return _autoMigrationSpecsSet;
   }

   @Override
   public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
      List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
      return _autoMigrations;
   }

   @Override
   public final AlarmActionDao alarmDao() {
      // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
      // check inside the lock stops two threads from each building one.
      if (_alarmActionDao != null) {
         return _alarmActionDao;
      } else {
         synchronized(this) {
            if(_alarmActionDao == null) {
               _alarmActionDao = new AlarmActionDao2(this);
            }
            return _alarmActionDao;
         }
      }
   }
}
