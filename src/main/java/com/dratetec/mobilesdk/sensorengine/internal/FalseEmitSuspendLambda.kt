/*
 * Emits false once, then suspends until cancelled, so the flow never completes.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Any?>.emitFalseAndAwait() {
    emit(false)
    awaitCancellation()
}
