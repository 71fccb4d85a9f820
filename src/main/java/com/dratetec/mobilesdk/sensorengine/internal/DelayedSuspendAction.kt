package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector as vz2

internal class DelayedSuspendAction {

    /**
     * The collector argument is not read by this action.
     */
    suspend operator fun invoke(collector: vz2<Any?>) {
        // Never returns normally.
        awaitCancellation()
    }
}
