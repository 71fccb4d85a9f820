/*
 * Suspending callable that builds a HeartbeatTrigger from its timer type and sink and emits it
 * onto the owner's eventFlow.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class CollectLambda(
    private val owner: HeartbeatTriggerEmitter,
    private val sourceState: TimerType,
    private val sink: HeartbeatPushData
) {

    suspend operator fun invoke() {
        owner.eventFlow.emit(HeartbeatTrigger(sourceState, sink))
    }
}
