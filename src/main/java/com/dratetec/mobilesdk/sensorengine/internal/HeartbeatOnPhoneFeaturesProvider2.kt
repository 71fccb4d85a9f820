/*
 * Reads three on-phone feature states and packs them into the heartbeat record, turning booleans
 * into 1 or 0.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData

class HeartbeatOnPhoneFeaturesProvider2(
	private val crashDetectionEnabler: HandleProvider,
	private val etStateProvider: SensorStatus,
	private val hardBrakeAlertSetting: SourceProvider,
) : HeartbeatOnPhoneFeaturesProvider {

	override fun getOnPhoneFeatures(): HeartbeatData.HeartbeatOnPhoneFeatures {
		// The value must be a non-null Boolean, or this cast throws.
		val isCrashDetectionEnabled = crashDetectionEnabler.handle.value as Boolean
		val etState = etStateProvider.status
		// Null when the source or its value is missing, which is reported as -1.
		val isHardBrakeAlertEnabled = hardBrakeAlertSetting.source?.value as Boolean?
		return HeartbeatData.HeartbeatOnPhoneFeatures(
			if (isCrashDetectionEnabled) 1 else 0,
			etState,
			if (isHardBrakeAlertEnabled == null) -1 else if (isHardBrakeAlertEnabled) 1 else 0,
		)
	}
}
