package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions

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
		return HeartbeatData.HeartbeatAdditionalInfo(
			powerChecker.sequence,
			autoRevokePermissionChecker.size,
			sdkModeManager.name,
			standbyBucketProvider.standbyBucket,
			when (locationAccuracyStateProvider.source) {
				// Unknown and Inaccurate both map to -1, so the heartbeat cannot tell them apart.
				AccuracySource.Unknown, AccuracySource.Inaccurate -> -1
				AccuracySource.TemporaryFullAccuracy -> 0
				AccuracySource.FullAccuracy -> 1
			},
			sdkVersions.sdkInfo.mapKeys { (key) ->
				"${key}_version"
			}.toMap(),
			when (config.pipelineConfig) {
				PipelineMode.SingleB -> "b"
				PipelineMode.Dual -> "dual"
				PipelineMode.UnifiedOptional -> "unified"
			},
			if (config.javaSideFeSensorCollection) 1 else 0,
			if (config.externalDetector) 1 else 0,
		)
	}
}
