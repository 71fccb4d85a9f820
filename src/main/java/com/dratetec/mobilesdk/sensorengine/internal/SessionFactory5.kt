/*
 * Functional interface that derives a GeofenceConfiguration from a ConfiguredState and can be
 * implemented as a lambda.
 */
package com.dratetec.mobilesdk.sensorengine.internal

fun interface SessionFactory5 {
    fun createSession(state: ConfiguredState): GeofenceConfiguration
}
