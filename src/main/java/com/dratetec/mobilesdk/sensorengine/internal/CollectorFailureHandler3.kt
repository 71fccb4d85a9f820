/*
 * Acts as a suspend callback that logs a failed flow collector at error level, with the
 * collector's simple class name as both the log tag and the "collector" tag.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

internal class CollectorFailureHandler3 : suspend (FlowCollector<*>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<*>, failure: Throwable) {
        val tags = hashMapOf("collector" to collector::class.java.simpleName)

        Logger.error(
            collector::class.java.simpleName,
            "Collector failure",
            tags,
            failure
        )
    }

}
