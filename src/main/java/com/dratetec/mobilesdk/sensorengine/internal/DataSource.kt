package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The importance levels of the app's process (written from its callers: `ProcessStateProvider`
 * maps `RunningAppProcessInfo.importance` to them, `SafeForegroundStarter` reads them).
 */
enum class DataSource {
    FOREGROUND,
    FOREGROUND_SERVICE,
    TOP_SLEEPING,
    VISIBLE,
    PERCEPTIBLE,
    SERVICE,
    CACHED,
    OTHER,
}
