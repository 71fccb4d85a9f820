package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

/** Data that carries the battery level at the time it was collected. */
interface Battery {
    val batteryLevel: Float
}
