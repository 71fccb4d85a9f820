/*
 * Suspend callback that calls start() on the owner's delegate when invoked.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class SuspendAwaitLambda(
    private val owner: DispatchingSensorController,
) : suspend () -> Unit {

    override suspend fun invoke() {
        owner.delegate.start()
    }

}
