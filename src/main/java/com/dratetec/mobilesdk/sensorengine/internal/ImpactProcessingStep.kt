/*
 * Handles one impact by driving the coordinator's collaborators in a fixed order: it records and
 * logs the start, requests location, emits an auxiliary tuple keyed by the impact guid, and then
 * publishes an impact flow on the event channel.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.impact.ImpactData

internal class ImpactProcessingStep(
    private val owner: CrashDetectionCoordinator,
    private val impactSettings: SensorConfig2
) {
    
    suspend fun process(impactData: ImpactData) {

        owner.debugInfoPublisher.record("Started processing a new impact")
        Logger.debug(owner::class.java.simpleName, "Started processing a new impact", emptyMap(), null)

        // The alert duration, in seconds, sets both the location request window and the flow's
        // length; the buffer history setting sets how far back the flow reaches.
        owner.timedRequests.requestLocation(
            impactSettings.phoneImpactAlertDurationSeconds.toDouble()
        )

        owner.auxiliaryTupleWriter.emitTuple(impactData.guid)

        val impactSequence = owner.impactSequenceGenerator.createImpactFlow(
            impactData,
            impactSettings.phoneImpactAlertDurationSeconds,
            impactSettings.impactBufferHistorySeconds
        )

        owner.eventChannel.emit(impactSequence)
    }
    
}
