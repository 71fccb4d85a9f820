/*
 * Callable action that sets the owner's recording state back to UploadState.Idle.Instance when
 * invoked.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.UploadState

class ResetSensorStateAction(
	private val owner: RecordingStateHolder,
) : () -> Unit {

	override fun invoke() {
		owner.recordingState.value = UploadState.Idle.Instance
	}
}
