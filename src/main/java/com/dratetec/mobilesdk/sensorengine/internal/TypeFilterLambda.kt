/*
 * Predicate that is true only when the given SessionBase is a Driving instance.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.Driving as DrivingSession
import com.dratetec.mobilesdk.sensorengine.internal.SessionBase as RecorderStats

internal object TypeFilterLambda : (RecorderStats) -> Boolean {
    override fun invoke(it: RecorderStats) = it is DrivingSession
}
