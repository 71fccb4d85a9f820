/*
 * Collects the stream returned by b03.v for the recording manager's observed values. It passes
 * each value to a chain built inside out: filter, then mapper, then forwarder, all bound to the
 * same owner.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import unnamed.b03

class FlowCollectLambda(
        private val owner: RecordingStateHolder2
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val flow: Flow<Any?> = b03.v(owner.recordingManager.observe(), EventTimestampSelector.INSTANCE)
        val forwarder = ViewModelStateForwarder(owner)
        val mapper = ConnectivityStateMapper(
                        forwarder, owner
                    )
        // Suspends until the stream completes or the coroutine is cancelled.
        flow.collect(InitialStateFilter(mapper))
    }
}
