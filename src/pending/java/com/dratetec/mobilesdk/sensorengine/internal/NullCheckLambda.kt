/*
 * Suspend predicate that returns true only when the given config is null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class NullCheckLambda : suspend (ObservedConfig?) -> Boolean {
  override suspend fun invoke(config: ObservedConfig?): Boolean {
    return config == null
  }
}
