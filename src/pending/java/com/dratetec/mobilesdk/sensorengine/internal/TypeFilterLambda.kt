package com.dratetec.mobilesdk.sensorengine.internal

internal object TypeFilterLambda : (RecorderStats) -> Boolean {
    /**
     * Keeps only DrivingSession instances and drops every other RecorderStats.
     */
    override fun invoke(it: RecorderStats) = it is DrivingSession
}
