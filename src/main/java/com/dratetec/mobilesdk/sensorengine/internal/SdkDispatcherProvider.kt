package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher as xh1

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
    private val sdkScope = handlerProvider.handler().asCoroutineDispatcher("sdk")

    override val sensorFlow: xh1
        get() = sdkScope
    override val locationFlow: xh1 = Dispatchers.Main
    override val stateFlow: xh1 = Dispatchers.IO
    override val eventFlow: xh1 = Dispatchers.Default
    override val errorFlow: xh1 = Dispatchers.IO
}
