/*
 * Each time it is invoked, forwards its fixed enabled value to whichever delegate the dispatcher
 * holds at that moment.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class TripRecordingSetter(private val delegateSetter: DispatchingDelegate, private val enabled: Boolean) {
    suspend operator fun invoke() {
        delegateSetter.delegate.setEnabled(enabled)
    }
}
