package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase

/**
 * The DAO of a data table by the table's name (the entity's class name), or null for a table
 * that holds no uploaded data.
 */
@Suppress("UNCHECKED_CAST")
internal fun SensorEngineDatabase.getDao(tableName: String): DataDao<BaseData>? = when (tableName) {
    "AccelerometerData" -> accelerometerDao
    "GyroscopeData" -> gyroscopeDao
    "GravityData" -> gravityDao
    "MagnetometerData" -> magnetometerDao
    "PressureData" -> pressureDao
    "QuaternionData" -> quaternionDao
    "UserAccelerationData" -> userAccelerationDao
    "StateData" -> stateDao
    "GeofenceData" -> geofenceDao
    "SignificantMotionData" -> significantMotionDao
    "ActivityData" -> activityDao
    "InfractionData" -> infractionDao
    "LocationData" -> locationDao
    "EventData" -> eventDao
    else -> null
} as DataDao<BaseData>?
