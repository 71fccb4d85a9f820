package com.dratetec.mobilesdk.recording.api.permission

/**
 * A permission recording still needs, named as the sensor engine reports it (the Android permission
 * name, e.g. android.permission.ACCESS_FINE_LOCATION).
 */
typealias MissingPermission = String
