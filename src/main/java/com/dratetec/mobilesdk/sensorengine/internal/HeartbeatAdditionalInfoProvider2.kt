/*
 * Builds the extra heartbeat fields by polling each injected source once per call and encoding
 * states as small numbers or fixed strings. The recording configuration is read into a local
 * first, so all fields derived from it come from one snapshot.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions
import com.dratetec.mobilesdk.sensorengine.internal.StandbyBucketSource as StandbyBucketProvider
import com.dratetec.mobilesdk.sensorengine.internal.LocationPermissionLevel as AccuracySource
import com.dratetec.mobilesdk.sensorengine.internal.TrackingMode as PipelineMode

class HeartbeatAdditionalInfoProvider2(
	private val sdkModeManager: NamedSource,
	private val powerChecker: Sequenced,
	private val autoRevokePermissionChecker: SizeProvider,
	private val standbyBucketProvider: StandbyBucketProvider,
	private val locationAccuracyStateProvider: SensorFlowSource2,
	private val sdkVersions: SdkVersions,
	private val currentConfigProvider: ConfigurationProvider,
) : HeartbeatAdditionalInfoProvider {
	override fun getAdditionalInfo(): HeartbeatData.HeartbeatAdditionalInfo {
		val config = currentConfigProvider.recordingConfiguration
		// Arguments are positional, so their order must match the HeartbeatAdditionalInfo
		// constructor. Version keys gain a "_version" suffix, so "core" becomes "core_version".
		return HeartbeatData.HeartbeatAdditionalInfo(
			powerChecker.getSequence(),
			autoRevokePermissionChecker.size(),
			sdkModeManager.getName(),
			standbyBucketProvider.getStandbyBucket(),
			when (locationAccuracyStateProvider.getSource()) {
				// Denied and unknown both map to -1, so the heartbeat cannot tell them apart;
				// approximate is 0 and precise is 1.
				AccuracySource.UNKNOWN, AccuracySource.DENIED -> -1
				AccuracySource.APPROXIMATE -> 0
				AccuracySource.PRECISE -> 1
			},
			sdkVersions.sdkInfo.mapKeys { (key) ->
				"${key}_version"
			}.toMap(),
			when (config.pipelineConfig) {
				PipelineMode.B -> "b"
				PipelineMode.DUAL -> "dual"
				PipelineMode.UNIFIED -> "unified"
			},
			if (config.javaSideFeSensorCollection) 1 else 0,
			if (config.externalDetector) 1 else 0,
		)
	}
}
