/*
 * Abstracts a location fix behind one interface: position, altitude, speed, bearing and their
 * accuracies, each paired with a has-flag, plus a settable time, elapsed-realtime nanos, a
 * mock-provider flag and distance to another sample.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface LocationSample {
    fun distanceTo(location: LocationSample): Float

    var time: Long

    val isFromMockProvider: Boolean
    val hasSpeedAccuracy: Boolean
    val accuracy: Float
    val hasAccuracy: Boolean
    val speed: Float
    val bearing: Float
    val verticalAccuracy: Float
    val hasSpeed: Boolean
    val altitude: Double
    val hasAltitude: Boolean
    val latitude: Double
    val provider: String?
    val longitude: Double
    val speedAccuracy: Float
    val hasBearing: Boolean
    val hasVerticalAccuracy: Boolean
    val bearingAccuracy: Float

    fun getElapsedRealtimeNanos(): Long

    val isComplete: Boolean
}
