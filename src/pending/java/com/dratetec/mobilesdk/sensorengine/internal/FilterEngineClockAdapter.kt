package com.dratetec.mobilesdk.sensorengine.internal

internal class FilterEngineClockAdapter(private val filterEngineInterface: FilterEngine) : ClockSource {
    /**
     * Both values are read from the engine on every access, never cached.
     */
    override val clockMicros: Long
        get() = filterEngineInterface.clockInMicros

    override val isServerTimeReady: Boolean
        get() = filterEngineInterface.isTimeSynced()
}
