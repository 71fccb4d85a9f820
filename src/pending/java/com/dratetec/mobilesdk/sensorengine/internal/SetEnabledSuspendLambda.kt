/*
 * Suspending callback that runs the planter with the enabled flag fixed at construction.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class SetEnabledSuspendLambda(
    private val manager: GeofencePlanter,
    private val enabled: Boolean
) : suspend () -> Unit {
  override suspend operator fun invoke() {
    manager.runPlanter(enabled)
  }
}
