/*
 * Suspending callable that stops the owner's sensor engine when invoked.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class SensorStopLambda(private val owner: QueueOwner) {
        public suspend operator fun invoke() {
            owner.sensorEngine.stop()
        }
    }
