/*
 * Pairs a new recorder state with its reason and uploader trigger.
 */
package com.dratetec.mobilesdk.sensorengine.internal

data class StateTransition(
    val newState: RecorderState,
    val transitionReason: String,
    val uploaderSchedulerTrigger: UploaderSchedulerTrigger,
)
