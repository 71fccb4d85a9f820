/*
 * Suspending callable that starts the owner's event engine when invoked.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class SensorStartLambda(private val owner: QueueOwner) {
        public suspend operator fun invoke() {
            owner.eventEngine.start()
        }
    }
