package com.dratetec.mobilesdk.sensorengine.internal.playback.model

/**
 * The "type" each recorded payload carries, by which the playback reader restores it.
 */
enum class PayloadType {
    UNKNOWN,
    SENSOR,
    LOCATION,
    ACTIVITY_RECOGNITION_RESULT,
    TRIGGER_EVENT,
    GEOFENCING_EVENT,
    PHONE,
    DISPLAY_STATE,
}
