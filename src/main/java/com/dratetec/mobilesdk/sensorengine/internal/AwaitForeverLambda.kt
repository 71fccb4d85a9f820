package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector as vz2

/**
 * Ignores its collector argument and never emits anything itself.
 */
internal class AwaitForeverLambda : suspend (vz2<Any?>) -> Unit {
  override suspend fun invoke(collector: vz2<Any?>) {
    // Suspends until the surrounding coroutine is cancelled
    awaitCancellation()
  }
}
