package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher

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

    override val sensorFlow: CoroutineDispatcher
        get() = sdkScope
    override val locationFlow: CoroutineDispatcher = Dispatchers.Main
    override val stateFlow: CoroutineDispatcher = Dispatchers.IO
    override val eventFlow: CoroutineDispatcher = Dispatchers.Default
    override val errorFlow: CoroutineDispatcher = Dispatchers.IO
}
