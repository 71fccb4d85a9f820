package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector

/**
 * Ignores its collector argument and never emits anything itself.
 */
internal class AwaitForeverLambda : suspend (FlowCollector<Any?>) -> Unit {
  override suspend fun invoke(collector: FlowCollector<Any?>) {
    // Suspends until the surrounding coroutine is cancelled
    awaitCancellation()
  }
}
