package com.dratetec.mobilesdk.sensorengine.internal

enum class TimerType {
    TIMER_DAILY,
    POWERED,
    PUBLIC_API_CALL
}
