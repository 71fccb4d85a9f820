/*
 * Function that selects the isDriving flag from a ConfiguredState.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal object FieldSelectorLambda : Function1<ConfiguredState, Boolean> {
  override operator fun invoke(it: ConfiguredState): Boolean {
    return it.isDriving
  }
}
