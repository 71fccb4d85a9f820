/*
 * Emits one null value through the held collector when invoked.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class CollectContinuation(val collector: PositiveValueCollector) {

    suspend operator fun invokeSuspend() {
        collector.emit(null)
    }
}
