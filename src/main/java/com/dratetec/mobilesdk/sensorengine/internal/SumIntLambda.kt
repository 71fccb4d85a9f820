/*
 * Suspend function that returns the sum of its two Int arguments.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class SumIntLambda : suspend (Int, Int) -> Int {
  override suspend fun invoke(first: Int, second: Int): Int {
    return first + second
  }
}
