package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.Gson
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import unnamed.b03
import unnamed.t78
import unnamed.ue5
import unnamed.uz2
import unnamed.v78
import unnamed.va0

class CrashDetectionCoordinator(
    private val crashDetectionEnabler: HandleProvider,
    private val dispatcherProvider: DataFlowProvider,

    private val sdkConfiguration: SdkConfiguration,
    private val filterEngine: FilterEngine2,
    private val timedRequests: LocationRequester,
    private val gson: Gson,
    private val auxiliaryTupleWriter: AuxiliaryTupleWriter,
    private val impactSequenceGenerator: ImpactFlowFactory,
    private val debugInfoPublisher: MetadataSink
): FlowProvider, HeartbeatFlusher {

    /**
     * Built with this coordinator through ListenerRegistrationLambda. getFlow does not return it.
     */
    private val sharedEvents: uz2<Any?> = b03.e(ListenerRegistrationLambda(this, null))
    private val eventChannel: ue5<Any?> = v78.b(0, 0, null, 7, null)
    private val eventFlow: t78<Any?> = b03.a(eventChannel)

    /**
     * Callers get the flow built over eventChannel, not sharedEvents.
     */
    override fun getFlow(): uz2<Any?> = eventFlow

    /**
     * Suspends on the event-flow context for as long as CrashDetectionBlock runs.
     */
    override suspend fun execute() {
        va0.g(dispatcherProvider.getEventFlow(), CrashDetectionBlock(this, null))
    }
}
