/*
 * Implements the Room database for the sensor engine. It hands out one lazily created DAO per data
 * kind, empties all sixteen tables in one transaction, tells Room which tables to watch for
 * changes, and builds the SQLite open helper around the schema callback. Each DAO getter uses the
 * instance as its lock and caches the DAO in a volatile field, so all callers of one getter on one
 * database share the same DAO object. The same table names appear in clearAllTables and
 * createInvalidationTracker, so a new table has to be added to both lists. The static helpers let
 * outside code reach Room's callback list, database handle and invalidation tracker setup.
 */
package com.dratetec.mobilesdk.sensorengine.internal.database;

import com.dratetec.mobilesdk.sensorengine.internal.AccelerometerDataDao;
import com.dratetec.mobilesdk.sensorengine.internal.AccelerometerDataStore;
import com.dratetec.mobilesdk.sensorengine.internal.ActivityRecognitionDao;
import com.dratetec.mobilesdk.sensorengine.internal.ActivityRecognitionDaoImpl;
import com.dratetec.mobilesdk.sensorengine.internal.EventDataDao;
import com.dratetec.mobilesdk.sensorengine.internal.EventDaoImpl;
import com.dratetec.mobilesdk.sensorengine.internal.GeofenceDataDao;
import com.dratetec.mobilesdk.sensorengine.internal.GeofenceDataStore;
import com.dratetec.mobilesdk.sensorengine.internal.GravityDataDao;
import com.dratetec.mobilesdk.sensorengine.internal.GravityDataStore;
import com.dratetec.mobilesdk.sensorengine.internal.GyroscopeDao;
import com.dratetec.mobilesdk.sensorengine.internal.GyroscopeDaoImpl;
import com.dratetec.mobilesdk.sensorengine.internal.HeartbeatDao;
import com.dratetec.mobilesdk.sensorengine.internal.HeartbeatDaoImpl;
import com.dratetec.mobilesdk.sensorengine.internal.HeartbeatMigration15To16;
import com.dratetec.mobilesdk.sensorengine.internal.InfractionDao;
import com.dratetec.mobilesdk.sensorengine.internal.InfractionDataDaoImpl;
import com.dratetec.mobilesdk.sensorengine.internal.LocationDataDao;
import com.dratetec.mobilesdk.sensorengine.internal.LocationDataStore;
import com.dratetec.mobilesdk.sensorengine.internal.MagnetometerDao;
import com.dratetec.mobilesdk.sensorengine.internal.MagnetometerDataDao;
import com.dratetec.mobilesdk.sensorengine.internal.PressureDataDao;
import com.dratetec.mobilesdk.sensorengine.internal.PressureDataStore;
import com.dratetec.mobilesdk.sensorengine.internal.QuaternionDao;
import com.dratetec.mobilesdk.sensorengine.internal.QuaternionDataDao;
import com.dratetec.mobilesdk.sensorengine.internal.SensorDataDao;
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineSchemaCallback;
import com.dratetec.mobilesdk.sensorengine.internal.SignificantMotionDataDao;
import com.dratetec.mobilesdk.sensorengine.internal.SignificantMotionDataStore;
import com.dratetec.mobilesdk.sensorengine.internal.StateDataDao;
import com.dratetec.mobilesdk.sensorengine.internal.StateDataDao2;
import com.dratetec.mobilesdk.sensorengine.internal.StateStorage;
import com.dratetec.mobilesdk.sensorengine.internal.UserAccelerationDao;
import com.dratetec.mobilesdk.sensorengine.internal.UserAccelerationDataDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.migration.Migration;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * The class uses raw List, Map and Set types, so unchecked warnings are suppressed for the whole
 * class.
 */
@SuppressWarnings("unchecked")
public final class SensorEngineDatabase_Impl extends SensorEngineDatabase {

    /**
     * Each volatile field caches one DAO. It starts null and is set at most once, inside the
     * synchronized block of its getter. Volatile lets the unlocked null check in the getter see a
     * fully built instance that another thread published.
     */
    public volatile AccelerometerDataDao accelerometerDao;

    public volatile ActivityRecognitionDaoImpl activityDao;

    /**
     * Holds a SensorDataDao, which getUnmappedDao returns through the StateStorage interface.
     */
    public volatile SensorDataDao unmappedDao;

    public volatile HeartbeatDaoImpl heartbeatDao;

    public volatile EventDaoImpl eventDao;

    public volatile GeofenceDataDao geofenceDao;

    public volatile GravityDataDao gravityDao;

    public volatile GyroscopeDaoImpl gyroscopeDao;

    public volatile LocationDataDao locationDao;

    public volatile MagnetometerDataDao magnetometerDao;

    public volatile InfractionDataDaoImpl infractionDao;

    public volatile PressureDataDao pressureDao;

    public volatile QuaternionDataDao quaternionDao;

    public volatile SignificantMotionDataDao significantMotionDao;

    /**
     * Holds a StateDataDao, which is returned as StateDataDao2. Its deleteByTimeQuery statement
     * and database field are what DeleteHeartbeatsInRangeCallable binds and runs inside a
     * transaction.
     */
    public volatile StateDataDao stateDao;

    public volatile UserAccelerationDataDao userAccelerationDao;

    // Static accessors for Room's protected callback list and database state

    public static List callbacksOf(SensorEngineDatabase_Impl impl) {
        // This method and the eight after it each return the very same mCallbacks list object of
        // the given instance. They return a reference, not a copy, so a change made through any of
        // them changes Room's registered callbacks.
        return impl.mCallbacks;
    }

    public static List callbackListOf(SensorEngineDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List registeredCallbacksOf(SensorEngineDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List databaseCallbacksOf(SensorEngineDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List roomCallbacksOf(SensorEngineDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbacksFor(SensorEngineDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbackListFor(SensorEngineDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List registeredCallbacksFor(SensorEngineDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List databaseCallbacksFor(SensorEngineDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static void setDatabase(SensorEngineDatabase_Impl impl, SupportSQLiteDatabase database) {
        // Writes the given handle straight into Room's protected mDatabase field of that instance.
        impl.mDatabase = database;
    }

    public static void initInvalidationTracker(SensorEngineDatabase_Impl impl, SupportSQLiteDatabase database) {
        // Forwards to Room's internalInitInvalidationTracker with the given database, so code
        // outside the class can trigger tracker setup.
        impl.internalInitInvalidationTracker(database);
    }

    @Override
    public AccelerometerDataStore getAccelerometerDao() {
        AccelerometerDataDao accelerometerDao;
        // Fast path: once the DAO exists it is returned without taking the lock.
        if (this.accelerometerDao != null) {
            accelerometerDao = this.accelerometerDao;

            return accelerometerDao;
        }

        // Slow path: the null check is repeated while holding the instance monitor. If two threads
        // both saw null above, the first creates the DAO and the second finds it already set, so
        // both return the same object.
        synchronized (this) {
            if (this.accelerometerDao == null) {
                // The DAO is constructed with this database instance.
                this.accelerometerDao = new AccelerometerDataDao(this);
            }

            // Read back inside the lock, so the returned value is the stored one no matter which
            // thread created it.
            accelerometerDao = this.accelerometerDao;
        }

        return accelerometerDao;
    }

    @Override
    public StateStorage getUnmappedDao() {
        // Uses the same lock-and-recheck steps as getAccelerometerDao; the cached SensorDataDao
        // goes out typed as StateStorage.
        SensorDataDao unmappedDao;
        if (this.unmappedDao != null) {
            unmappedDao = this.unmappedDao;

            return unmappedDao;
        }

        synchronized (this) {
            if (this.unmappedDao == null) {
                this.unmappedDao = new SensorDataDao(this);
            }

            unmappedDao = this.unmappedDao;
        }

        return unmappedDao;
    }

    @Override
    public EventDataDao getEventDao() {
        // Uses the same double-checked steps; the EventDaoImpl goes out as EventDataDao.
        EventDaoImpl eventDao;
        if (this.eventDao != null) {
            eventDao = this.eventDao;

            return eventDao;
        }

        synchronized (this) {
            if (this.eventDao == null) {
                this.eventDao = new EventDaoImpl(this);
            }

            eventDao = this.eventDao;
        }

        return eventDao;
    }

    @Override
    public GeofenceDataStore getGeofenceDao() {
        // Uses the same double-checked steps; the GeofenceDataDao goes out as GeofenceDataStore.
        GeofenceDataDao geofenceDao;
        if (this.geofenceDao != null) {
            geofenceDao = this.geofenceDao;

            return geofenceDao;
        }

        synchronized (this) {
            if (this.geofenceDao == null) {
                this.geofenceDao = new GeofenceDataDao(this);
            }

            geofenceDao = this.geofenceDao;
        }

        return geofenceDao;
    }

    @Override
    public GravityDataStore getGravityDao() {
        // Uses the same double-checked steps; the GravityDataDao goes out as GravityDataStore.
        GravityDataDao gravityDao;
        if (this.gravityDao != null) {
            gravityDao = this.gravityDao;

            return gravityDao;
        }

        synchronized (this) {
            if (this.gravityDao == null) {
                this.gravityDao = new GravityDataDao(this);
            }

            gravityDao = this.gravityDao;
        }

        return gravityDao;
    }

    @Override
    public GyroscopeDao getGyroscopeDao() {
        // Uses the same double-checked steps; the GyroscopeDaoImpl goes out as GyroscopeDao.
        GyroscopeDaoImpl gyroscopeDao;
        if (this.gyroscopeDao != null) {
            gyroscopeDao = this.gyroscopeDao;

            return gyroscopeDao;
        }

        synchronized (this) {
            if (this.gyroscopeDao == null) {
                this.gyroscopeDao = new GyroscopeDaoImpl(this);
            }

            gyroscopeDao = this.gyroscopeDao;
        }

        return gyroscopeDao;
    }

    @Override
    public HeartbeatDao getHeartbeatDao() {
        // Uses the same double-checked steps; the HeartbeatDaoImpl goes out as HeartbeatDao.
        HeartbeatDaoImpl heartbeatDao;
        if (this.heartbeatDao != null) {
            heartbeatDao = this.heartbeatDao;

            return heartbeatDao;
        }

        synchronized (this) {
            if (this.heartbeatDao == null) {
                this.heartbeatDao = new HeartbeatDaoImpl(this);
            }

            heartbeatDao = this.heartbeatDao;
        }

        return heartbeatDao;
    }

    @Override
    public InfractionDao getInfractionDao() {
        // Uses the same double-checked steps; the InfractionDataDaoImpl goes out as InfractionDao.
        InfractionDataDaoImpl infractionDao;
        if (this.infractionDao != null) {
            infractionDao = this.infractionDao;

            return infractionDao;
        }

        synchronized (this) {
            if (this.infractionDao == null) {
                this.infractionDao = new InfractionDataDaoImpl(this);
            }

            infractionDao = this.infractionDao;
        }

        return infractionDao;
    }

    @Override
    public LocationDataStore getLocationDao() {
        // Uses the same double-checked steps; the LocationDataDao goes out as LocationDataStore.
        LocationDataDao locationDao;
        if (this.locationDao != null) {
            locationDao = this.locationDao;

            return locationDao;
        }

        synchronized (this) {
            if (this.locationDao == null) {
                this.locationDao = new LocationDataDao(this);
            }

            locationDao = this.locationDao;
        }

        return locationDao;
    }

    @Override
    public MagnetometerDao getMagnetometerDao() {
        // Uses the same double-checked steps; the MagnetometerDataDao goes out as MagnetometerDao.
        MagnetometerDataDao magnetometerDao;
        if (this.magnetometerDao != null) {
            magnetometerDao = this.magnetometerDao;

            return magnetometerDao;
        }

        synchronized (this) {
            if (this.magnetometerDao == null) {
                this.magnetometerDao = new MagnetometerDataDao(this);
            }

            magnetometerDao = this.magnetometerDao;
        }

        return magnetometerDao;
    }

    @Override
    public PressureDataStore getPressureDao() {
        // Uses the same double-checked steps; the PressureDataDao goes out as PressureDataStore.
        PressureDataDao pressureDao;
        if (this.pressureDao != null) {
            pressureDao = this.pressureDao;

            return pressureDao;
        }

        synchronized (this) {
            if (this.pressureDao == null) {
                this.pressureDao = new PressureDataDao(this);
            }

            pressureDao = this.pressureDao;
        }

        return pressureDao;
    }

    @Override
    public QuaternionDao getQuaternionDao() {
        // Uses the same double-checked steps; the QuaternionDataDao goes out as QuaternionDao.
        QuaternionDataDao quaternionDao;
        if (this.quaternionDao != null) {
            quaternionDao = this.quaternionDao;

            return quaternionDao;
        }

        synchronized (this) {
            if (this.quaternionDao == null) {
                this.quaternionDao = new QuaternionDataDao(this);
            }

            quaternionDao = this.quaternionDao;
        }

        return quaternionDao;
    }

    @Override
    public SignificantMotionDataStore getSignificantMotionDao() {
        // Uses the same double-checked steps; the SignificantMotionDataDao goes out as
        // SignificantMotionDataStore.
        SignificantMotionDataDao significantMotionDao;
        if (this.significantMotionDao != null) {
            significantMotionDao = this.significantMotionDao;

            return significantMotionDao;
        }

        synchronized (this) {
            if (this.significantMotionDao == null) {
                this.significantMotionDao = new SignificantMotionDataDao(this);
            }

            significantMotionDao = this.significantMotionDao;
        }

        return significantMotionDao;
    }

    @Override
    public StateDataDao2 getStateDao() {
        // Uses the same double-checked steps; the StateDataDao goes out as StateDataDao2.
        StateDataDao stateDao;
        if (this.stateDao != null) {
            stateDao = this.stateDao;

            return stateDao;
        }

        synchronized (this) {
            if (this.stateDao == null) {
                this.stateDao = new StateDataDao(this);
            }

            stateDao = this.stateDao;
        }

        return stateDao;
    }

    @Override
    public UserAccelerationDao getUserAccelerationDao() {
        // Uses the same double-checked steps; the UserAccelerationDataDao goes out as
        // UserAccelerationDao.
        UserAccelerationDataDao userAccelerationDao;
        if (this.userAccelerationDao != null) {
            userAccelerationDao = this.userAccelerationDao;

            return userAccelerationDao;
        }

        synchronized (this) {
            if (this.userAccelerationDao == null) {
                this.userAccelerationDao = new UserAccelerationDataDao(this);
            }

            userAccelerationDao = this.userAccelerationDao;
        }

        return userAccelerationDao;
    }

    @Override
    public ActivityRecognitionDao getActivityDao() {
        // Uses the same double-checked steps; the ActivityRecognitionDaoImpl goes out as
        // ActivityRecognitionDao.
        ActivityRecognitionDaoImpl activityDao;
        if (this.activityDao != null) {
            activityDao = this.activityDao;

            return activityDao;
        }

        synchronized (this) {
            if (this.activityDao == null) {
                this.activityDao = new ActivityRecognitionDaoImpl(this);
            }

            activityDao = this.activityDao;
        }

        return activityDao;
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the database configuration allows
        // main-thread queries, so callers must run this off the main thread.
        this.assertNotMainThread();
        // Opens or reuses the writable database. All deletes, the checkpoint and VACUUM run on
        // this one handle.
        SupportSQLiteDatabase _db = this.getOpenHelper().getWritableDatabase();

        SupportSQLiteDatabase _db0 = _db;

        try {
            // Begins the transaction through the RoomDatabase wrapper, so all sixteen deletes
            // commit or roll back together.
            this.beginTransaction();
            // A table added to the schema needs a DELETE here as well as a name in
            // createInvalidationTracker, or it keeps its rows.
            _db0.execSQL("DELETE FROM `AccelerometerData`");
            _db0.execSQL("DELETE FROM `ActivityData`");
            _db0.execSQL("DELETE FROM `CollectOnlyPeriodData`");
            _db0.execSQL("DELETE FROM `HeartbeatData`");
            _db0.execSQL("DELETE FROM `EventData`");
            _db0.execSQL("DELETE FROM `GeofenceData`");
            _db0.execSQL("DELETE FROM `GravityData`");
            _db0.execSQL("DELETE FROM `GyroscopeData`");
            _db0.execSQL("DELETE FROM `InfractionData`");
            _db0.execSQL("DELETE FROM `LocationData`");
            _db0.execSQL("DELETE FROM `MagnetometerData`");
            _db0.execSQL("DELETE FROM `PressureData`");
            _db0.execSQL("DELETE FROM `QuaternionData`");
            _db0.execSQL("DELETE FROM `SignificantMotionData`");
            _db0.execSQL("DELETE FROM `StateData`");
            _db0.execSQL("DELETE FROM `UserAccelerationData`");

            // Reached only after every delete has run. If any execSQL throws, this is skipped and
            // endTransaction rolls all the deletes back.
            super.setTransactionSuccessful();
        } finally {
            // Runs in finally so the transaction is closed on success and on failure alike.
            this.endTransaction();
            String str = "PRAGMA wal_checkpoint(FULL)";
            _db0.query(str).close();

            // SQLite rejects VACUUM inside a transaction, so it runs only when none is open. If
            // this call was nested in an outer transaction, VACUUM is skipped; otherwise it
            // rebuilds the file and frees the space the deleted rows used.
            if (!_db0.inTransaction()) {
                _db0.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are tracked, so both maps start empty.
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);

        // Lists the sixteen tables Room observes for changes. The names must match the table names
        // the SQL uses, as in clearAllTables, or change notifications for that table are lost.
        InvalidationTracker invalidationTracker = new InvalidationTracker(
            this,
            shadowTablesMap,
            viewTables,

            "AccelerometerData",
            "ActivityData",
            "CollectOnlyPeriodData",
            "HeartbeatData",

            "EventData",
            "GeofenceData",
            "GravityData",
            "GyroscopeData",
            "InfractionData",
            "LocationData",

            "MagnetometerData",
            "PressureData",
            "QuaternionData",
            "SignificantMotionData",
            "StateData",
            "UserAccelerationData"
        );

        return invalidationTracker;
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Wraps a SensorEngineSchemaCallback built on this database. The two fixed strings fill
        // RoomOpenHelper's identity-hash and legacy-hash parameters.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(
            config,
            new SensorEngineSchemaCallback(this),

            "2f765463b6de84a260fd083856d92acd",

            "a032137d5642ace6af2daace47048f3c"
        );

        // Takes the context and file name from Room's config and routes the helper's open, create
        // and upgrade events to roomOpenHelper.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(roomOpenHelper)
            .build();

        // Creating the helper through the configured factory lets the caller of Room's builder
        // choose the SQLite implementation.
        SupportSQLiteOpenHelper helper = config.sqliteOpenHelperFactory.create(configuration);

        return helper;
    }

    @Override
    public List<Migration> getAutoMigrations(Map autoMigrationSpecs) {
        // Exactly one auto migration is returned, a HeartbeatMigration15To16. Arrays.asList gives
        // a fixed-size list, so adding to it throws.
        Migration heartbeatMigration = new HeartbeatMigration15To16();
        List<Migration> autoMigrations = Arrays.asList(heartbeatMigration);

        return autoMigrations;
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        // An empty set means no auto migration declares a required spec class.
        Set set = new HashSet();

        return set;
    }

    @Override
    public Map getRequiredTypeConverters() {
        // Maps each of the sixteen DAO interfaces to an empty list, meaning none of them requires
        // a type converter.
        Map map = new HashMap();

        // Collections.emptyList returns the same shared immutable list on every call, so all
        // values in the map are one object.
        List paramList3 = Collections.emptyList();
        map.put(AccelerometerDataStore.class, paramList3);

        paramList3 = Collections.emptyList();
        map.put(ActivityRecognitionDao.class, paramList3);

        paramList3 = Collections.emptyList();
        map.put(StateStorage.class, paramList3);

        paramList3 = Collections.emptyList();
        map.put(HeartbeatDao.class, paramList3);

        paramList3 = Collections.emptyList();
        map.put(EventDataDao.class, paramList3);

        paramList3 = Collections.emptyList();
        map.put(GeofenceDataStore.class, paramList3);

        paramList3 = Collections.emptyList();
        map.put(GravityDataStore.class, paramList3);

        paramList3 = Collections.emptyList();
        map.put(GyroscopeDao.class, paramList3);

        paramList3 = Collections.emptyList();
        map.put(LocationDataStore.class, paramList3);

        paramList3 = Collections.emptyList();
        map.put(MagnetometerDao.class, paramList3);

        paramList3 = Collections.emptyList();
        map.put(InfractionDao.class, paramList3);

        paramList3 = Collections.emptyList();
        map.put(PressureDataStore.class, paramList3);

        paramList3 = Collections.emptyList();
        map.put(QuaternionDao.class, paramList3);

        paramList3 = Collections.emptyList();
        map.put(SignificantMotionDataStore.class, paramList3);

        paramList3 = Collections.emptyList();
        map.put(StateDataDao2.class, paramList3);

        paramList3 = Collections.emptyList();
        map.put(UserAccelerationDao.class, paramList3);

        return map;
    }
}
