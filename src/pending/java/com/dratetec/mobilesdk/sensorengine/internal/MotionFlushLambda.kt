package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.ki1

/**
 * Suspend lambda that runs the owner's motion flush.
 *
 * @property owner The SensorEngineController that owns this flush handler
 */
internal class MotionFlushLambda(private val owner: SensorEngineController) : suspend ki1.() -> Unit {
  override suspend fun invoke(scope: ki1) {
    // The scope receiver is unused; only the owner's motion flusher is called.
    owner.motionFlusher.flush()
  }
}
