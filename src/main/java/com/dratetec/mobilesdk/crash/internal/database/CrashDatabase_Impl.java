/*
 * Defines the SQLite schema for crash records, crash settings, roadside service requests,
 * available roadside services (global and per crash) and per-state polling settings, and opens the
 * database through Room. createOpenHelper hands Room a delegate that creates, drops and checks
 * these six tables and passes open, create and migration events on to any registered callbacks.
 * Each DAO getter builds its implementation on first use, passing in this database, and keeps that
 * one instance after it. clearAllTables empties every table in a single transaction, then
 * checkpoints the write-ahead log and compacts the file.
 */
package com.dratetec.mobilesdk.crash.internal.database;

import com.dratetec.mobilesdk.crash.internal.CrashDaoImpl;
import com.dratetec.mobilesdk.crash.internal.CrashDao;
import com.dratetec.mobilesdk.crash.internal.CrashPollingConfigurationDao;
import com.dratetec.mobilesdk.crash.internal.CrashPollingConfigurationDaoImpl;
import com.dratetec.mobilesdk.crash.internal.CrashEscalationDao;
import com.dratetec.mobilesdk.crash.internal.CrashEscalationDaoImpl;
import com.dratetec.mobilesdk.crash.internal.CrashSettingsDao;
import com.dratetec.mobilesdk.crash.internal.CrashSettingsDaoImpl;
import com.dratetec.mobilesdk.crash.internal.RoadsideAvailableServiceDao;
import com.dratetec.mobilesdk.crash.internal.RoadsideAvailableServiceDaoImpl;
import com.dratetec.mobilesdk.crash.internal.RoadsideServiceForCrashDao;
import com.dratetec.mobilesdk.crash.internal.RoadsideServiceForCrashDaoImpl;
import com.dratetec.mobilesdk.crash.internal.RoadsideServiceRequestDao;
import com.dratetec.mobilesdk.crash.internal.RoadsideServiceRequestDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CrashDatabase_Impl extends CrashDatabase {
  // Each DAO field stays null until its getter is first called. volatile is needed so that a
  // thread reading the field outside the lock in a getter sees a fully built instance and not a
  // partly constructed one.
  private volatile CrashDao _crashDao;

  private volatile RoadsideServiceRequestDao _roadsideServiceRequestDao;

  private volatile CrashSettingsDao _crashSettingsDao;

  private volatile CrashPollingConfigurationDao _crashPollingConfigurationDao;

  private volatile RoadsideAvailableServiceDao _roadsideAvailableServiceDao;

  private volatile CrashEscalationDao _crashEscalationDao;

  private volatile RoadsideServiceForCrashDao _roadsideServiceForCrashDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration pr0Config) {
    // The 3 is the schema version. Room compares it with the version stored in the file to decide
    // whether to create tables or run a migration. On open, the first hash string after the
    // delegate is compared with the identity_hash stored in room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(pr0Config, new RoomOpenHelper.Delegate(3) {
      @Override
      public final void createAllTables(final SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this statement run against a file that already has the table without
        // failing. pushExpiresAt and correlationId are the only nullable columns here, and crashId
        // is the text primary key, so each crash has at most one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `crash` (`crashId` TEXT NOT NULL, `confirmed` TEXT NOT NULL, `internalState` TEXT NOT NULL, `crashEscalationStateEntity` TEXT NOT NULL, `time` INTEGER NOT NULL, `pushExpiresAt` INTEGER, `taskToken` TEXT NOT NULL, `correlationId` TEXT, `accidentStateUpdatedAt` INTEGER NOT NULL, `extras` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`crashId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `crashSettings` (`id` INTEGER NOT NULL, `isEnabledForAccount` INTEGER, `isEnabledForDevice` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `roadside_service_requests` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `crashId` TEXT, `extras` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // ids come from AUTOINCREMENT, so a deleted id is never handed out again for this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `roadside_available_services_for_crash` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `crashId` TEXT NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_roadside_available_services_for_crash_name` ON `roadside_available_services_for_crash` (`name`)");
        // The unique index allows at most one row per (name, crashId) pair. Inserting "tow" twice
        // for crash A breaks the constraint, but "tow" for crash A and "tow" for crash B is
        // allowed. The index on name alone on the line above is not unique.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_roadside_available_services_for_crash_name_crashId` ON `roadside_available_services_for_crash` (`name`, `crashId`)");
        // Only a non-unique index covers name, so the same service name may appear in several rows
        // with different ids.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `roadside_available_services` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_roadside_available_services_name` ON `roadside_available_services` (`name`)");
        // state is the primary key, so there is one interval and one maximum time per state.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `crashPollingConfiguration` (`state` TEXT NOT NULL, `intervalInMillis` INTEGER NOT NULL, `maxTimeInMillis` INTEGER NOT NULL, PRIMARY KEY(`state`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 together with INSERT OR REPLACE keeps a single row in room_master_table.
        // The hash written here must equal the identity hash passed to RoomOpenHelper, or the next
        // open treats the schema as changed.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d637864bbb0a57f57a3b17527175de9')");
      }

      @Override
      public final void dropAllTables(final SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `crash`");
        _db.execSQL("DROP TABLE IF EXISTS `crashSettings`");
        _db.execSQL("DROP TABLE IF EXISTS `roadside_service_requests`");
        _db.execSQL("DROP TABLE IF EXISTS `roadside_available_services_for_crash`");
        _db.execSQL("DROP TABLE IF EXISTS `roadside_available_services`");
        _db.execSQL("DROP TABLE IF EXISTS `crashPollingConfiguration`");
        // mCallbacks is null when no callbacks were registered. The index loop visits them in the
        // order they were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public final void onCreate(final SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public final void onOpen(final SupportSQLiteDatabase _db) {
        // mDatabase must be set and the invalidation tracker set up before the callbacks run, so a
        // callback that queries through this database already has change tracking in place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public final void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers so a migration cannot trip over them. None of the
        // tables in this schema is a full-text table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public final void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCrash = new HashMap<String, TableInfo.Column>(12);
        // The arguments are column name, SQL type, not-null flag, primary key position and default
        // value. Position 1 marks crashId as the first (and only) key column, and 0 means a column
        // is not part of the key.
        _columnsCrash.put("crashId", new TableInfo.Column("crashId", "TEXT", true, 1, null, 1));
        _columnsCrash.put("confirmed", new TableInfo.Column("confirmed", "TEXT", true, 0, null, 1));
        _columnsCrash.put("internalState", new TableInfo.Column("internalState", "TEXT", true, 0, null, 1));
        _columnsCrash.put("crashEscalationStateEntity", new TableInfo.Column("crashEscalationStateEntity", "TEXT", true, 0, null, 1));
        _columnsCrash.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        // pushExpiresAt is marked nullable here to match the column created without NOT NULL.
        // Changing one side without the other makes validation fail for every user of an existing
        // file.
        _columnsCrash.put("pushExpiresAt", new TableInfo.Column("pushExpiresAt", "INTEGER", false, 0, null, 1));
        _columnsCrash.put("taskToken", new TableInfo.Column("taskToken", "TEXT", true, 0, null, 1));
        _columnsCrash.put("correlationId", new TableInfo.Column("correlationId", "TEXT", false, 0, null, 1));
        _columnsCrash.put("accidentStateUpdatedAt", new TableInfo.Column("accidentStateUpdatedAt", "INTEGER", true, 0, null, 1));
        _columnsCrash.put("extras", new TableInfo.Column("extras", "TEXT", true, 0, null, 1));
        _columnsCrash.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsCrash.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        // The crash table has no foreign keys and no indices, so both sets are empty.
        final HashSet _foreignKeysCrash = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesCrash = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCrash = new TableInfo("crash", _columnsCrash, _foreignKeysCrash, _indicesCrash);
        final TableInfo _existingCrash = TableInfo.read(_db, "crash");
        // Equality covers columns, foreign keys and indices. A missing table reads back with no
        // columns and so also fails here.
        if (!_infoCrash.equals(_existingCrash)) {
          return new RoomOpenHelper.ValidationResult(false, "crash(com.dratetec.mobilesdk.crash.internal.database.model.CrashEntity).\n Expected:\n" + _infoCrash + "\n Found:\n" + _existingCrash);
        }
        final HashMap<String, TableInfo.Column> _columnsCrashSettings = new HashMap<String, TableInfo.Column>(3);
        _columnsCrashSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCrashSettings.put("isEnabledForAccount", new TableInfo.Column("isEnabledForAccount", "INTEGER", false, 0, null, 1));
        _columnsCrashSettings.put("isEnabledForDevice", new TableInfo.Column("isEnabledForDevice", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysCrashSettings = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesCrashSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCrashSettings = new TableInfo("crashSettings", _columnsCrashSettings, _foreignKeysCrashSettings, _indicesCrashSettings);
        final TableInfo _existingCrashSettings = TableInfo.read(_db, "crashSettings");
        if (!_infoCrashSettings.equals(_existingCrashSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "crashSettings(com.dratetec.mobilesdk.crash.internal.database.model.CrashSettingsEntity).\n Expected:\n" + _infoCrashSettings + "\n Found:\n" + _existingCrashSettings);
        }
        final HashMap<String, TableInfo.Column> _columnsRoadsideServiceRequests = new HashMap<String, TableInfo.Column>(4);
        _columnsRoadsideServiceRequests.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsRoadsideServiceRequests.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        // crashId is nullable in this table, so a service request can exist without a linked
        // crash. In the per-crash services table below, crashId is required.
        _columnsRoadsideServiceRequests.put("crashId", new TableInfo.Column("crashId", "TEXT", false, 0, null, 1));
        _columnsRoadsideServiceRequests.put("extras", new TableInfo.Column("extras", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysRoadsideServiceRequests = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesRoadsideServiceRequests = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoadsideServiceRequests = new TableInfo("roadside_service_requests", _columnsRoadsideServiceRequests, _foreignKeysRoadsideServiceRequests, _indicesRoadsideServiceRequests);
        final TableInfo _existingRoadsideServiceRequests = TableInfo.read(_db, "roadside_service_requests");
        if (!_infoRoadsideServiceRequests.equals(_existingRoadsideServiceRequests)) {
          return new RoomOpenHelper.ValidationResult(false, "roadside_service_requests(com.dratetec.mobilesdk.crash.internal.database.model.RoadsideServiceRequestEntity).\n Expected:\n" + _infoRoadsideServiceRequests + "\n Found:\n" + _existingRoadsideServiceRequests);
        }
        final HashMap<String, TableInfo.Column> _columnsRoadsideServiceForCrash = new HashMap<String, TableInfo.Column>(3);
        _columnsRoadsideServiceForCrash.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRoadsideServiceForCrash.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsRoadsideServiceForCrash.put("crashId", new TableInfo.Column("crashId", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysRoadsideServiceForCrash = new HashSet(0);
        // Both indices must match the created ones by name, uniqueness, column list and ASC order.
        // For example, dropping the unique flag on the (name, crashId) index makes this check
        // fail.
        final HashSet<TableInfo.Index> _indicesRoadsideServiceForCrash = new HashSet<TableInfo.Index>(2);
        _indicesRoadsideServiceForCrash.add(new TableInfo.Index("index_roadside_available_services_for_crash_name", false, Arrays.asList("name"), Arrays.asList("ASC")));
        _indicesRoadsideServiceForCrash.add(new TableInfo.Index("index_roadside_available_services_for_crash_name_crashId", true, Arrays.asList("name", "crashId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoRoadsideServiceForCrash = new TableInfo("roadside_available_services_for_crash", _columnsRoadsideServiceForCrash, _foreignKeysRoadsideServiceForCrash, _indicesRoadsideServiceForCrash);
        final TableInfo _existingRoadsideServiceForCrash = TableInfo.read(_db, "roadside_available_services_for_crash");
        if (!_infoRoadsideServiceForCrash.equals(_existingRoadsideServiceForCrash)) {
          return new RoomOpenHelper.ValidationResult(false, "roadside_available_services_for_crash(com.dratetec.mobilesdk.crash.internal.database.model.RoadsideServiceForCrashEntity).\n Expected:\n" + _infoRoadsideServiceForCrash + "\n Found:\n" + _existingRoadsideServiceForCrash);
        }
        final HashMap<String, TableInfo.Column> _columnsRoadsideServices = new HashMap<String, TableInfo.Column>(2);
        _columnsRoadsideServices.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRoadsideServices.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysRoadsideServices = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesRoadsideServices = new HashSet<TableInfo.Index>(1);
        // The index on name here is declared non-unique, matching the CREATE INDEX without UNIQUE.
        _indicesRoadsideServices.add(new TableInfo.Index("index_roadside_available_services_name", false, Arrays.asList("name"), Arrays.asList("ASC")));
        final TableInfo _infoRoadsideServices = new TableInfo("roadside_available_services", _columnsRoadsideServices, _foreignKeysRoadsideServices, _indicesRoadsideServices);
        final TableInfo _existingRoadsideServices = TableInfo.read(_db, "roadside_available_services");
        if (!_infoRoadsideServices.equals(_existingRoadsideServices)) {
          return new RoomOpenHelper.ValidationResult(false, "roadside_available_services(com.dratetec.mobilesdk.crash.internal.database.model.RoadsideServiceEntity).\n Expected:\n" + _infoRoadsideServices + "\n Found:\n" + _existingRoadsideServices);
        }
        final HashMap<String, TableInfo.Column> _columnsCrashPollingConfiguration = new HashMap<String, TableInfo.Column>(3);
        _columnsCrashPollingConfiguration.put("state", new TableInfo.Column("state", "TEXT", true, 1, null, 1));
        _columnsCrashPollingConfiguration.put("intervalInMillis", new TableInfo.Column("intervalInMillis", "INTEGER", true, 0, null, 1));
        _columnsCrashPollingConfiguration.put("maxTimeInMillis", new TableInfo.Column("maxTimeInMillis", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysCrashPollingConfiguration = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesCrashPollingConfiguration = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCrashPollingConfiguration = new TableInfo("crashPollingConfiguration", _columnsCrashPollingConfiguration, _foreignKeysCrashPollingConfiguration, _indicesCrashPollingConfiguration);
        final TableInfo _existingCrashPollingConfiguration = TableInfo.read(_db, "crashPollingConfiguration");
        if (!_infoCrashPollingConfiguration.equals(_existingCrashPollingConfiguration)) {
          return new RoomOpenHelper.ValidationResult(false, "crashPollingConfiguration(com.dratetec.mobilesdk.crash.internal.database.model.CrashPollingConfigurationEntity).\n Expected:\n" + _infoCrashPollingConfiguration + "\n Found:\n" + _existingCrashPollingConfiguration);
        }
        // Reached only when all six tables match. Room then finishes opening the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7d637864bbb0a57f57a3b17527175de9", "312582ab56afc11d0ff3c5ab5f67faa1");
    // The file name and context come from the configuration passed to this database. The callback
    // makes Room's create, validate and migrate steps run whenever the file is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(pr0Config.context).name(pr0Config.name).callback(_openCallback).build();
    // The SQLite factory from the configuration builds the helper. The file is not opened until a
    // readable or writable database is first requested.
    return pr0Config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views exist, so both maps are empty. Queries observing any of the
    // six named tables are told when writes change them.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "crash","crashSettings","roadside_service_requests","roadside_available_services_for_crash","roadside_available_services","crashPollingConfiguration");
  }

  @Override
  public final void clearAllTables() {
    // Throws if called on the main thread, because deleting and vacuuming can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction, so a failure part way through rolls back and leaves
      // every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `crash`");
      _db.execSQL("DELETE FROM `crashSettings`");
      _db.execSQL("DELETE FROM `roadside_service_requests`");
      _db.execSQL("DELETE FROM `roadside_available_services_for_crash`");
      _db.execSQL("DELETE FROM `roadside_available_services`");
      _db.execSQL("DELETE FROM `crashPollingConfiguration`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction is always closed. The full checkpoint
      // then moves logged pages into the main file before VACUUM shrinks it.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If an outer transaction is still open, the
      // vacuum is skipped and the rows are still deleted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each of the seven DAO types maps to an empty list, so none needs a type converter supplied
    // at build time.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CrashDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RoadsideServiceRequestDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(CrashSettingsDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(CrashPollingConfigurationDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RoadsideAvailableServiceDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(CrashEscalationDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RoadsideServiceForCrashDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed, so Room is given an empty set.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // An empty list: this database contributes no automatic migrations of its own.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public final CrashDao getCrashDao() {
    if (_crashDao != null) {
      return _crashDao;
    } else {
      synchronized(this) {
        if(_crashDao == null) {
          _crashDao = new CrashDaoImpl(this);
        }
        return _crashDao;
      }
    }
  }

  @Override
  public final RoadsideServiceRequestDao getRoadsideServiceRequestDao() {
    if (_roadsideServiceRequestDao != null) {
      return _roadsideServiceRequestDao;
    } else {
      synchronized(this) {
        if(_roadsideServiceRequestDao == null) {
          _roadsideServiceRequestDao = new RoadsideServiceRequestDaoImpl(this);
        }
        return _roadsideServiceRequestDao;
      }
    }
  }

  @Override
  public final CrashSettingsDao getSettingsDao() {
    if (_crashSettingsDao != null) {
      return _crashSettingsDao;
    } else {
      synchronized(this) {
        if(_crashSettingsDao == null) {
          _crashSettingsDao = new CrashSettingsDaoImpl(this);
        }
        return _crashSettingsDao;
      }
    }
  }

  @Override
  public final CrashPollingConfigurationDao getPollingConfigurationDao() {
    if (_crashPollingConfigurationDao != null) {
      return _crashPollingConfigurationDao;
    } else {
      synchronized(this) {
        if(_crashPollingConfigurationDao == null) {
          _crashPollingConfigurationDao = new CrashPollingConfigurationDaoImpl(this);
        }
        return _crashPollingConfigurationDao;
      }
    }
  }

  @Override
  public final RoadsideAvailableServiceDao getRoadsideAvailableServiceDao() {
    if (_roadsideAvailableServiceDao != null) {
      return _roadsideAvailableServiceDao;
    } else {
      synchronized(this) {
        if(_roadsideAvailableServiceDao == null) {
          _roadsideAvailableServiceDao = new RoadsideAvailableServiceDaoImpl(this);
        }
        return _roadsideAvailableServiceDao;
      }
    }
  }

  @Override
  public final CrashEscalationDao getEscalationDao() {
    if (_crashEscalationDao != null) {
      return _crashEscalationDao;
    } else {
      synchronized(this) {
        if(_crashEscalationDao == null) {
          _crashEscalationDao = new CrashEscalationDaoImpl(this);
        }
        return _crashEscalationDao;
      }
    }
  }

  @Override
  public final RoadsideServiceForCrashDao getRoadsideServiceForCrashDao() {
    if (_roadsideServiceForCrashDao != null) {
      return _roadsideServiceForCrashDao;
    } else {
      synchronized(this) {
        if(_roadsideServiceForCrashDao == null) {
          _roadsideServiceForCrashDao = new RoadsideServiceForCrashDaoImpl(this);
        }
        return _roadsideServiceForCrashDao;
      }
    }
  }
}
