/*
 * Defines the Room database implementation that creates, validates, opens and clears the SQLite
 * schema behind trips, trip events, trip locations, trip event summaries, discounts, a base
 * discount and driving scores. createOpenHelper wires a RoomOpenHelper delegate into the
 * configured SQLite open helper factory, so table creation, destructive drops, opening and schema
 * validation all run through that delegate's callbacks. createInvalidationTracker registers the
 * same nine tables so observers are told about writes to them. The four DAO accessors each lazily
 * build one store object bound to this database and cache it in a volatile field. clearAllTables
 * empties every table in a single transaction, then checkpoints and vacuums the file.
 */
package com.dratetec.mobilesdk.ubi.internal.database;

import com.dratetec.mobilesdk.ubi.internal.DiscountDao_Impl;
import com.dratetec.mobilesdk.ubi.internal.DiscountItemStore;
import com.dratetec.mobilesdk.ubi.internal.DiscountStore;
import com.dratetec.mobilesdk.ubi.internal.DrivingScoreDao;
import com.dratetec.mobilesdk.ubi.internal.DrivingScoreStore;
import com.dratetec.mobilesdk.ubi.internal.BaseDiscountDao;
import com.dratetec.mobilesdk.ubi.internal.TripDao;
import com.dratetec.mobilesdk.ubi.internal.TripDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class UbiDatabase_Impl extends UbiDatabase {
    /**
     * Per-instance cache of the four store objects, filled on first use by the accessor methods at
     * the end of the class; volatile lets the unsynchronized fast-path read see an object fully
     * built by another thread.
     */
    private volatile TripDao _tripDao;
    private volatile DiscountStore _discountDao;
    private volatile DiscountItemStore _baseDiscountDao;
    private volatile DrivingScoreStore _drivingScoreDao;

    /**
     * Builds the SQLite open helper for this database: the delegate below supplies DDL, callbacks
     * and validation, and the factory from the configuration turns the name, context and callback
     * into the concrete helper that Room later opens.
     */
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 5 is passed to the delegate; RoomOpenHelper compares it and the first
        // hash string with what is stored in the file to decide between create, upgrade or
        // validation, and the second hash is the older-format identity it also accepts.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // trips uses a TEXT id as its sole primary key; every other column is NOT NULL,
                // including the flattened start_ and end_ city, country and state columns, so
                // inserts must supply all of them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `trips` (`id` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `operatorModePrediction` TEXT NOT NULL, `operatorModeCorrection` TEXT NOT NULL, `transitModePrediction` TEXT NOT NULL, `transitModeCorrection` TEXT NOT NULL, `didPassengerUseDriversPhone` INTEGER NOT NULL, `distanceInMeters` REAL NOT NULL, `isFocusedDrive` INTEGER NOT NULL, `isLowBatteryRecording` INTEGER NOT NULL, `customData` TEXT NOT NULL, `start_city` TEXT NOT NULL, `start_country` TEXT NOT NULL, `start_state` TEXT NOT NULL, `end_city` TEXT NOT NULL, `end_country` TEXT NOT NULL, `end_state` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // startLocationId and endTime are the only nullable columns here; tripId is a
                // plain column with no foreign key to trips, so removing a trip does not remove
                // its events through SQLite.
                db.execSQL("CREATE TABLE IF NOT EXISTS `trip_events` (`eventId` TEXT NOT NULL, `tripId` TEXT NOT NULL, `startLocationId` TEXT, `type` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER, PRIMARY KEY(`eventId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `trip_locations` (`locationId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `speed` REAL NOT NULL, `timeAsUnixEpoch` REAL NOT NULL, PRIMARY KEY(`locationId`))");
                // Join table linking events to locations; its composite primary key blocks
                // duplicate pairs, and each side cascades on delete, so removing an event or a
                // location removes its link rows. DEFERRABLE INITIALLY DEFERRED postpones the key
                // checks until commit, letting a transaction insert links before their parent
                // rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS `trip_events_x_trip_locations` (`eventId` TEXT NOT NULL, `locationId` TEXT NOT NULL, PRIMARY KEY(`eventId`, `locationId`), FOREIGN KEY(`eventId`) REFERENCES `trip_events`(`eventId`) ON UPDATE NO ACTION ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED, FOREIGN KEY(`locationId`) REFERENCES `trip_locations`(`locationId`) ON UPDATE NO ACTION ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED)");
                // The composite key (eventId, locationId) already serves lookups by eventId as its
                // leading column; this index covers lookups and cascade deletes keyed by
                // locationId alone.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_trip_events_x_trip_locations_locationId` ON `trip_events_x_trip_locations` (`locationId`)");
                // Same pattern as the event join table, but tying trips(id) to trip locations;
                // deleting a trip cascades only to these link rows, not to the trip_locations rows
                // themselves.
                db.execSQL("CREATE TABLE IF NOT EXISTS `trip_x_trip_locations` (`tripId` TEXT NOT NULL, `locationId` TEXT NOT NULL, PRIMARY KEY(`tripId`, `locationId`), FOREIGN KEY(`tripId`) REFERENCES `trips`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED, FOREIGN KEY(`locationId`) REFERENCES `trip_locations`(`locationId`) ON UPDATE NO ACTION ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_trip_x_trip_locations_locationId` ON `trip_x_trip_locations` (`locationId`)");
                // AUTOINCREMENT gives each summary row a new integer id that is not reused after
                // deletes; tripId has no foreign key, so summaries survive deletion of their trip.
                db.execSQL("CREATE TABLE IF NOT EXISTS `trip_event_summary` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tripId` TEXT NOT NULL, `eventType` TEXT NOT NULL, `summary` INTEGER NOT NULL)");
                // effectiveDate is the primary key, so at most one discount row exists per
                // effective date; endDate, discountAmount and discountRate may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `discounts` (`effectiveDate` INTEGER NOT NULL, `endDate` INTEGER, `discountAmount` TEXT, `discountRate` TEXT, `customData` TEXT NOT NULL, PRIMARY KEY(`effectiveDate`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `base_discount` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `baseDiscount` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `driving_scores` (`driverId` TEXT NOT NULL, `overallScore` TEXT, `subScores` TEXT NOT NULL, `isRelatedDriver` INTEGER NOT NULL, PRIMARY KEY(`driverId`))");
                // Room's bookkeeping table; INSERT OR REPLACE on a fixed id keeps exactly one row
                // holding the schema identity hash that later opens compare against.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7392dffc8358b25e8f17322213612acb')");
            }

            // Runs when Room falls back to a destructive migration: each table is dropped, then
            // every registered callback gets onDestructiveMigration so app code can react to the
            // lost data.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `trips`");
                db.execSQL("DROP TABLE IF EXISTS `trip_events`");
                db.execSQL("DROP TABLE IF EXISTS `trip_locations`");
                db.execSQL("DROP TABLE IF EXISTS `trip_events_x_trip_locations`");
                db.execSQL("DROP TABLE IF EXISTS `trip_x_trip_locations`");
                db.execSQL("DROP TABLE IF EXISTS `trip_event_summary`");
                db.execSQL("DROP TABLE IF EXISTS `discounts`");
                db.execSQL("DROP TABLE IF EXISTS `base_discount`");
                db.execSQL("DROP TABLE IF EXISTS `driving_scores`");
                // mCallbacks is inherited from the Room base class and is null when no callbacks
                // were added to the builder, so each loop here and below is guarded.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            // Called once after createAllTables on a brand-new file; it only forwards to
            // registered callbacks, in registration order.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the open connection in the base class before anything else so later
                // base-class calls in this method and in callbacks can use it.
                mDatabase = db;
                db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up the invalidation tracker's bookkeeping on this connection; it must run
                // after the connection is stored and before callbacks so observers work from the
                // first query.
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes any full-text-search sync triggers before migrations run so they do not
                // fire against tables a migration is reshaping.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Compares the expected shape of each table with what TableInfo.read finds in the
            // file, in table order from trips to driving_scores, and returns a failed result at
            // the first mismatch with both descriptions in the message; RoomOpenHelper raises an
            // error on a failed result instead of opening.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Capacity 18 matches the column count. Each Column takes name, affinity, NOT NULL
                // flag, position in the primary key (0 means not part of it) and default value; a
                // flag that differs from the file, such as a nullable startTime, makes the table
                // compare unequal.
                final HashMap<String, TableInfo.Column> _columnsTrips = new HashMap<String, TableInfo.Column>(18);
                _columnsTrips.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsTrips.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
                _columnsTrips.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, 1));
                _columnsTrips.put("operatorModePrediction", new TableInfo.Column("operatorModePrediction", "TEXT", true, 0, null, 1));
                _columnsTrips.put("operatorModeCorrection", new TableInfo.Column("operatorModeCorrection", "TEXT", true, 0, null, 1));
                _columnsTrips.put("transitModePrediction", new TableInfo.Column("transitModePrediction", "TEXT", true, 0, null, 1));
                _columnsTrips.put("transitModeCorrection", new TableInfo.Column("transitModeCorrection", "TEXT", true, 0, null, 1));
                _columnsTrips.put("didPassengerUseDriversPhone", new TableInfo.Column("didPassengerUseDriversPhone", "INTEGER", true, 0, null, 1));
                _columnsTrips.put("distanceInMeters", new TableInfo.Column("distanceInMeters", "REAL", true, 0, null, 1));
                _columnsTrips.put("isFocusedDrive", new TableInfo.Column("isFocusedDrive", "INTEGER", true, 0, null, 1));
                _columnsTrips.put("isLowBatteryRecording", new TableInfo.Column("isLowBatteryRecording", "INTEGER", true, 0, null, 1));
                _columnsTrips.put("customData", new TableInfo.Column("customData", "TEXT", true, 0, null, 1));
                _columnsTrips.put("start_city", new TableInfo.Column("start_city", "TEXT", true, 0, null, 1));
                _columnsTrips.put("start_country", new TableInfo.Column("start_country", "TEXT", true, 0, null, 1));
                _columnsTrips.put("start_state", new TableInfo.Column("start_state", "TEXT", true, 0, null, 1));
                _columnsTrips.put("end_city", new TableInfo.Column("end_city", "TEXT", true, 0, null, 1));
                _columnsTrips.put("end_country", new TableInfo.Column("end_country", "TEXT", true, 0, null, 1));
                _columnsTrips.put("end_state", new TableInfo.Column("end_state", "TEXT", true, 0, null, 1));
                // Both sets are empty because trips declares no foreign keys or extra indices;
                // TableInfo equality includes these sets, so an index added to the file without
                // updating this set fails validation.
                final HashSet<TableInfo.ForeignKey> _foreignKeysTrips = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTrips = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTrips = new TableInfo("trips", _columnsTrips, _foreignKeysTrips, _indicesTrips);
                final TableInfo _existingTrips = TableInfo.read(db, "trips");
                if (!_infoTrips.equals(_existingTrips)) {
                    return new RoomOpenHelper.ValidationResult(false, "trips(com.dratetec.mobilesdk.ubi.internal.database.model.TripEntity).\n"
                            + " Expected:\n" + _infoTrips + "\n"
                            + " Found:\n" + _existingTrips);
                }
                final HashMap<String, TableInfo.Column> _columnsTripEvents = new HashMap<String, TableInfo.Column>(6);
                _columnsTripEvents.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 1, null, 1));
                _columnsTripEvents.put("tripId", new TableInfo.Column("tripId", "TEXT", true, 0, null, 1));
                // false here matches the nullable startLocationId in the DDL; flipping either side
                // alone makes trip_events fail validation.
                _columnsTripEvents.put("startLocationId", new TableInfo.Column("startLocationId", "TEXT", false, 0, null, 1));
                _columnsTripEvents.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsTripEvents.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
                _columnsTripEvents.put("endTime", new TableInfo.Column("endTime", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTripEvents = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTripEvents = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTripEvents = new TableInfo("trip_events", _columnsTripEvents, _foreignKeysTripEvents, _indicesTripEvents);
                final TableInfo _existingTripEvents = TableInfo.read(db, "trip_events");
                if (!_infoTripEvents.equals(_existingTripEvents)) {
                    return new RoomOpenHelper.ValidationResult(false, "trip_events(com.dratetec.mobilesdk.ubi.internal.database.model.TripEventEntity).\n"
                            + " Expected:\n" + _infoTripEvents + "\n"
                            + " Found:\n" + _existingTripEvents);
                }
                final HashMap<String, TableInfo.Column> _columnsTripLocations = new HashMap<String, TableInfo.Column>(5);
                _columnsTripLocations.put("locationId", new TableInfo.Column("locationId", "TEXT", true, 1, null, 1));
                _columnsTripLocations.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsTripLocations.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsTripLocations.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, 1));
                _columnsTripLocations.put("timeAsUnixEpoch", new TableInfo.Column("timeAsUnixEpoch", "REAL", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTripLocations = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTripLocations = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTripLocations = new TableInfo("trip_locations", _columnsTripLocations, _foreignKeysTripLocations, _indicesTripLocations);
                final TableInfo _existingTripLocations = TableInfo.read(db, "trip_locations");
                if (!_infoTripLocations.equals(_existingTripLocations)) {
                    return new RoomOpenHelper.ValidationResult(false, "trip_locations(com.dratetec.mobilesdk.ubi.internal.database.model.TripLocationEntity).\n"
                            + " Expected:\n" + _infoTripLocations + "\n"
                            + " Found:\n" + _existingTripLocations);
                }
                final HashMap<String, TableInfo.Column> _columnsTripEventsXTripLocations = new HashMap<String, TableInfo.Column>(2);
                // Key positions 1 and 2 encode the composite primary key order (eventId,
                // locationId); swapping them would no longer match the PRIMARY KEY clause in the
                // DDL.
                _columnsTripEventsXTripLocations.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 1, null, 1));
                _columnsTripEventsXTripLocations.put("locationId", new TableInfo.Column("locationId", "TEXT", true, 2, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTripEventsXTripLocations = new HashSet<TableInfo.ForeignKey>(2);
                // Arguments are referenced table, ON DELETE action, ON UPDATE action, local
                // columns and referenced columns, mirroring the CASCADE and NO ACTION clauses in
                // the CREATE statement.
                _foreignKeysTripEventsXTripLocations.add(new TableInfo.ForeignKey("trip_events", "CASCADE", "NO ACTION",Arrays.asList("eventId"), Arrays.asList("eventId")));
                _foreignKeysTripEventsXTripLocations.add(new TableInfo.ForeignKey("trip_locations", "CASCADE", "NO ACTION",Arrays.asList("locationId"), Arrays.asList("locationId")));
                final HashSet<TableInfo.Index> _indicesTripEventsXTripLocations = new HashSet<TableInfo.Index>(1);
                // Non-unique index on locationId with ascending order, matching the CREATE INDEX
                // statement by name as well as columns.
                _indicesTripEventsXTripLocations.add(new TableInfo.Index("index_trip_events_x_trip_locations_locationId", false, Arrays.asList("locationId"), Arrays.asList("ASC")));
                final TableInfo _infoTripEventsXTripLocations = new TableInfo("trip_events_x_trip_locations", _columnsTripEventsXTripLocations, _foreignKeysTripEventsXTripLocations, _indicesTripEventsXTripLocations);
                final TableInfo _existingTripEventsXTripLocations = TableInfo.read(db, "trip_events_x_trip_locations");
                if (!_infoTripEventsXTripLocations.equals(_existingTripEventsXTripLocations)) {
                    return new RoomOpenHelper.ValidationResult(false, "trip_events_x_trip_locations(com.dratetec.mobilesdk.ubi.internal.database.model.TripEventLocationCrossRef).\n"
                            + " Expected:\n" + _infoTripEventsXTripLocations + "\n"
                            + " Found:\n" + _existingTripEventsXTripLocations);
                }
                final HashMap<String, TableInfo.Column> _columnsTripXTripLocations = new HashMap<String, TableInfo.Column>(2);
                _columnsTripXTripLocations.put("tripId", new TableInfo.Column("tripId", "TEXT", true, 1, null, 1));
                _columnsTripXTripLocations.put("locationId", new TableInfo.Column("locationId", "TEXT", true, 2, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTripXTripLocations = new HashSet<TableInfo.ForeignKey>(2);
                // Here the local column tripId maps to a differently named parent column,
                // trips.id, so the two column lists differ.
                _foreignKeysTripXTripLocations.add(new TableInfo.ForeignKey("trips", "CASCADE", "NO ACTION",Arrays.asList("tripId"), Arrays.asList("id")));
                _foreignKeysTripXTripLocations.add(new TableInfo.ForeignKey("trip_locations", "CASCADE", "NO ACTION",Arrays.asList("locationId"), Arrays.asList("locationId")));
                final HashSet<TableInfo.Index> _indicesTripXTripLocations = new HashSet<TableInfo.Index>(1);
                _indicesTripXTripLocations.add(new TableInfo.Index("index_trip_x_trip_locations_locationId", false, Arrays.asList("locationId"), Arrays.asList("ASC")));
                final TableInfo _infoTripXTripLocations = new TableInfo("trip_x_trip_locations", _columnsTripXTripLocations, _foreignKeysTripXTripLocations, _indicesTripXTripLocations);
                final TableInfo _existingTripXTripLocations = TableInfo.read(db, "trip_x_trip_locations");
                if (!_infoTripXTripLocations.equals(_existingTripXTripLocations)) {
                    return new RoomOpenHelper.ValidationResult(false, "trip_x_trip_locations(com.dratetec.mobilesdk.ubi.internal.database.model.TripLocationCrossRef).\n"
                            + " Expected:\n" + _infoTripXTripLocations + "\n"
                            + " Found:\n" + _existingTripXTripLocations);
                }
                final HashMap<String, TableInfo.Column> _columnsTripEventSummary = new HashMap<String, TableInfo.Column>(4);
                // The autoincrement id is INTEGER and the first key column; SQLite reports it as
                // NOT NULL, which is why the flag is true.
                _columnsTripEventSummary.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTripEventSummary.put("tripId", new TableInfo.Column("tripId", "TEXT", true, 0, null, 1));
                _columnsTripEventSummary.put("eventType", new TableInfo.Column("eventType", "TEXT", true, 0, null, 1));
                _columnsTripEventSummary.put("summary", new TableInfo.Column("summary", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTripEventSummary = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTripEventSummary = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTripEventSummary = new TableInfo("trip_event_summary", _columnsTripEventSummary, _foreignKeysTripEventSummary, _indicesTripEventSummary);
                final TableInfo _existingTripEventSummary = TableInfo.read(db, "trip_event_summary");
                if (!_infoTripEventSummary.equals(_existingTripEventSummary)) {
                    return new RoomOpenHelper.ValidationResult(false, "trip_event_summary(com.dratetec.mobilesdk.ubi.internal.database.model.TripEventSummaryEntity).\n"
                            + " Expected:\n" + _infoTripEventSummary + "\n"
                            + " Found:\n" + _existingTripEventSummary);
                }
                final HashMap<String, TableInfo.Column> _columnsDiscounts = new HashMap<String, TableInfo.Column>(5);
                // effectiveDate is the sole primary key column, position 1, stored as INTEGER.
                _columnsDiscounts.put("effectiveDate", new TableInfo.Column("effectiveDate", "INTEGER", true, 1, null, 1));
                _columnsDiscounts.put("endDate", new TableInfo.Column("endDate", "INTEGER", false, 0, null, 1));
                _columnsDiscounts.put("discountAmount", new TableInfo.Column("discountAmount", "TEXT", false, 0, null, 1));
                _columnsDiscounts.put("discountRate", new TableInfo.Column("discountRate", "TEXT", false, 0, null, 1));
                _columnsDiscounts.put("customData", new TableInfo.Column("customData", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDiscounts = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDiscounts = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDiscounts = new TableInfo("discounts", _columnsDiscounts, _foreignKeysDiscounts, _indicesDiscounts);
                final TableInfo _existingDiscounts = TableInfo.read(db, "discounts");
                if (!_infoDiscounts.equals(_existingDiscounts)) {
                    return new RoomOpenHelper.ValidationResult(false, "discounts(com.dratetec.mobilesdk.ubi.internal.database.model.DiscountEntity).\n"
                            + " Expected:\n" + _infoDiscounts + "\n"
                            + " Found:\n" + _existingDiscounts);
                }
                final HashMap<String, TableInfo.Column> _columnsBaseDiscount = new HashMap<String, TableInfo.Column>(2);
                // base_discount has just the autoincrement key and one nullable TEXT column.
                _columnsBaseDiscount.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsBaseDiscount.put("baseDiscount", new TableInfo.Column("baseDiscount", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBaseDiscount = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBaseDiscount = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBaseDiscount = new TableInfo("base_discount", _columnsBaseDiscount, _foreignKeysBaseDiscount, _indicesBaseDiscount);
                final TableInfo _existingBaseDiscount = TableInfo.read(db, "base_discount");
                if (!_infoBaseDiscount.equals(_existingBaseDiscount)) {
                    return new RoomOpenHelper.ValidationResult(false, "base_discount(com.dratetec.mobilesdk.ubi.internal.database.model.BaseDiscountEntity).\n"
                            + " Expected:\n" + _infoBaseDiscount + "\n"
                            + " Found:\n" + _existingBaseDiscount);
                }
                final HashMap<String, TableInfo.Column> _columnsDrivingScores = new HashMap<String, TableInfo.Column>(4);
                // driverId is the TEXT key, so writing a score for an existing driverId collides
                // with the existing row rather than adding a second one.
                _columnsDrivingScores.put("driverId", new TableInfo.Column("driverId", "TEXT", true, 1, null, 1));
                _columnsDrivingScores.put("overallScore", new TableInfo.Column("overallScore", "TEXT", false, 0, null, 1));
                _columnsDrivingScores.put("subScores", new TableInfo.Column("subScores", "TEXT", true, 0, null, 1));
                _columnsDrivingScores.put("isRelatedDriver", new TableInfo.Column("isRelatedDriver", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDrivingScores = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDrivingScores = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDrivingScores = new TableInfo("driving_scores", _columnsDrivingScores, _foreignKeysDrivingScores, _indicesDrivingScores);
                final TableInfo _existingDrivingScores = TableInfo.read(db, "driving_scores");
                if (!_infoDrivingScores.equals(_existingDrivingScores)) {
                    return new RoomOpenHelper.ValidationResult(false, "driving_scores(com.dratetec.mobilesdk.ubi.internal.database.model.DrivingScoreEntity).\n"
                            + " Expected:\n" + _infoDrivingScores + "\n"
                            + " Found:\n" + _existingDrivingScores);
                }
                // Reached only if all nine tables matched their expected shape.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "7392dffc8358b25e8f17322213612acb", "d0d495bcae8e662c5e68c9437fc4dd5f");
        // A null name in the configuration yields an in-memory database; otherwise it is the file
        // name the factory opens.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(_openCallback)
            .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Lists every table whose writes should notify observers; the two maps are empty because the
     * schema has no shadow tables for full-text search and no views.
     */
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "trips","trip_events","trip_locations","trip_events_x_trip_locations","trip_x_trip_locations","trip_event_summary","discounts","base_discount","driving_scores");
    }

    /**
     * Deletes every row in all nine tables but keeps the schema; it refuses to run on the main
     * thread because it blocks on disk work.
     */
    @Override
    public final void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Defers foreign key checks until commit, so deleting parents such as trips before the
            // join tables cannot fail midway; the cascades and the later join-table deletes leave
            // nothing dangling by commit time.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `trips`");
            _db.execSQL("DELETE FROM `trip_events`");
            _db.execSQL("DELETE FROM `trip_locations`");
            _db.execSQL("DELETE FROM `trip_events_x_trip_locations`");
            _db.execSQL("DELETE FROM `trip_x_trip_locations`");
            _db.execSQL("DELETE FROM `trip_event_summary`");
            _db.execSQL("DELETE FROM `discounts`");
            _db.execSQL("DELETE FROM `base_discount`");
            _db.execSQL("DELETE FROM `driving_scores`");
            // Only marks success; the deletes commit in the finally block, and if any statement
            // throws, endTransaction rolls all of them back.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A FULL checkpoint copies write-ahead log content into the main file so the following
            // VACUUM can shrink it; the returned cursor is closed at once because only the side
            // effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction; if the caller had an outer transaction open,
            // endTransaction leaves it open and the vacuum is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Maps each DAO interface to the type converter classes it requires; every list is empty, so
     * none of these DAOs needs a converter supplied to the builder.
     */
    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(TripDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(DiscountStore.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(DiscountItemStore.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(DrivingScoreStore.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    /**
     * Returns an empty set because this database declares no auto-migration specs to be supplied
     * through the builder.
     */
    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * Supplies no auto-migrations, so moving away from schema version 5 depends on migrations or
     * fallback settings in the configuration.
     */
    @Override
    public final List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    /**
     * Double-checked lazy init: a non-null cached TripDao is returned without locking; otherwise
     * the check is repeated under the database lock so only one TripDaoImpl is ever built per
     * database instance.
     */
    @Override
    public final TripDao baseDiscountDao() {
        if (_tripDao != null) {
            return _tripDao;
        } else {
            synchronized(this) {
                if(_tripDao == null) {
                    _tripDao = new TripDaoImpl(this);
                }
                return _tripDao;
            }
        }
    }

    /**
     * Same lazy, lock-guarded pattern, caching a single DiscountDao_Impl as the DiscountStore for
     * this database.
     */
    @Override
    public final DiscountStore discountDao() {
        if (_discountDao != null) {
            return _discountDao;
        } else {
            synchronized(this) {
                if(_discountDao == null) {
                    _discountDao = new DiscountDao_Impl(this);
                }
                return _discountDao;
            }
        }
    }

    /**
     * Same pattern, caching a single BaseDiscountDao in _baseDiscountDao and returning it as the
     * DiscountItemStore.
     */
    @Override
    public final DiscountItemStore tripDao() {
        if (_baseDiscountDao != null) {
            return _baseDiscountDao;
        } else {
            synchronized(this) {
                if(_baseDiscountDao == null) {
                    _baseDiscountDao = new BaseDiscountDao(this);
                }
                return _baseDiscountDao;
            }
        }
    }

    /**
     * Same pattern, caching a single DrivingScoreDao as the DrivingScoreStore; each store receives
     * this database so it can run queries against it.
     */
    @Override
    public final DrivingScoreStore drivingScoreDao() {
        if (_drivingScoreDao != null) {
            return _drivingScoreDao;
        } else {
            synchronized(this) {
                if(_drivingScoreDao == null) {
                    _drivingScoreDao = new DrivingScoreDao(this);
                }
                return _drivingScoreDao;
            }
        }
    }
}
