/*
 * Collects the owner's mode flow into a StateDataPointCollector for that owner, suspending until
 * collection ends.
 */
package com.dratetec.mobilesdk.sensorengine.internal

public class RecordingCollectorLambda internal constructor(private val owner: StateDataInserter) {
    public suspend fun invoke() {
        owner.recordingManager.getModeFlow().collect(StateDataPointCollector(owner))
    }
}
