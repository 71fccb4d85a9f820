/*
 * Coordinates crash detection as a FlowProvider and HeartbeatFlusher. Subscribers read flow, which
 * is a read-only view of eventChannel. execute() runs the crash-detection block on the eventFlow
 * dispatcher, passing it this coordinator and the running scope.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.Gson
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import com.dratetec.mobilesdk.sensorengine.internal.ImpactManagerLambda as CrashDetectionBlock
import com.dratetec.mobilesdk.sensorengine.internal.PhoneImpactReporter as AuxiliaryTupleWriter
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class CrashDetectionCoordinator(
    internal val crashDetectionEnabler: HandleProvider,
    private val dispatcherProvider: DataFlowProvider,

    internal val sdkConfiguration: SdkConfiguration,
    internal val filterEngine: FilterEngine2,
    internal val timedRequests: LocationRequester,
    internal val gson: Gson,
    internal val auxiliaryTupleWriter: AuxiliaryTupleWriter,
    internal val impactSequenceGenerator: ImpactFlowFactory,
    internal val debugInfoPublisher: MetadataSink
): FlowProvider, HeartbeatFlusher {

    internal val sharedEvents: Flow<Any?> = callbackFlow { listenerRegistration(this@CrashDetectionCoordinator) }
    /**
     * Has no replay and no buffer, so values emitted while nobody collects are dropped, and an
     * emit suspends until every current subscriber has taken the value.
     */
    internal val eventChannel: MutableSharedFlow<Any?> = MutableSharedFlow()
    private val eventFlow: SharedFlow<Any?> = eventChannel.asSharedFlow()

    /**
     * Every read returns the same shared view, so all subscribers see one stream.
     */
    override val flow: Flow<Any?> get() = eventFlow

    override suspend fun execute() {
        // Suspends for as long as the block runs.
        withContext(dispatcherProvider.eventFlow) { CrashDetectionBlock(this@CrashDetectionCoordinator)(this) }
    }
}
