package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import unnamed.b03
import unnamed.ki1

class PabloCollectorFlow(
    sdkConfiguration: SdkConfiguration,
    val pabloFactory: PabloRecorderFactory,
    val pabloDelegateFactory: StreamWriterFactory,
    coroutineScope: ki1
): AbstractStateHolder(coroutineScope) {
    /**
     * The current state is combined with the configured Pablo settings before mapping. tripEvents
     * keeps only the non-null values from TripEventFlow.
     */
    val configuredState = b03.t(b03.n(state, PabloConfigurationFlow(sdkConfiguration.getConfiguration()), InverseScaleMapperLambda(this, null)))
    val tripEvents = b03.v(b03.G(TripEventFlow(this, coroutineScope, null)), { it != null })

    /**
     * This always throws, so nothing may route elements through the per-element path.
     */
    override fun process(element: PabloCollectorState, data: BaseData?, context: CollectorContext): Any? {
        throw IllegalStateException("unused".toString())
    }

    override fun createHandler(): ShareInFlowLambda = ShareInFlowLambda(this)
}
