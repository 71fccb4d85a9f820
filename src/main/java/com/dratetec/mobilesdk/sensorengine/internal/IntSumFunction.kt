/*
 * A suspending reducer that adds two Ints and wraps on overflow, e.g. Int.MAX_VALUE + 1 gives
 * Int.MIN_VALUE.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class IntSumFunction : suspend (Int, Int) -> Int {
    override suspend fun invoke(acc: Int, item: Int): Int {
        return acc + item
    }
}
