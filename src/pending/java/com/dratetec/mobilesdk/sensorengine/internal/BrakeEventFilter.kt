/*
 * Predicate that is true only when the given FlowConfig is a BrakeEvent.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal object BrakeEventFilter : Function1<FlowConfig, Boolean> {
  override operator fun invoke(config: FlowConfig): Boolean =
      config is BrakeEvent
}
