package com.dratetec.mobilesdk.sensorengine.internal

enum class ForegroundAction {
    Start,
    Stop
}
