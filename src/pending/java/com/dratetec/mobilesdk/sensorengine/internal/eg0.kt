/*
 * Lets a coroutine run the delegate's execute() and suspend until it finishes.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class AwaitSensorLambda(
    private val sensorHolder: DispatchedDelegate,
) {
    suspend operator fun invoke() {
        sensorHolder.delegate.execute()
    }
}
