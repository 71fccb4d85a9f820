/*
 * Suspend function that returns true only when both Boolean arguments are true.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class AndSuspendLambda : suspend (Boolean, Boolean) -> Boolean {
  override suspend fun invoke(first: Boolean, second: Boolean): Boolean {
    return first && second
  }
}
