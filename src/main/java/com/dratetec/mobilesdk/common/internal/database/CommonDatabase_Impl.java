/*
 * Room implementation of CommonDatabase over four tables: driver_profile, related_driver,
 * notification_preference and vehicle. Each vehicle row references driver_profile by driverId, and
 * deleting the driver row cascades to its vehicles. createOpenHelper builds the SQLite helper,
 * whose delegate creates, drops, opens and validates the version 2 schema when the file is opened.
 * The invalidation tracker watches the same four tables so observers learn of writes.
 * clearAllTables empties every table in one transaction. Each DAO getter lazily creates one
 * implementation bound to this database and shares it across threads.
 */
package com.dratetec.mobilesdk.common.internal.database;

import com.dratetec.mobilesdk.common.internal.DriverProfileDao;
import com.dratetec.mobilesdk.common.internal.DriverProfileDaoImpl;
import com.dratetec.mobilesdk.common.internal.RelatedDriverDao;
import com.dratetec.mobilesdk.common.internal.RelatedDriverDaoImpl;
import com.dratetec.mobilesdk.common.internal.NotificationPreferenceDao;
import com.dratetec.mobilesdk.common.internal.NotificationPreferenceDaoImpl;
import com.dratetec.mobilesdk.common.internal.VehicleDao;
import com.dratetec.mobilesdk.common.internal.VehicleDaoImpl;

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

public final class CommonDatabase_Impl extends CommonDatabase {
  /**
   * Each DAO field is volatile and is written only under this object's monitor. The unlocked read
   * in its getter therefore sees either null or a fully built instance.
   */
  private volatile DriverProfileDao driverProfileDao;

  private volatile RelatedDriverDao relatedDriverDao;

  private volatile NotificationPreferenceDao notificationPreferenceDao;

  private volatile VehicleDao vehicleDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's argument is the schema version. The two hash strings passed after the
    // delegate let Room tell whether an existing file was built from this exact schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // driverId is the primary key. The NOT NULL columns here must stay in step with the
        // notNull flags checked in onValidateSchema, or every open fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `driver_profile` (`driverId` TEXT NOT NULL, `sharedDriverId` TEXT NOT NULL, `policyId` TEXT, `featureSetId` TEXT, `nickname` TEXT, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `phoneNumber` TEXT, `profileImage` TEXT, `creationDate` INTEGER NOT NULL, `companyId` TEXT NOT NULL, `programId` TEXT, `birthDate` INTEGER, `locale` TEXT, `designation` TEXT, `ratingRegion` TEXT, `monitoringPeriodStart` INTEGER, `monitoringPeriodDuration` INTEGER NOT NULL, `enrollmentDate` INTEGER, `enrollmentMode` TEXT, `enrollmentModeUpdated` INTEGER, `enrollmentRecordTimeStamp` INTEGER, `scoreVersion` TEXT, `scoreProvider` TEXT, `trialDurationDays` INTEGER, `zipCode` TEXT, `customData` TEXT NOT NULL, PRIMARY KEY(`driverId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `related_driver` (`sharedDriverId` TEXT NOT NULL, `driverId` TEXT, `policyId` TEXT NOT NULL, `firstName` TEXT, `lastName` TEXT, `birthDate` INTEGER, `phoneNumber` TEXT, `isRegistered` INTEGER NOT NULL, `isOnMultiplePolicies` INTEGER NOT NULL, `lastDriveDate` INTEGER, `monitoringPeriodStart` INTEGER, `creationDate` INTEGER, `designation` TEXT, `customData` TEXT NOT NULL, PRIMARY KEY(`sharedDriverId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `notification_preference` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `enabled` INTEGER NOT NULL)");
        // Deleting a driver_profile row removes its vehicle rows through ON DELETE CASCADE, but
        // only while foreign keys are enabled, and onOpen turns them on for each connection.
        db.execSQL("CREATE TABLE IF NOT EXISTS `vehicle` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `manufacturer` TEXT NOT NULL, `model` TEXT NOT NULL, `year` INTEGER NOT NULL, `driverId` TEXT NOT NULL, FOREIGN KEY(`driverId`) REFERENCES `driver_profile`(`driverId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // This index matches the Index entry that validation expects for vehicle. Changing it here
        // without changing onValidateSchema would make the vehicle check fail.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_vehicle_driverId` ON `vehicle` (`driverId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash that Room reads on later opens to decide whether the
        // on-disk schema matches this code. It must equal the first hash passed to RoomOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0cb710e62f18935df0f9e31de0d65674')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `driver_profile`");
        db.execSQL("DROP TABLE IF EXISTS `related_driver`");
        db.execSQL("DROP TABLE IF EXISTS `notification_preference`");
        db.execSQL("DROP TABLE IF EXISTS `vehicle`");
        // Callbacks run only after all four tables are dropped, so listeners of a destructive
        // migration see the schema already removed.
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // Called after createAllTables when the file is first created, so each registered callback
        // sees the new, empty schema.
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        // SQLite leaves foreign key enforcement off on every new connection, so it is switched on
        // at each open. Without it, the vehicle cascade and reference checks would not apply.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the change tracking that Room uses to notify observers about writes on this
        // connection.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes any full-text-search sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each Column gives the name, declared type, not-null flag, primary key position (1 for
        // the single key column, 0 otherwise), default value and source. For example, driverId is
        // TEXT, not null, position 1, which matches PRIMARY KEY(driverId) in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsDriverProfile = new HashMap<String, TableInfo.Column>(28);
        _columnsDriverProfile.put("driverId", new TableInfo.Column("driverId", "TEXT", true, 1, null, 1));
        _columnsDriverProfile.put("sharedDriverId", new TableInfo.Column("sharedDriverId", "TEXT", true, 0, null, 1));
        _columnsDriverProfile.put("policyId", new TableInfo.Column("policyId", "TEXT", false, 0, null, 1));
        _columnsDriverProfile.put("featureSetId", new TableInfo.Column("featureSetId", "TEXT", false, 0, null, 1));
        _columnsDriverProfile.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, 1));
        _columnsDriverProfile.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
        _columnsDriverProfile.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
        _columnsDriverProfile.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsDriverProfile.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, 1));
        _columnsDriverProfile.put("profileImage", new TableInfo.Column("profileImage", "TEXT", false, 0, null, 1));
        _columnsDriverProfile.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0, null, 1));
        _columnsDriverProfile.put("companyId", new TableInfo.Column("companyId", "TEXT", true, 0, null, 1));
        _columnsDriverProfile.put("programId", new TableInfo.Column("programId", "TEXT", false, 0, null, 1));
        _columnsDriverProfile.put("birthDate", new TableInfo.Column("birthDate", "INTEGER", false, 0, null, 1));
        _columnsDriverProfile.put("locale", new TableInfo.Column("locale", "TEXT", false, 0, null, 1));
        _columnsDriverProfile.put("designation", new TableInfo.Column("designation", "TEXT", false, 0, null, 1));
        _columnsDriverProfile.put("ratingRegion", new TableInfo.Column("ratingRegion", "TEXT", false, 0, null, 1));
        _columnsDriverProfile.put("monitoringPeriodStart", new TableInfo.Column("monitoringPeriodStart", "INTEGER", false, 0, null, 1));
        _columnsDriverProfile.put("monitoringPeriodDuration", new TableInfo.Column("monitoringPeriodDuration", "INTEGER", true, 0, null, 1));
        _columnsDriverProfile.put("enrollmentDate", new TableInfo.Column("enrollmentDate", "INTEGER", false, 0, null, 1));
        _columnsDriverProfile.put("enrollmentMode", new TableInfo.Column("enrollmentMode", "TEXT", false, 0, null, 1));
        _columnsDriverProfile.put("enrollmentModeUpdated", new TableInfo.Column("enrollmentModeUpdated", "INTEGER", false, 0, null, 1));
        _columnsDriverProfile.put("enrollmentRecordTimeStamp", new TableInfo.Column("enrollmentRecordTimeStamp", "INTEGER", false, 0, null, 1));
        _columnsDriverProfile.put("scoreVersion", new TableInfo.Column("scoreVersion", "TEXT", false, 0, null, 1));
        _columnsDriverProfile.put("scoreProvider", new TableInfo.Column("scoreProvider", "TEXT", false, 0, null, 1));
        _columnsDriverProfile.put("trialDurationDays", new TableInfo.Column("trialDurationDays", "INTEGER", false, 0, null, 1));
        _columnsDriverProfile.put("zipCode", new TableInfo.Column("zipCode", "TEXT", false, 0, null, 1));
        _columnsDriverProfile.put("customData", new TableInfo.Column("customData", "TEXT", true, 0, null, 1));
        // driver_profile declares no foreign keys and no indices, so empty sets are the expected
        // state.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDriverProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDriverProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDriverProfile = new TableInfo("driver_profile", _columnsDriverProfile, _foreignKeysDriverProfile, _indicesDriverProfile);
        final TableInfo _existingDriverProfile = TableInfo.read(db, "driver_profile");
        // Validation stops at the first table that differs and returns both the expected and the
        // found layout. Tables after it are not checked.
        if (!_infoDriverProfile.equals(_existingDriverProfile)) {
          return new RoomOpenHelper.ValidationResult(false, "driver_profile(com.dratetec.mobilesdk.common.internal.database.model.DriverProfileEntity).\n"
                  + " Expected:\n" + _infoDriverProfile + "\n"
                  + " Found:\n" + _existingDriverProfile);
        }
        // related_driver is keyed by sharedDriverId, with policyId, isRegistered,
        // isOnMultiplePolicies and customData required; the DDL above uses the same flags.
        final HashMap<String, TableInfo.Column> _columnsRelatedDriver = new HashMap<String, TableInfo.Column>(14);
        _columnsRelatedDriver.put("sharedDriverId", new TableInfo.Column("sharedDriverId", "TEXT", true, 1, null, 1));
        _columnsRelatedDriver.put("driverId", new TableInfo.Column("driverId", "TEXT", false, 0, null, 1));
        _columnsRelatedDriver.put("policyId", new TableInfo.Column("policyId", "TEXT", true, 0, null, 1));
        _columnsRelatedDriver.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
        _columnsRelatedDriver.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
        _columnsRelatedDriver.put("birthDate", new TableInfo.Column("birthDate", "INTEGER", false, 0, null, 1));
        _columnsRelatedDriver.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, 1));
        _columnsRelatedDriver.put("isRegistered", new TableInfo.Column("isRegistered", "INTEGER", true, 0, null, 1));
        _columnsRelatedDriver.put("isOnMultiplePolicies", new TableInfo.Column("isOnMultiplePolicies", "INTEGER", true, 0, null, 1));
        _columnsRelatedDriver.put("lastDriveDate", new TableInfo.Column("lastDriveDate", "INTEGER", false, 0, null, 1));
        _columnsRelatedDriver.put("monitoringPeriodStart", new TableInfo.Column("monitoringPeriodStart", "INTEGER", false, 0, null, 1));
        _columnsRelatedDriver.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", false, 0, null, 1));
        _columnsRelatedDriver.put("designation", new TableInfo.Column("designation", "TEXT", false, 0, null, 1));
        _columnsRelatedDriver.put("customData", new TableInfo.Column("customData", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRelatedDriver = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRelatedDriver = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRelatedDriver = new TableInfo("related_driver", _columnsRelatedDriver, _foreignKeysRelatedDriver, _indicesRelatedDriver);
        final TableInfo _existingRelatedDriver = TableInfo.read(db, "related_driver");
        if (!_infoRelatedDriver.equals(_existingRelatedDriver)) {
          return new RoomOpenHelper.ValidationResult(false, "related_driver(com.dratetec.mobilesdk.common.internal.database.model.RelatedDriverEntity).\n"
                  + " Expected:\n" + _infoRelatedDriver + "\n"
                  + " Found:\n" + _existingRelatedDriver);
        }
        // The AUTOINCREMENT id is the only key, so name and enabled carry position 0.
        final HashMap<String, TableInfo.Column> _columnsNotificationPreference = new HashMap<String, TableInfo.Column>(3);
        _columnsNotificationPreference.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsNotificationPreference.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsNotificationPreference.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationPreference = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationPreference = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationPreference = new TableInfo("notification_preference", _columnsNotificationPreference, _foreignKeysNotificationPreference, _indicesNotificationPreference);
        final TableInfo _existingNotificationPreference = TableInfo.read(db, "notification_preference");
        if (!_infoNotificationPreference.equals(_existingNotificationPreference)) {
          return new RoomOpenHelper.ValidationResult(false, "notification_preference(com.dratetec.mobilesdk.common.internal.database.model.NotificationPreferenceEntity).\n"
                  + " Expected:\n" + _infoNotificationPreference + "\n"
                  + " Found:\n" + _existingNotificationPreference);
        }
        final HashMap<String, TableInfo.Column> _columnsVehicle = new HashMap<String, TableInfo.Column>(5);
        _columnsVehicle.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsVehicle.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", true, 0, null, 1));
        _columnsVehicle.put("model", new TableInfo.Column("model", "TEXT", true, 0, null, 1));
        _columnsVehicle.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
        _columnsVehicle.put("driverId", new TableInfo.Column("driverId", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVehicle = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are referenced table, on-delete action, on-update action, local
        // columns and referenced columns. They mirror ON DELETE CASCADE and ON UPDATE NO ACTION in
        // the vehicle DDL.
        _foreignKeysVehicle.add(new TableInfo.ForeignKey("driver_profile", "CASCADE", "NO ACTION", Arrays.asList("driverId"), Arrays.asList("driverId")));
        final HashSet<TableInfo.Index> _indicesVehicle = new HashSet<TableInfo.Index>(1);
        // A non-unique, ascending index on driverId, the same one createAllTables creates.
        _indicesVehicle.add(new TableInfo.Index("index_vehicle_driverId", false, Arrays.asList("driverId"), Arrays.asList("ASC")));
        final TableInfo _infoVehicle = new TableInfo("vehicle", _columnsVehicle, _foreignKeysVehicle, _indicesVehicle);
        final TableInfo _existingVehicle = TableInfo.read(db, "vehicle");
        if (!_infoVehicle.equals(_existingVehicle)) {
          return new RoomOpenHelper.ValidationResult(false, "vehicle(com.dratetec.mobilesdk.common.internal.database.model.VehicleEntity).\n"
                  + " Expected:\n" + _infoVehicle + "\n"
                  + " Found:\n" + _existingVehicle);
        }
        // Reached only when all four tables match, which lets the open proceed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0cb710e62f18935df0f9e31de0d65674", "ddfc4253cf2746d3e3b9c6670f570155");
    // The helper takes its context, name and factory from the configuration, with the
    // RoomOpenHelper as its callback. Table creation, migration and validation therefore all run
    // when the database is first opened through it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so both maps are empty. The varargs list names every
    // table observers can watch, and a table left out would never signal changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "driver_profile","related_driver","notification_preference","vehicle");
  }

  @Override
  public void clearAllTables() {
    // Clearing runs blocking SQL, so a call from the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Foreign key checks are deferred until commit, so deleting driver_profile before vehicle
      // cannot trip a constraint partway through. By commit both tables are empty and no reference
      // dangles.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `driver_profile`");
      _db.execSQL("DELETE FROM `related_driver`");
      _db.execSQL("DELETE FROM `notification_preference`");
      _db.execSQL("DELETE FROM `vehicle`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if the deletes failed. A full WAL checkpoint moves logged pages into the main
      // file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so compaction is skipped when this call was
      // nested in an outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Every DAO maps to an empty list, so none of them needs a type converter supplied at build
    // time.
    _typeConvertersMap.put(DriverProfileDao.class, Collections.emptyList());
    _typeConvertersMap.put(RelatedDriverDao.class, Collections.emptyList());
    _typeConvertersMap.put(NotificationPreferenceDao.class, Collections.emptyList());
    _typeConvertersMap.put(VehicleDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs(
      ) {
    // No auto-migration specs or auto-migrations exist, so an empty set and an empty list are
    // returned.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  /**
   * Returns the single DriverProfileDaoImpl for this database. Once the field is set, the fast
   * path skips locking. The second null check inside the lock stops two threads that both saw null
   * from building two instances.
   */
  @Override
  public DriverProfileDao getDriverProfileDao() {
    if (driverProfileDao != null) {
      return driverProfileDao;
    } else {
      synchronized(this) {
        if(driverProfileDao == null) {
          driverProfileDao = new DriverProfileDaoImpl(this);
        }
        return driverProfileDao;
      }
    }
  }

  /**
   * Builds and caches a RelatedDriverDaoImpl in relatedDriverDao, using the same double-checked
   * locking as getDriverProfileDao.
   */
  @Override
  public RelatedDriverDao getNotificationPreferenceDao() {
    if (relatedDriverDao != null) {
      return relatedDriverDao;
    } else {
      synchronized(this) {
        if(relatedDriverDao == null) {
          relatedDriverDao = new RelatedDriverDaoImpl(this);
        }
        return relatedDriverDao;
      }
    }
  }

  /**
   * Returns the single NotificationPreferenceDaoImpl, created on the first call under the database
   * lock.
   */
  @Override
  public NotificationPreferenceDao getTripDao() {
    if (notificationPreferenceDao != null) {
      return notificationPreferenceDao;
    } else {
      synchronized(this) {
        if(notificationPreferenceDao == null) {
          notificationPreferenceDao = new NotificationPreferenceDaoImpl(this);
        }
        return notificationPreferenceDao;
      }
    }
  }

  /**
   * Returns the single VehicleDaoImpl, created on the first call. All four getters lock on this
   * same object, so their first creations happen one at a time.
   */
  @Override
  public VehicleDao getEnrollmentDao() {
    if (vehicleDao != null) {
      return vehicleDao;
    } else {
      synchronized(this) {
        if(vehicleDao == null) {
          vehicleDao = new VehicleDaoImpl(this);
        }
        return vehicleDao;
      }
    }
  }
}
