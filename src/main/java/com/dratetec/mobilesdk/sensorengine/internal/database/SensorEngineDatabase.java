/*
 * Declares the Room database the engine stores its collected rows in. It has one abstract DAO
 * getter per kind of data: sensor samples, activity results, events, geofences, heartbeats,
 * infractions, locations and states. Room's generated subclass implements each getter. The static
 * instance field is volatile, so a database opened on one thread is seen by the others.
 */
package com.dratetec.mobilesdk.sensorengine.internal.database;

import androidx.room.RoomDatabase;
import com.dratetec.mobilesdk.sensorengine.internal.AccelerometerDataStore;
import com.dratetec.mobilesdk.sensorengine.internal.ActivityRecognitionDao;
import com.dratetec.mobilesdk.sensorengine.internal.EventDataDao;
import com.dratetec.mobilesdk.sensorengine.internal.GeofenceDataStore;
import com.dratetec.mobilesdk.sensorengine.internal.GravityDataStore;
import com.dratetec.mobilesdk.sensorengine.internal.GyroscopeDao;
import com.dratetec.mobilesdk.sensorengine.internal.HeartbeatDao;
import com.dratetec.mobilesdk.sensorengine.internal.InfractionDao;
import com.dratetec.mobilesdk.sensorengine.internal.LocationDataStore;
import com.dratetec.mobilesdk.sensorengine.internal.MagnetometerDao;
import com.dratetec.mobilesdk.sensorengine.internal.PressureDataStore;
import com.dratetec.mobilesdk.sensorengine.internal.QuaternionDao;
import com.dratetec.mobilesdk.sensorengine.internal.SignificantMotionDataStore;
import com.dratetec.mobilesdk.sensorengine.internal.StateDataDao2;
import com.dratetec.mobilesdk.sensorengine.internal.StateStorage;
import com.dratetec.mobilesdk.sensorengine.internal.UserAccelerationDao;

/**
 * The engine's Room database (schema v17); SensorEngineDatabase_Impl holds the tables and DAOs.
 */
public abstract class SensorEngineDatabase extends RoomDatabase {
    /** The open database shared by the engine; SensorEngineDatabaseProvider replaces it when closed. */
    public static volatile SensorEngineDatabase instance;

    /**
     * Some getters return a Store type and others a Dao type. Room treats every abstract method
     * that returns a DAO alike, and the generated class supplies its body.
     */
    public abstract AccelerometerDataStore getAccelerometerDao();

    public abstract ActivityRecognitionDao getActivityDao();

    public abstract StateStorage getUnmappedDao();

    public abstract EventDataDao getEventDao();

    public abstract GeofenceDataStore getGeofenceDao();

    public abstract GravityDataStore getGravityDao();

    public abstract GyroscopeDao getGyroscopeDao();

    public abstract HeartbeatDao getHeartbeatDao();

    public abstract InfractionDao getInfractionDao();

    public abstract LocationDataStore getLocationDao();

    public abstract MagnetometerDao getMagnetometerDao();

    public abstract PressureDataStore getPressureDao();

    public abstract QuaternionDao getQuaternionDao();

    public abstract SignificantMotionDataStore getSignificantMotionDao();

    /**
     * State rows have two DAO types here: StateStorage comes from getUnmappedDao and StateDataDao2
     * from this getter.
     */
    public abstract StateDataDao2 getStateDao();

    /**
     * Adding a DAO means adding a new abstract getter here; Room generates its body in the
     * subclass.
     */
    public abstract UserAccelerationDao getUserAccelerationDao();
}
