package com.dratetec.mobilesdk.sensorengine.internal

/**
 * A collector's latest state as the collector registry keeps it (written from its callers: the
 * collector state handler records a start, stop or failure; the started collectors are reported).
 */
enum class CollectorState {
    STARTED,
    STOPPED,
    FAILED,
}
