/*
 * Functional interface for anything that can report a string name.
 */
package com.dratetec.mobilesdk.sensorengine.internal

fun interface Labeled {
    fun name(): String
}
