package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.ax1
import unnamed.vz2

/**
 * Ignores its collector argument and never emits anything itself.
 */
internal class AwaitForeverLambda : suspend (vz2) -> Unit {
  override suspend fun invoke(collector: vz2) {
    // Suspends until the surrounding coroutine is cancelled
    ax1.a()
  }
}
