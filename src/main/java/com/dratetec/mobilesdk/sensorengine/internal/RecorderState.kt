package com.dratetec.mobilesdk.sensorengine.internal

/**
 * A state of the drive-detection recorder (idle, moving, warm-up, driving, cool-down, …): its
 * [name] and a number that comes with it.
 */
abstract class RecorderState(val name: String, val value: Int) {
    override fun toString(): String = name
}
