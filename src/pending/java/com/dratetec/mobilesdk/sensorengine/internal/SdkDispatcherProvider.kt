package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.cg3
import unnamed.ub2
import unnamed.xh1

/**
 * Dispatcher provider for the SDK execution.
 *
 * This is used for sharing a dispatcher with several parts of the SDK.
 *
 * @param handlerProvider Provides the handler that the SDK dispatcher runs on.
 */
class SdkDispatcherProvider(
    handlerProvider: HandlerProvider
) : DataFlowProvider {
    /**
     * Built once from the handler provider's next signal, so every read of sensorFlow returns this
     * same value.
     */
    private val sdkScope = cg3.b(handlerProvider.nextSignal(), "sdk")

    override val sensorFlow: xh1
        get() = sdkScope
    override val locationFlow: xh1 = ub2.c()
    override val stateFlow: xh1 = ub2.b()
    override val eventFlow: xh1 = ub2.a()
    override val errorFlow: xh1 = ub2.b()
}
