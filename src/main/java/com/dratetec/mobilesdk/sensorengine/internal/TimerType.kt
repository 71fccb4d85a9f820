package com.dratetec.mobilesdk.sensorengine.internal

enum class TimerType {
    TIMER_DAILY,
    POWERED,
    PUBLIC_API_CALL,
    /** A location provider switched on or off (the name is ours: the tree names none). */
    LOCATION_CHANGED
}
