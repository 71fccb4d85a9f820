/*
 * Runs the action through repeatWithDelay, passing delayMillis as the start delay and
 * timeoutMillis as the delay between ticks.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.jvm.functions.Function1

public class DelayedActionLambda<T>(
  private val delayMillis: Long,
  private val timeoutMillis: Long,
  private val action: Function1<T?, Unit?>
) {

  public suspend fun invoke() {
    repeatWithDelay(
      startDelay = delayMillis, 
      delayMillis = timeoutMillis, 
      tickAction = action 
    )
  }
}
