/*
 * Maps a foreground action to a delay: 5000 for Stop, 0 otherwise.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal object StopDelayCalculator : (ForegroundAction) -> Long {
    override fun invoke(action: ForegroundAction): Long =
        if (action == ForegroundAction.Stop) 5000L else 0L
}
