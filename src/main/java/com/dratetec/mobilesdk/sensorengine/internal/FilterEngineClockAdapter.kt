/*
 * Adapts the filter engine to ClockSource. The microsecond clock and server-time readiness are
 * read from the engine on each call and are not cached.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.FilterEngine2 as FilterEngine

internal class FilterEngineClockAdapter(private val filterEngineInterface: FilterEngine) : ClockSource {
    override fun clockMicros(): Long =
        filterEngineInterface.getClockInMicros()

    override val isServerTimeReady: Boolean
        get() = filterEngineInterface.servtimeReady()
}
