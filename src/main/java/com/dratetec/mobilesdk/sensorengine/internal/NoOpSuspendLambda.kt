package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Completes at once with no side effects, wherever a suspend (Unit) -> Unit is required.
 */
internal class NoOpSuspendLambda() : suspend (Unit) -> Unit {
  override suspend fun invoke(unit: Unit) {
    // No-op - just return Unit without performing any action
  }
}
