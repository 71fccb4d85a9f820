package com.dratetec.mobilesdk.recording.internal

import dagger.Module
import dagger.Provides
import javax.inject.Provider
import javax.inject.Singleton

@Module
internal object SensorEngineSelectionModule {
	/**
	 * Provides the active SensorEngine assembly based on the feature flag.
	 *
	 * - Default (flag OFF): Standalone mode
	 * - Unified (flag ON): UnifiedDriveDetector mode
	 */
	@Provides @Singleton fun provideSensorEngine(
		initTimeConfig: InitTimeConfig,
		standaloneSensorEngineAssembly: Provider<SensorRecordingToggle>,
		unifiedDetectorSensorEngineAssembly: Provider<RecordingSessionController>
	): RecordingToggle2 {
		// Providers keep the unselected assembly from being built; only the chosen one is
		// instantiated, once per component.
		val assembly = if (initTimeConfig.unifiedDriveDetectorEnabled)
			unifiedDetectorSensorEngineAssembly
		else
			standaloneSensorEngineAssembly

		// Throws ClassCastException if the chosen assembly does not implement RecordingToggle2.
		return assembly.get() as RecordingToggle2
	}
}
