/*
 * A suspending entry point that runs the owner's metric collection when invoked.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class MetricCollectionRunner(
    private val owner: QueueOwner
) {
    suspend operator fun invoke() {
        owner.metricCollection.run()
    }
}
