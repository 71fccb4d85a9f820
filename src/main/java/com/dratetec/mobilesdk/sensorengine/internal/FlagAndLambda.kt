/*
 * Suspending function object that returns true only when both flags are true.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class FlagAndLambda : suspend (Boolean, Boolean) -> Boolean {
    override suspend fun invoke(first: Boolean, second: Boolean): Boolean {
        return first && second
    }
}
