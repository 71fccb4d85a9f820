/*
 * Defines the SQLite schema of the sensor engine's Room database and connects it to Room's
 * open-helper lifecycle. createAllTables builds sixteen data tables plus Room's bookkeeping table,
 * and dropAllTables removes the sixteen data tables. onValidateSchema rebuilds the expected shape
 * of every table in memory and compares it with what SQLite reports for the file on disk. The
 * onCreate, onOpen and dropAllTables hooks pass their events on to the callbacks reached through
 * the SensorEngineDatabase_Impl instance held in the database field; onOpen first hands the opened
 * connection to that instance. Any change to a CREATE statement must be mirrored in the matching
 * TableInfo block, or onValidateSchema reports a mismatch.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.util.TableInfo;

/**
 * As a RoomOpenHelper.Delegate, this class does not decide when its hooks run; Room does. For a
 * new file Room calls createAllTables and then onCreate. For an upgrade it calls onPreMigrate,
 * then the migrations, then onValidateSchema and onPostMigrate. For a destructive reset it calls
 * dropAllTables and then createAllTables. onOpen runs each time a connection opens.
 */
public final class SensorEngineSchemaCallback extends RoomOpenHelper.Delegate {
  /**
   * The database object whose callback lists every hook below reads, and to which onOpen hands the
   * open connection. It is final, so it is fixed at construction and the same instance serves
   * every hook.
   */
  public final SensorEngineDatabase_Impl database;

  /**
   * Takes the database object that owns the callback lists; it must not be null, because every
   * lifecycle hook other than the schema and migration ones calls static accessors on it.
   */
  public SensorEngineSchemaCallback(SensorEngineDatabase_Impl database) {
    // 17 is the schema version handed to the Delegate constructor, which RoomOpenHelper uses as
    // the SQLite user version. Raising it without matching migrations, or changing the tables
    // without raising it, leaves the stored schema and the expected schema out of step.
    super(17);
    this.database = database;
  }

  /**
   * Room calls this on a brand new database file, and again after dropAllTables during a
   * destructive reset. Every statement uses IF NOT EXISTS, so a repeated call leaves existing
   * tables and their rows in place instead of failing.
   */
  @Override
  public final void createAllTables(final SupportSQLiteDatabase db) {
    // Each data table ends with an id declared INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite hands
    // out ids that only grow. With rows 1, 2 and 3 stored and row 3 deleted, the next insert gets
    // 4, not 3. Column order in these statements is the physical order, but onValidateSchema
    // compares columns by name, so reordering them here changes nothing for validation.
    db.execSQL("CREATE TABLE IF NOT EXISTS `AccelerometerData` (`time_unix_epoch` INTEGER NOT NULL, `accel_x` REAL NOT NULL, `accel_y` REAL NOT NULL, `accel_z` REAL NOT NULL, `tracking_state` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    // The validation message below names ActivityRecognitionData as the entity class for this
    // table. SQLite and TableInfo.read go only by the table name ActivityData, so the class name
    // affects nothing but the error text.
    db.execSQL("CREATE TABLE IF NOT EXISTS `ActivityData` (`tracking_config_version` TEXT NOT NULL, `predictions` TEXT NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `tracking_state` TEXT NOT NULL, `battery_level` REAL NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    // Stores a start time and an end time, each next to an encoded form, all NOT NULL INTEGER.
    // Unlike most tables, it has no tracking_state column.
    db.execSQL("CREATE TABLE IF NOT EXISTS `CollectOnlyPeriodData` (`start_time` INTEGER NOT NULL, `encoded_start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `encoded_end_time` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    // The widest table, with 39 columns. Only push_id, push_name and push_notification_config_id
    // lack NOT NULL, so every other column needs a value on insert or SQLite rejects the row. id
    // sits in the middle of the column list rather than at the end; SQLite still treats an INTEGER
    // PRIMARY KEY as the rowid wherever it appears.
    db.execSQL("CREATE TABLE IF NOT EXISTS `HeartbeatData` (`app_version` TEXT NOT NULL, `bar` INTEGER NOT NULL, `battery_level` REAL NOT NULL, `reason` TEXT NOT NULL, `powered` INTEGER NOT NULL, `low_power_mode` INTEGER NOT NULL, `app_usage_perm` INTEGER NOT NULL, `activity_perm` INTEGER NOT NULL, `bluetooth_perm` INTEGER NOT NULL, `gps_loc` INTEGER NOT NULL, `user_notify` INTEGER NOT NULL, `phone_call_perm` INTEGER NOT NULL, `sms_perm` INTEGER NOT NULL, `wifi_loc` INTEGER NOT NULL, `push_enabled` INTEGER NOT NULL, `sdk_version` TEXT NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `time_zone` INTEGER NOT NULL, `tracking_state` TEXT NOT NULL, `tracking_config_version` TEXT NOT NULL, `push_id` TEXT, `push_name` TEXT, `push_notification_config_id` TEXT, `os_version` TEXT NOT NULL, `device_model` TEXT NOT NULL, `device_type` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gps_crash_enabled` INTEGER NOT NULL, `enhanced_trip_data_enabled` INTEGER NOT NULL, `hard_brake_alert_enabled` INTEGER NOT NULL, `battery_optimization_disabled` INTEGER NOT NULL, `auto_perm_removal` INTEGER NOT NULL, `sdk_mode` TEXT NOT NULL, `standby_state` INTEGER NOT NULL, `location_accuracy` INTEGER NOT NULL, `versions` TEXT NOT NULL, `pipeline_config` TEXT NOT NULL, `fe_java_sensor_collection` INTEGER NOT NULL, `ext_drive_detector` INTEGER NOT NULL)");
    // Every identifier is wrapped in backticks, which lets names such as values and type stand as
    // column names even though they match SQL words.
    db.execSQL("CREATE TABLE IF NOT EXISTS `EventData` (`type` TEXT NOT NULL, `values` TEXT NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    // exit_distance and the ten geofence_center_* and geofence_trigger_* columns are the only
    // nullable ones, eleven in all. A row can therefore be stored without center or trigger
    // positions. onValidateSchema builds exactly these eleven with notNull false.
    db.execSQL("CREATE TABLE IF NOT EXISTS `GeofenceData` (`geofence_id` TEXT NOT NULL, `radius` REAL NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `battery_level` REAL NOT NULL, `exit_reason` TEXT NOT NULL, `exit_distance` REAL, `tracking_state` TEXT NOT NULL, `type` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `geofence_center_latitude` REAL, `geofence_center_longitude` REAL, `geofence_center_horizontal_accuracy` REAL, `geofence_center_speed` REAL, `geofence_center_source` TEXT, `geofence_trigger_latitude` REAL, `geofence_trigger_longitude` REAL, `geofence_trigger_horizontal_accuracy` REAL, `geofence_trigger_speed` REAL, `geofence_trigger_source` TEXT)");
    // GravityData has the same layout as AccelerometerData and UserAccelerationData, column for
    // column, including the accel_x, accel_y and accel_z names. The three tables differ only in
    // their table name.
    db.execSQL("CREATE TABLE IF NOT EXISTS `GravityData` (`time_unix_epoch` INTEGER NOT NULL, `accel_x` REAL NOT NULL, `accel_y` REAL NOT NULL, `accel_z` REAL NOT NULL, `tracking_state` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    // The same six-column shape as the acceleration tables, with gyro_x, gyro_y and gyro_z in
    // place of the accel_* columns.
    db.execSQL("CREATE TABLE IF NOT EXISTS `GyroscopeData` (`time_unix_epoch` INTEGER NOT NULL, `gyro_x` REAL NOT NULL, `gyro_y` REAL NOT NULL, `gyro_z` REAL NOT NULL, `tracking_state` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    // Pairs a TEXT type with an INTEGER value and also keeps a time_zone next to the epoch time.
    // All six columns are NOT NULL.
    db.execSQL("CREATE TABLE IF NOT EXISTS `InfractionData` (`time_unix_epoch` INTEGER NOT NULL, `time_zone` INTEGER NOT NULL, `type` TEXT NOT NULL, `value` INTEGER NOT NULL, `tracking_state` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    // All 18 columns are NOT NULL, including altitude, course and vertical_accuracy. Any row
    // written here must carry a number for each of them, even when the reading lacks one.
    db.execSQL("CREATE TABLE IF NOT EXISTS `LocationData` (`altitude` REAL NOT NULL, `battery_level` REAL NOT NULL, `course` REAL NOT NULL, `horizontal_accuracy` REAL NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `powered` INTEGER NOT NULL, `speed` REAL NOT NULL, `source` TEXT NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `time_zone` INTEGER NOT NULL, `vertical_accuracy` REAL NOT NULL, `wifi_state` INTEGER NOT NULL, `audio_context` TEXT NOT NULL, `network` TEXT NOT NULL, `tracking_config_version` TEXT NOT NULL, `tracking_state` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    // Holds raw mag_* values next to bias_* values, with computed_bias and accuracy stored as
    // INTEGER. Eleven columns, all NOT NULL.
    db.execSQL("CREATE TABLE IF NOT EXISTS `MagnetometerData` (`accuracy` INTEGER NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `bias_x` REAL NOT NULL, `bias_y` REAL NOT NULL, `bias_z` REAL NOT NULL, `mag_x` REAL NOT NULL, `mag_y` REAL NOT NULL, `mag_z` REAL NOT NULL, `computed_bias` INTEGER NOT NULL, `tracking_state` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    // The smallest sensor table: one REAL reading plus time, tracking_state and id.
    db.execSQL("CREATE TABLE IF NOT EXISTS `PressureData` (`time_unix_epoch` INTEGER NOT NULL, `pressure` REAL NOT NULL, `tracking_state` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    // Four REAL components q_w, q_x, q_y and q_z, in that order, plus the shared time and state
    // columns.
    db.execSQL("CREATE TABLE IF NOT EXISTS `QuaternionData` (`time_unix_epoch` INTEGER NOT NULL, `q_w` REAL NOT NULL, `q_x` REAL NOT NULL, `q_y` REAL NOT NULL, `q_z` REAL NOT NULL, `tracking_state` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    // Keeps two INTEGER times, reported_time and time_unix_epoch, side by side, together with
    // battery_level.
    db.execSQL("CREATE TABLE IF NOT EXISTS `SignificantMotionData` (`reported_time` INTEGER NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `battery_level` REAL NOT NULL, `tracking_state` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    // Its geofence_* columns are all NOT NULL, unlike the nullable center and trigger columns of
    // GeofenceData. A state row therefore always needs a full geofence position and radius.
    db.execSQL("CREATE TABLE IF NOT EXISTS `StateData` (`battery_level` REAL NOT NULL, `geofence_horizontal_accuracy` REAL NOT NULL, `geofence_latitude` REAL NOT NULL, `geofence_longitude` REAL NOT NULL, `geofence_radius` REAL NOT NULL, `reason` TEXT NOT NULL, `tracking_state` TEXT NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    // The last data table, and the last one that both dropAllTables and onValidateSchema cover.
    db.execSQL("CREATE TABLE IF NOT EXISTS `UserAccelerationData` (`time_unix_epoch` INTEGER NOT NULL, `accel_x` REAL NOT NULL, `accel_y` REAL NOT NULL, `accel_z` REAL NOT NULL, `tracking_state` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    // Room's own bookkeeping table, created in the same pass as the data tables. It holds a single
    // row keyed by id 42.
    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // INSERT OR REPLACE overwrites the row with id 42 instead of adding a second one, so repeated
    // runs still leave one row. Room reads this hash when a connection opens and compares it with
    // the hash it expects. The hash, the CREATE statements above and onValidateSchema must
    // therefore change together.
    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2f765463b6de84a260fd083856d92acd')");
  }

  /**
   * Room uses this when it resets the database destructively instead of migrating it, and then
   * calls createAllTables to rebuild. The sixteen data tables are dropped together with all their
   * rows. room_master_table is not dropped here; createAllTables later overwrites its single row.
   */
  @Override
  public final void dropAllTables(final SupportSQLiteDatabase db) {
    // IF EXISTS lets each statement succeed even when the file lacks that table, so the whole list
    // runs without throwing.
    db.execSQL("DROP TABLE IF EXISTS `AccelerometerData`");
    db.execSQL("DROP TABLE IF EXISTS `ActivityData`");
    db.execSQL("DROP TABLE IF EXISTS `CollectOnlyPeriodData`");
    db.execSQL("DROP TABLE IF EXISTS `HeartbeatData`");
    db.execSQL("DROP TABLE IF EXISTS `EventData`");
    db.execSQL("DROP TABLE IF EXISTS `GeofenceData`");
    db.execSQL("DROP TABLE IF EXISTS `GravityData`");
    db.execSQL("DROP TABLE IF EXISTS `GyroscopeData`");
    db.execSQL("DROP TABLE IF EXISTS `InfractionData`");
    db.execSQL("DROP TABLE IF EXISTS `LocationData`");
    db.execSQL("DROP TABLE IF EXISTS `MagnetometerData`");
    db.execSQL("DROP TABLE IF EXISTS `PressureData`");
    db.execSQL("DROP TABLE IF EXISTS `QuaternionData`");
    db.execSQL("DROP TABLE IF EXISTS `SignificantMotionData`");
    db.execSQL("DROP TABLE IF EXISTS `StateData`");
    db.execSQL("DROP TABLE IF EXISTS `UserAccelerationData`");
    // Registered callbacks hear of the reset only after every table is gone, and each receives
    // onDestructiveMigration with the same db. The null check reads callbacksOf, the count comes
    // from callbackListOf, and the elements come from registeredCallbacksOf. Indexes run from 0 to
    // that count minus one, and each element is cast to RoomDatabase.Callback.
    if (SensorEngineDatabase_Impl.callbacksOf(this.database) != null) {
      // _size is read once before the loop, so a callback added to the list while the loop runs is
      // not visited.
      int _size = SensorEngineDatabase_Impl.callbackListOf(this.database).size();
      for (int _i = 0; _i < _size; _i++) {
        ((RoomDatabase.Callback) SensorEngineDatabase_Impl.registeredCallbacksOf(this.database).get(_i)).onDestructiveMigration(db);
      }
    }
  }

  /**
   * Called after createAllTables when Room has created a new database file. It only passes the
   * event to the registered callbacks in list order, so those callbacks run when every table
   * already exists and can insert starting rows.
   */
  @Override
  public final void onCreate(final SupportSQLiteDatabase db) {
    // The same pattern as dropAllTables: null-check one accessor, take the size from a second, and
    // index a third, each element cast to RoomDatabase.Callback. If the first accessor returns
    // null, no callback is told of the creation.
    if (SensorEngineDatabase_Impl.databaseCallbacksOf(this.database) != null) {
      int _size = SensorEngineDatabase_Impl.roomCallbacksOf(this.database).size();
      for (int _i = 0; _i < _size; _i++) {
        ((RoomDatabase.Callback) SensorEngineDatabase_Impl.callbacksFor(this.database).get(_i)).onCreate(db);
      }
    }
  }

  /**
   * Runs each time a connection opens, including right after onCreate or after a migration.
   */
  @Override
  public final void onOpen(final SupportSQLiteDatabase db) {
    // The open handle goes to the database object first and the invalidation tracker is set up
    // second. The callbacks' onOpen runs only after both steps have received db, so callbacks see
    // the database after this setup has happened.
    SensorEngineDatabase_Impl.setDatabase(this.database, db);
    SensorEngineDatabase_Impl.initInvalidationTracker(this.database, db);
    // Callbacks are taken in list order from index 0. Their count is fixed before the loop starts,
    // as in the other two forwarding hooks.
    if (SensorEngineDatabase_Impl.callbackListFor(this.database) != null) {
      int _size = SensorEngineDatabase_Impl.registeredCallbacksFor(this.database).size();
      for (int _i = 0; _i < _size; _i++) {
        ((RoomDatabase.Callback) SensorEngineDatabase_Impl.databaseCallbacksFor(this.database).get(_i)).onOpen(db);
      }
    }
  }

  /**
   * Runs before Room applies migrations. DBUtil.dropFtsSyncTriggers removes the FTS content-sync
   * triggers Room keeps, so migrations can change tables without them in the way. None of the
   * tables created in createAllTables is an FTS table.
   */
  @Override
  public final void onPreMigrate(final SupportSQLiteDatabase db) {
    DBUtil.dropFtsSyncTriggers(db);
  }

  /**
   * No post-migration step: createAllTables defines no views or FTS tables whose triggers would
   * need rebuilding after migrations have run.
   */
  @Override
  public final void onPostMigrate(final SupportSQLiteDatabase db) {
  }

  /**
   * Checks each table in the same order as createAllTables and returns at the first mismatch. If
   * several tables differ, the message names only the first. For each table it builds an expected
   * TableInfo from a column map with empty foreign-key and index sets, reads the live shape with
   * TableInfo.read, and compares the two with equals. RoomOpenHelper turns a false result into an
   * exception carrying the message.
   */
  @Override
  public final RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
    // The map's initial capacity equals the column count, here 6. Each Column gives the name, the
    // declared type, the NOT NULL flag and the primary key position. id gets position 1 as the
    // only key column; every other column gets 0.
    final HashMap<String, TableInfo.Column> _columnsAccelerometerData = new HashMap<String, TableInfo.Column>(6);
    _columnsAccelerometerData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
    _columnsAccelerometerData.put("accel_x", new TableInfo.Column("accel_x", "REAL", true, 0, null, 1));
    _columnsAccelerometerData.put("accel_y", new TableInfo.Column("accel_y", "REAL", true, 0, null, 1));
    _columnsAccelerometerData.put("accel_z", new TableInfo.Column("accel_z", "REAL", true, 0, null, 1));
    _columnsAccelerometerData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
    _columnsAccelerometerData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    // No table declares foreign keys or indices, so both sets are empty for every table. equals
    // compares the foreign-key sets as well, so a foreign key present on the live table would fail
    // validation.
    final HashSet<TableInfo.ForeignKey> _foreignKeysAccelerometerData = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesAccelerometerData = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoAccelerometerData = new TableInfo("AccelerometerData", _columnsAccelerometerData, _foreignKeysAccelerometerData, _indicesAccelerometerData);
    // TableInfo.read takes the table's shape from SQLite's own description of the file on disk. A
    // missing table yields no columns, so it fails against the six expected here.
    final TableInfo _existingAccelerometerData = TableInfo.read(db, "AccelerometerData");
    // The column maps are compared whole, so an extra column on disk fails as surely as a missing
    // one. So does a column that differs in type, NOT NULL flag or key position.
    if (!_infoAccelerometerData.equals(_existingAccelerometerData)) {
      // The message gives the table name, then the entity class in parentheses, then the expected
      // and found shapes. Each part sits on its own line because of the \n breaks, for example
      // AccelerometerData(...AccelerometerData). then Expected: then Found:.
      return new RoomOpenHelper.ValidationResult(false, "AccelerometerData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData).\n"
              + " Expected:\n" + _infoAccelerometerData + "\n"
              + " Found:\n" + _existingAccelerometerData);
    }
    // Five NOT NULL value columns plus id, matching the CREATE statement; tracking_config_version
    // and predictions are TEXT, and battery_level is REAL.
    final HashMap<String, TableInfo.Column> _columnsActivityData = new HashMap<String, TableInfo.Column>(6);
    _columnsActivityData.put("tracking_config_version", new TableInfo.Column("tracking_config_version", "TEXT", true, 0, null, 1));
    _columnsActivityData.put("predictions", new TableInfo.Column("predictions", "TEXT", true, 0, null, 1));
    _columnsActivityData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
    _columnsActivityData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
    _columnsActivityData.put("battery_level", new TableInfo.Column("battery_level", "REAL", true, 0, null, 1));
    _columnsActivityData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    final HashSet<TableInfo.ForeignKey> _foreignKeysActivityData = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesActivityData = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoActivityData = new TableInfo("ActivityData", _columnsActivityData, _foreignKeysActivityData, _indicesActivityData);
    final TableInfo _existingActivityData = TableInfo.read(db, "ActivityData");
    if (!_infoActivityData.equals(_existingActivityData)) {
      // The class named in this text differs from the table name. Only the text uses it; the
      // comparison above works on the table name alone.
      return new RoomOpenHelper.ValidationResult(false, "ActivityData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData).\n"
              + " Expected:\n" + _infoActivityData + "\n"
              + " Found:\n" + _existingActivityData);
    }
    // Five columns, all NOT NULL INTEGER, with id as the key. A column added to this table needs
    // both a CREATE change and a new entry here.
    final HashMap<String, TableInfo.Column> _columnsCollectOnlyPeriodData = new HashMap<String, TableInfo.Column>(5);
    _columnsCollectOnlyPeriodData.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
    _columnsCollectOnlyPeriodData.put("encoded_start_time", new TableInfo.Column("encoded_start_time", "INTEGER", true, 0, null, 1));
    _columnsCollectOnlyPeriodData.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, 1));
    _columnsCollectOnlyPeriodData.put("encoded_end_time", new TableInfo.Column("encoded_end_time", "INTEGER", true, 0, null, 1));
    _columnsCollectOnlyPeriodData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    final HashSet<TableInfo.ForeignKey> _foreignKeysCollectOnlyPeriodData = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesCollectOnlyPeriodData = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoCollectOnlyPeriodData = new TableInfo("CollectOnlyPeriodData", _columnsCollectOnlyPeriodData, _foreignKeysCollectOnlyPeriodData, _indicesCollectOnlyPeriodData);
    final TableInfo _existingCollectOnlyPeriodData = TableInfo.read(db, "CollectOnlyPeriodData");
    if (!_infoCollectOnlyPeriodData.equals(_existingCollectOnlyPeriodData)) {
      // The entity class in this message lives in a collectonly package rather than
      // collectors.model; as with every message, the path is only text.
      return new RoomOpenHelper.ValidationResult(false, "CollectOnlyPeriodData(com.dratetec.mobilesdk.sensorengine.internal.collectonly.CollectOnlyPeriodData).\n"
              + " Expected:\n" + _infoCollectOnlyPeriodData + "\n"
              + " Found:\n" + _existingCollectOnlyPeriodData);
    }
    // The capacity of 39 matches the 39 puts that follow. Every entry must exist in the live table
    // with the same name, type, NOT NULL flag and key position.
    final HashMap<String, TableInfo.Column> _columnsHeartbeatData = new HashMap<String, TableInfo.Column>(39);
    _columnsHeartbeatData.put("app_version", new TableInfo.Column("app_version", "TEXT", true, 0, null, 1));
    _columnsHeartbeatData.put("bar", new TableInfo.Column("bar", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("battery_level", new TableInfo.Column("battery_level", "REAL", true, 0, null, 1));
    _columnsHeartbeatData.put("reason", new TableInfo.Column("reason", "TEXT", true, 0, null, 1));
    _columnsHeartbeatData.put("powered", new TableInfo.Column("powered", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("low_power_mode", new TableInfo.Column("low_power_mode", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("app_usage_perm", new TableInfo.Column("app_usage_perm", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("activity_perm", new TableInfo.Column("activity_perm", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("bluetooth_perm", new TableInfo.Column("bluetooth_perm", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("gps_loc", new TableInfo.Column("gps_loc", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("user_notify", new TableInfo.Column("user_notify", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("phone_call_perm", new TableInfo.Column("phone_call_perm", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("sms_perm", new TableInfo.Column("sms_perm", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("wifi_loc", new TableInfo.Column("wifi_loc", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("push_enabled", new TableInfo.Column("push_enabled", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("sdk_version", new TableInfo.Column("sdk_version", "TEXT", true, 0, null, 1));
    _columnsHeartbeatData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("time_zone", new TableInfo.Column("time_zone", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
    _columnsHeartbeatData.put("tracking_config_version", new TableInfo.Column("tracking_config_version", "TEXT", true, 0, null, 1));
    // These three columns are the only HeartbeatData columns built with notNull false. They mirror
    // the three TEXT columns that have no NOT NULL in createAllTables.
    _columnsHeartbeatData.put("push_id", new TableInfo.Column("push_id", "TEXT", false, 0, null, 1));
    _columnsHeartbeatData.put("push_name", new TableInfo.Column("push_name", "TEXT", false, 0, null, 1));
    _columnsHeartbeatData.put("push_notification_config_id", new TableInfo.Column("push_notification_config_id", "TEXT", false, 0, null, 1));
    _columnsHeartbeatData.put("os_version", new TableInfo.Column("os_version", "TEXT", true, 0, null, 1));
    _columnsHeartbeatData.put("device_model", new TableInfo.Column("device_model", "TEXT", true, 0, null, 1));
    _columnsHeartbeatData.put("device_type", new TableInfo.Column("device_type", "TEXT", true, 0, null, 1));
    // id is put in the middle of the map, matching its place in the CREATE statement. HashMap
    // keeps no order, so where it is put has no effect on the comparison.
    _columnsHeartbeatData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    _columnsHeartbeatData.put("gps_crash_enabled", new TableInfo.Column("gps_crash_enabled", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("enhanced_trip_data_enabled", new TableInfo.Column("enhanced_trip_data_enabled", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("hard_brake_alert_enabled", new TableInfo.Column("hard_brake_alert_enabled", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("battery_optimization_disabled", new TableInfo.Column("battery_optimization_disabled", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("auto_perm_removal", new TableInfo.Column("auto_perm_removal", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("sdk_mode", new TableInfo.Column("sdk_mode", "TEXT", true, 0, null, 1));
    _columnsHeartbeatData.put("standby_state", new TableInfo.Column("standby_state", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("location_accuracy", new TableInfo.Column("location_accuracy", "INTEGER", true, 0, null, 1));
    _columnsHeartbeatData.put("versions", new TableInfo.Column("versions", "TEXT", true, 0, null, 1));
    _columnsHeartbeatData.put("pipeline_config", new TableInfo.Column("pipeline_config", "TEXT", true, 0, null, 1));
    _columnsHeartbeatData.put("fe_java_sensor_collection", new TableInfo.Column("fe_java_sensor_collection", "INTEGER", true, 0, null, 1));
    // The last HeartbeatData column. A column added to the entity must be added both here and in
    // the CREATE statement, and the capacity above kept in step.
    _columnsHeartbeatData.put("ext_drive_detector", new TableInfo.Column("ext_drive_detector", "INTEGER", true, 0, null, 1));
    final HashSet<TableInfo.ForeignKey> _foreignKeysHeartbeatData = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesHeartbeatData = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoHeartbeatData = new TableInfo("HeartbeatData", _columnsHeartbeatData, _foreignKeysHeartbeatData, _indicesHeartbeatData);
    final TableInfo _existingHeartbeatData = TableInfo.read(db, "HeartbeatData");
    if (!_infoHeartbeatData.equals(_existingHeartbeatData)) {
      return new RoomOpenHelper.ValidationResult(false, "HeartbeatData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData).\n"
              + " Expected:\n" + _infoHeartbeatData + "\n"
              + " Found:\n" + _existingHeartbeatData);
    }
    // Four columns, all NOT NULL, with no tracking_state column; the keys type and values are
    // plain strings here and need no quoting.
    final HashMap<String, TableInfo.Column> _columnsEventData = new HashMap<String, TableInfo.Column>(4);
    _columnsEventData.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
    _columnsEventData.put("values", new TableInfo.Column("values", "TEXT", true, 0, null, 1));
    _columnsEventData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
    _columnsEventData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    final HashSet<TableInfo.ForeignKey> _foreignKeysEventData = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesEventData = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoEventData = new TableInfo("EventData", _columnsEventData, _foreignKeysEventData, _indicesEventData);
    final TableInfo _existingEventData = TableInfo.read(db, "EventData");
    if (!_infoEventData.equals(_existingEventData)) {
      return new RoomOpenHelper.ValidationResult(false, "EventData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData).\n"
              + " Expected:\n" + _infoEventData + "\n"
              + " Found:\n" + _existingEventData);
    }
    // The capacity of 19 matches the nineteen columns of GeofenceData, eleven of which are built
    // nullable below.
    final HashMap<String, TableInfo.Column> _columnsGeofenceData = new HashMap<String, TableInfo.Column>(19);
    _columnsGeofenceData.put("geofence_id", new TableInfo.Column("geofence_id", "TEXT", true, 0, null, 1));
    _columnsGeofenceData.put("radius", new TableInfo.Column("radius", "REAL", true, 0, null, 1));
    _columnsGeofenceData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
    _columnsGeofenceData.put("battery_level", new TableInfo.Column("battery_level", "REAL", true, 0, null, 1));
    _columnsGeofenceData.put("exit_reason", new TableInfo.Column("exit_reason", "TEXT", true, 0, null, 1));
    // The first column built with notNull false, matching exit_distance REAL without NOT NULL in
    // the CREATE statement.
    _columnsGeofenceData.put("exit_distance", new TableInfo.Column("exit_distance", "REAL", false, 0, null, 1));
    _columnsGeofenceData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
    _columnsGeofenceData.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
    _columnsGeofenceData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    // From here the center and trigger groups are all built with notNull false, ten columns in
    // all. A NOT NULL added to any of them in createAllTables without changing this flag would
    // fail validation.
    _columnsGeofenceData.put("geofence_center_latitude", new TableInfo.Column("geofence_center_latitude", "REAL", false, 0, null, 1));
    _columnsGeofenceData.put("geofence_center_longitude", new TableInfo.Column("geofence_center_longitude", "REAL", false, 0, null, 1));
    _columnsGeofenceData.put("geofence_center_horizontal_accuracy", new TableInfo.Column("geofence_center_horizontal_accuracy", "REAL", false, 0, null, 1));
    _columnsGeofenceData.put("geofence_center_speed", new TableInfo.Column("geofence_center_speed", "REAL", false, 0, null, 1));
    _columnsGeofenceData.put("geofence_center_source", new TableInfo.Column("geofence_center_source", "TEXT", false, 0, null, 1));
    _columnsGeofenceData.put("geofence_trigger_latitude", new TableInfo.Column("geofence_trigger_latitude", "REAL", false, 0, null, 1));
    _columnsGeofenceData.put("geofence_trigger_longitude", new TableInfo.Column("geofence_trigger_longitude", "REAL", false, 0, null, 1));
    _columnsGeofenceData.put("geofence_trigger_horizontal_accuracy", new TableInfo.Column("geofence_trigger_horizontal_accuracy", "REAL", false, 0, null, 1));
    _columnsGeofenceData.put("geofence_trigger_speed", new TableInfo.Column("geofence_trigger_speed", "REAL", false, 0, null, 1));
    _columnsGeofenceData.put("geofence_trigger_source", new TableInfo.Column("geofence_trigger_source", "TEXT", false, 0, null, 1));
    final HashSet<TableInfo.ForeignKey> _foreignKeysGeofenceData = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesGeofenceData = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoGeofenceData = new TableInfo("GeofenceData", _columnsGeofenceData, _foreignKeysGeofenceData, _indicesGeofenceData);
    final TableInfo _existingGeofenceData = TableInfo.read(db, "GeofenceData");
    if (!_infoGeofenceData.equals(_existingGeofenceData)) {
      return new RoomOpenHelper.ValidationResult(false, "GeofenceData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData).\n"
              + " Expected:\n" + _infoGeofenceData + "\n"
              + " Found:\n" + _existingGeofenceData);
    }
    // The same entries as the AccelerometerData block, under the table name GravityData.
    final HashMap<String, TableInfo.Column> _columnsGravityData = new HashMap<String, TableInfo.Column>(6);
    _columnsGravityData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
    _columnsGravityData.put("accel_x", new TableInfo.Column("accel_x", "REAL", true, 0, null, 1));
    _columnsGravityData.put("accel_y", new TableInfo.Column("accel_y", "REAL", true, 0, null, 1));
    _columnsGravityData.put("accel_z", new TableInfo.Column("accel_z", "REAL", true, 0, null, 1));
    _columnsGravityData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
    _columnsGravityData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    final HashSet<TableInfo.ForeignKey> _foreignKeysGravityData = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesGravityData = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoGravityData = new TableInfo("GravityData", _columnsGravityData, _foreignKeysGravityData, _indicesGravityData);
    final TableInfo _existingGravityData = TableInfo.read(db, "GravityData");
    if (!_infoGravityData.equals(_existingGravityData)) {
      return new RoomOpenHelper.ValidationResult(false, "GravityData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData).\n"
              + " Expected:\n" + _infoGravityData + "\n"
              + " Found:\n" + _existingGravityData);
    }
    // Six columns; it differs from the acceleration blocks only in the gyro_* keys.
    final HashMap<String, TableInfo.Column> _columnsGyroscopeData = new HashMap<String, TableInfo.Column>(6);
    _columnsGyroscopeData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
    _columnsGyroscopeData.put("gyro_x", new TableInfo.Column("gyro_x", "REAL", true, 0, null, 1));
    _columnsGyroscopeData.put("gyro_y", new TableInfo.Column("gyro_y", "REAL", true, 0, null, 1));
    _columnsGyroscopeData.put("gyro_z", new TableInfo.Column("gyro_z", "REAL", true, 0, null, 1));
    _columnsGyroscopeData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
    _columnsGyroscopeData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    final HashSet<TableInfo.ForeignKey> _foreignKeysGyroscopeData = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesGyroscopeData = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoGyroscopeData = new TableInfo("GyroscopeData", _columnsGyroscopeData, _foreignKeysGyroscopeData, _indicesGyroscopeData);
    final TableInfo _existingGyroscopeData = TableInfo.read(db, "GyroscopeData");
    if (!_infoGyroscopeData.equals(_existingGyroscopeData)) {
      return new RoomOpenHelper.ValidationResult(false, "GyroscopeData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData).\n"
              + " Expected:\n" + _infoGyroscopeData + "\n"
              + " Found:\n" + _existingGyroscopeData);
    }
    // Six NOT NULL columns; value and time_zone are INTEGER, type and tracking_state are TEXT.
    final HashMap<String, TableInfo.Column> _columnsInfractionData = new HashMap<String, TableInfo.Column>(6);
    _columnsInfractionData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
    _columnsInfractionData.put("time_zone", new TableInfo.Column("time_zone", "INTEGER", true, 0, null, 1));
    _columnsInfractionData.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
    _columnsInfractionData.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, 1));
    _columnsInfractionData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
    _columnsInfractionData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    final HashSet<TableInfo.ForeignKey> _foreignKeysInfractionData = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesInfractionData = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoInfractionData = new TableInfo("InfractionData", _columnsInfractionData, _foreignKeysInfractionData, _indicesInfractionData);
    final TableInfo _existingInfractionData = TableInfo.read(db, "InfractionData");
    if (!_infoInfractionData.equals(_existingInfractionData)) {
      return new RoomOpenHelper.ValidationResult(false, "InfractionData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData).\n"
              + " Expected:\n" + _infoInfractionData + "\n"
              + " Found:\n" + _existingInfractionData);
    }
    // Capacity 18 for eighteen columns, all notNull true; only id has a nonzero key position.
    final HashMap<String, TableInfo.Column> _columnsLocationData = new HashMap<String, TableInfo.Column>(18);
    _columnsLocationData.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, null, 1));
    _columnsLocationData.put("battery_level", new TableInfo.Column("battery_level", "REAL", true, 0, null, 1));
    _columnsLocationData.put("course", new TableInfo.Column("course", "REAL", true, 0, null, 1));
    _columnsLocationData.put("horizontal_accuracy", new TableInfo.Column("horizontal_accuracy", "REAL", true, 0, null, 1));
    _columnsLocationData.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
    _columnsLocationData.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
    _columnsLocationData.put("powered", new TableInfo.Column("powered", "INTEGER", true, 0, null, 1));
    _columnsLocationData.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, 1));
    _columnsLocationData.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, 1));
    _columnsLocationData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
    _columnsLocationData.put("time_zone", new TableInfo.Column("time_zone", "INTEGER", true, 0, null, 1));
    _columnsLocationData.put("vertical_accuracy", new TableInfo.Column("vertical_accuracy", "REAL", true, 0, null, 1));
    _columnsLocationData.put("wifi_state", new TableInfo.Column("wifi_state", "INTEGER", true, 0, null, 1));
    _columnsLocationData.put("audio_context", new TableInfo.Column("audio_context", "TEXT", true, 0, null, 1));
    _columnsLocationData.put("network", new TableInfo.Column("network", "TEXT", true, 0, null, 1));
    _columnsLocationData.put("tracking_config_version", new TableInfo.Column("tracking_config_version", "TEXT", true, 0, null, 1));
    _columnsLocationData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
    _columnsLocationData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    final HashSet<TableInfo.ForeignKey> _foreignKeysLocationData = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesLocationData = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoLocationData = new TableInfo("LocationData", _columnsLocationData, _foreignKeysLocationData, _indicesLocationData);
    final TableInfo _existingLocationData = TableInfo.read(db, "LocationData");
    if (!_infoLocationData.equals(_existingLocationData)) {
      return new RoomOpenHelper.ValidationResult(false, "LocationData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData).\n"
              + " Expected:\n" + _infoLocationData + "\n"
              + " Found:\n" + _existingLocationData);
    }
    // Eleven columns; accuracy and computed_bias are INTEGER, and the six mag_* and bias_* columns
    // are REAL.
    final HashMap<String, TableInfo.Column> _columnsMagnetometerData = new HashMap<String, TableInfo.Column>(11);
    _columnsMagnetometerData.put("accuracy", new TableInfo.Column("accuracy", "INTEGER", true, 0, null, 1));
    _columnsMagnetometerData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
    _columnsMagnetometerData.put("bias_x", new TableInfo.Column("bias_x", "REAL", true, 0, null, 1));
    _columnsMagnetometerData.put("bias_y", new TableInfo.Column("bias_y", "REAL", true, 0, null, 1));
    _columnsMagnetometerData.put("bias_z", new TableInfo.Column("bias_z", "REAL", true, 0, null, 1));
    _columnsMagnetometerData.put("mag_x", new TableInfo.Column("mag_x", "REAL", true, 0, null, 1));
    _columnsMagnetometerData.put("mag_y", new TableInfo.Column("mag_y", "REAL", true, 0, null, 1));
    _columnsMagnetometerData.put("mag_z", new TableInfo.Column("mag_z", "REAL", true, 0, null, 1));
    _columnsMagnetometerData.put("computed_bias", new TableInfo.Column("computed_bias", "INTEGER", true, 0, null, 1));
    _columnsMagnetometerData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
    _columnsMagnetometerData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    final HashSet<TableInfo.ForeignKey> _foreignKeysMagnetometerData = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesMagnetometerData = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoMagnetometerData = new TableInfo("MagnetometerData", _columnsMagnetometerData, _foreignKeysMagnetometerData, _indicesMagnetometerData);
    final TableInfo _existingMagnetometerData = TableInfo.read(db, "MagnetometerData");
    if (!_infoMagnetometerData.equals(_existingMagnetometerData)) {
      return new RoomOpenHelper.ValidationResult(false, "MagnetometerData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData).\n"
              + " Expected:\n" + _infoMagnetometerData + "\n"
              + " Found:\n" + _existingMagnetometerData);
    }
    // Four columns; pressure is the only REAL value.
    final HashMap<String, TableInfo.Column> _columnsPressureData = new HashMap<String, TableInfo.Column>(4);
    _columnsPressureData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
    _columnsPressureData.put("pressure", new TableInfo.Column("pressure", "REAL", true, 0, null, 1));
    _columnsPressureData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
    _columnsPressureData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    final HashSet<TableInfo.ForeignKey> _foreignKeysPressureData = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesPressureData = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoPressureData = new TableInfo("PressureData", _columnsPressureData, _foreignKeysPressureData, _indicesPressureData);
    final TableInfo _existingPressureData = TableInfo.read(db, "PressureData");
    if (!_infoPressureData.equals(_existingPressureData)) {
      return new RoomOpenHelper.ValidationResult(false, "PressureData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData).\n"
              + " Expected:\n" + _infoPressureData + "\n"
              + " Found:\n" + _existingPressureData);
    }
    // Seven columns, with the quaternion components all REAL and NOT NULL.
    final HashMap<String, TableInfo.Column> _columnsQuaternionData = new HashMap<String, TableInfo.Column>(7);
    _columnsQuaternionData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
    _columnsQuaternionData.put("q_w", new TableInfo.Column("q_w", "REAL", true, 0, null, 1));
    _columnsQuaternionData.put("q_x", new TableInfo.Column("q_x", "REAL", true, 0, null, 1));
    _columnsQuaternionData.put("q_y", new TableInfo.Column("q_y", "REAL", true, 0, null, 1));
    _columnsQuaternionData.put("q_z", new TableInfo.Column("q_z", "REAL", true, 0, null, 1));
    _columnsQuaternionData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
    _columnsQuaternionData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    final HashSet<TableInfo.ForeignKey> _foreignKeysQuaternionData = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesQuaternionData = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoQuaternionData = new TableInfo("QuaternionData", _columnsQuaternionData, _foreignKeysQuaternionData, _indicesQuaternionData);
    final TableInfo _existingQuaternionData = TableInfo.read(db, "QuaternionData");
    if (!_infoQuaternionData.equals(_existingQuaternionData)) {
      return new RoomOpenHelper.ValidationResult(false, "QuaternionData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData).\n"
              + " Expected:\n" + _infoQuaternionData + "\n"
              + " Found:\n" + _existingQuaternionData);
    }
    // Five columns; reported_time and time_unix_epoch are both INTEGER and both required.
    final HashMap<String, TableInfo.Column> _columnsSignificantMotionData = new HashMap<String, TableInfo.Column>(5);
    _columnsSignificantMotionData.put("reported_time", new TableInfo.Column("reported_time", "INTEGER", true, 0, null, 1));
    _columnsSignificantMotionData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
    _columnsSignificantMotionData.put("battery_level", new TableInfo.Column("battery_level", "REAL", true, 0, null, 1));
    _columnsSignificantMotionData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
    _columnsSignificantMotionData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    final HashSet<TableInfo.ForeignKey> _foreignKeysSignificantMotionData = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesSignificantMotionData = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoSignificantMotionData = new TableInfo("SignificantMotionData", _columnsSignificantMotionData, _foreignKeysSignificantMotionData, _indicesSignificantMotionData);
    final TableInfo _existingSignificantMotionData = TableInfo.read(db, "SignificantMotionData");
    if (!_infoSignificantMotionData.equals(_existingSignificantMotionData)) {
      return new RoomOpenHelper.ValidationResult(false, "SignificantMotionData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData).\n"
              + " Expected:\n" + _infoSignificantMotionData + "\n"
              + " Found:\n" + _existingSignificantMotionData);
    }
    // Nine columns; the four geofence_* values and the radius are all required here, unlike in
    // GeofenceData.
    final HashMap<String, TableInfo.Column> _columnsStateData = new HashMap<String, TableInfo.Column>(9);
    _columnsStateData.put("battery_level", new TableInfo.Column("battery_level", "REAL", true, 0, null, 1));
    _columnsStateData.put("geofence_horizontal_accuracy", new TableInfo.Column("geofence_horizontal_accuracy", "REAL", true, 0, null, 1));
    _columnsStateData.put("geofence_latitude", new TableInfo.Column("geofence_latitude", "REAL", true, 0, null, 1));
    _columnsStateData.put("geofence_longitude", new TableInfo.Column("geofence_longitude", "REAL", true, 0, null, 1));
    _columnsStateData.put("geofence_radius", new TableInfo.Column("geofence_radius", "REAL", true, 0, null, 1));
    _columnsStateData.put("reason", new TableInfo.Column("reason", "TEXT", true, 0, null, 1));
    _columnsStateData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
    _columnsStateData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
    _columnsStateData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    final HashSet<TableInfo.ForeignKey> _foreignKeysStateData = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesStateData = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoStateData = new TableInfo("StateData", _columnsStateData, _foreignKeysStateData, _indicesStateData);
    final TableInfo _existingStateData = TableInfo.read(db, "StateData");
    if (!_infoStateData.equals(_existingStateData)) {
      return new RoomOpenHelper.ValidationResult(false, "StateData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData).\n"
              + " Expected:\n" + _infoStateData + "\n"
              + " Found:\n" + _existingStateData);
    }
    // The last table checked; when it matches, every table created in createAllTables has passed.
    final HashMap<String, TableInfo.Column> _columnsUserAccelerationData = new HashMap<String, TableInfo.Column>(6);
    _columnsUserAccelerationData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
    _columnsUserAccelerationData.put("accel_x", new TableInfo.Column("accel_x", "REAL", true, 0, null, 1));
    _columnsUserAccelerationData.put("accel_y", new TableInfo.Column("accel_y", "REAL", true, 0, null, 1));
    _columnsUserAccelerationData.put("accel_z", new TableInfo.Column("accel_z", "REAL", true, 0, null, 1));
    _columnsUserAccelerationData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
    _columnsUserAccelerationData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    final HashSet<TableInfo.ForeignKey> _foreignKeysUserAccelerationData = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesUserAccelerationData = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoUserAccelerationData = new TableInfo("UserAccelerationData", _columnsUserAccelerationData, _foreignKeysUserAccelerationData, _indicesUserAccelerationData);
    final TableInfo _existingUserAccelerationData = TableInfo.read(db, "UserAccelerationData");
    if (!_infoUserAccelerationData.equals(_existingUserAccelerationData)) {
      return new RoomOpenHelper.ValidationResult(false, "UserAccelerationData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData).\n"
              + " Expected:\n" + _infoUserAccelerationData + "\n"
              + " Found:\n" + _existingUserAccelerationData);
    }
    // Reached only when all sixteen comparisons matched. The message is null because there is
    // nothing to report.
    return new RoomOpenHelper.ValidationResult(true, null);
  }
}
