package com.dratetec.mobilesdk.sensorengine.internal

// An interface we use for listening to activity type events.
interface ActivityTypeListener {
    /**
     * Receives the activity type as a plain Int, with no mapping.
     */
    fun onActivityType(type: Int)
}
