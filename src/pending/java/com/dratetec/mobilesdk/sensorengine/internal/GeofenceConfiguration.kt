package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Defaults make the backup circle five times the primary radius, 500 m against 100 m.
 */
data class GeofenceConfiguration(
    val circularRadiusMeters: Float = 100f,
    val backupCircularRadiusMeters: Float = 500f,
    val notificationResponseTimeMs: Int = 30000,
    val backupNotificationResponseTimeMs: Int = 30000,
    val requestId: String = "TMO_GEOFENCE",
    val backupRequestId: String = "TMO_GEOFENCE_BACKUP"
) : FlowConfig()
