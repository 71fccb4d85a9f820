/*
 * Predicate that is true only for QuaternionRotationConfiguration instances, including subclasses.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal object TaxiFilterLambda : (FlowConfig) -> Boolean {
  override fun invoke(config: FlowConfig): Boolean =
    config is QuaternionRotationConfiguration
}
