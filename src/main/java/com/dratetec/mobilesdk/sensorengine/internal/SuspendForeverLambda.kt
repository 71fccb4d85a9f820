package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector

internal class SuspendForeverLambda {

    /**
     * Never returns normally; it ends only by throwing when the caller is cancelled.
     */
    suspend operator fun invoke(collector: FlowCollector<*>): Nothing = awaitCancellation()
}
