/*
 * Suspends while collecting the owner's source flow into a debug statsd flag consumer.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class StatsdFlagCollector(
        private val statsdOwner: StatsdOwner,
) {

    suspend fun run() {
        statsdOwner.getSource().getFlow().collect(DebugStatsdFlagConsumer(statsdOwner))
    }
}
