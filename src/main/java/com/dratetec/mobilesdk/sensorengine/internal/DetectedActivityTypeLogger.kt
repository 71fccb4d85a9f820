/*
 * Reports activity type codes that callers treat as unknown. A code's first appearance is logged
 * as a warning, and later appearances go through ErrorReporter.logError.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.ErrorReporter.logError

internal class DetectedActivityTypeLogger : ActivityTypeListener {
    @JvmField
    val seenTypes = LinkedHashSet<Int>()

    override fun onActivityType(type: Int) {
        val map = mapOf("type" to type.toString())

        // Only the first report of a type is logged as a warning
        if (seenTypes.add(type)) {
            SensorLogger.instance.warning(
                this::class.java.simpleName,
                "getDetectedActivityType: unknown activity type",
                map,
                null
            )
        } else {
            logError(
                DetectedActivityTypeLogger::class.java,
                "this::class.java.simpleName",
                SensorLogger.instance,
                "getDetectedActivityType: unknown activity type",
                map,
                null
            )
        }
    }
}
