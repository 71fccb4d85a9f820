/*
 * Logs how a named retry ended, tagged with the simple class name of the flow collector.
 * Cancellation is logged at debug level without the throwable; any other outcome is logged at wtf
 * level with the failure attached.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Логгер попадание ретрая в один или другой статус.
 */
internal class RetryFailureLogger(private val retryName: String) {
    fun log(retryScope: FlowCollector<*>, failure: Throwable?) {
        // On the JVM, coroutine cancellation uses this same CancellationException type. A null
        // failure falls to the else branch and is logged as giving up.
        if (failure is CancellationException) {
            SensorLogger.instance.debug(
                retryScope::class.java.simpleName,
                message = "Retry $retryName cancelled",
                emptyMap(),
                null
            )
        } else {
            SensorLogger.instance.wtf(
                retryScope::class.java.simpleName,
                message = "Retry $retryName gave up",
                emptyMap(),
                failure
            )
        }
    }
}
