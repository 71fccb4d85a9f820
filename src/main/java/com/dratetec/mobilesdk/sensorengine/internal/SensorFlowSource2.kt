package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The location permission level the app holds (written from its callers:
 * LocationPermissionLevelProvider implements it, the heartbeat's additional info reads it as the
 * location accuracy).
 */
interface SensorFlowSource2 {
    fun getSource(): LocationPermissionLevel
}
