/*
 * Three outcomes: a drive starts, a drive ends, or neither happens.
 */
package com.dratetec.mobilesdk.sensorengine.internal

enum class StateChange {
    START_DRIVE,
    END_DRIVE,
    NO_CHANGE
}
