/*
 * Single-method source of the current config tuple, so a lambda can implement it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.ConfigTuple

internal fun interface CurrentConfigSource {
  fun getCurrentConfig(): ConfigTuple
}
