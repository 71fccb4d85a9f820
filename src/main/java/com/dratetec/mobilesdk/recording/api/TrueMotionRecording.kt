package com.dratetec.mobilesdk.recording.api

import com.dratetec.mobilesdk.common.api.TrueMotionCommon
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.recording.api.device.RecordingDeviceManager
import com.dratetec.mobilesdk.recording.api.drivingdetector.DrivingDetector
import com.dratetec.mobilesdk.recording.api.hardbrake.HardBrakeDetector
import com.dratetec.mobilesdk.recording.api.manager.RecordingManager
import com.dratetec.mobilesdk.recording.api.permission.RecordingPermissionsManager
import com.dratetec.mobilesdk.recording.api.playback.PlaybackManager
import com.dratetec.mobilesdk.recording.api.recordingstate.RecordingStateRefresher
import com.dratetec.mobilesdk.recording.api.scheduler.RecordingScheduler
import com.dratetec.mobilesdk.recording.internal.RecordingBootstrap
import com.dratetec.mobilesdk.recording.internal.RecordingComponent
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle

/**
 * The SDK's recording entry point. Use for recording related actions, such as starting and stopping a trip, listen to driving events or playback.
 *
 * Call [initialize] before using any of the other members.
 */
object TrueMotionRecording {
    /**
     * Stays null until initialize succeeds. Every public getter reads it through
     * getInitializedRecording, so touching any of them earlier throws IllegalStateException
     * instead of returning a half-built object.
     */
    private var recordingComponent: RecordingComponent? = null

    /**
     * Use this to obtain a driving detector instance.
     *
     * **This will throw an [IllegalStateException] in case SDK is not yet initialized.**
     *
     * @return DrivingDetector instance.
     */
    @JvmStatic
    val drivingDetector: DrivingDetector
        get() = getInitializedRecording().drivingDetector

    /**
     * Use this to obtain a hard brake detector instance.
     *
     * **This will throw an [IllegalStateException] in case SDK is not yet initialized.**
     *
     * @return HardBrakeDetector instance.
     */
    @JvmStatic
    val hardBrakeDetector: HardBrakeDetector
        get() = getInitializedRecording().hardBrakeDetector

    /**
     * The single place where the initialized state is checked. Nothing is cached, so each getter
     * call re-reads the field and serves instances from whichever component is current at that
     * moment.
     */
    private fun getInitializedRecording(): RecordingComponent {
        // Only a null field fails here. Any component stored by initialize counts as initialized,
        // whatever configuration it was built with.
        return recordingComponent
            ?: throw IllegalStateException("TrueMotionRecording is not initialized.")
    }

    /**
     * Use this to obtain a playback manager instance.
     *
     * **This will throw an [IllegalStateException] in case SDK is not yet initialized.**
     *
     * @return PlaybackManager instance.
     */
    @JvmStatic
    val playbackManager: PlaybackManager
        get() = getInitializedRecording().playbackManager

    /**
     * The sensor engine's crash detection, which the crash module's settings turn on and off for
     * this device.
     */
    internal val crashDetection: TripRecordingToggle
        get() = getInitializedRecording().sensorEngineProbe

    /**
     * Use this to obtain a recording device manager instance.
     *
     * **This will throw an [IllegalStateException] in case SDK is not yet initialized.**
     *
     * @return RecordingDeviceManager instance.
     */
    @JvmStatic
    val recordingDeviceManager: RecordingDeviceManager
        get() = getInitializedRecording().deviceManager

    /**
     * Use this to obtain a recording manager instance.
     *
     * **This will throw an [IllegalStateException] in case SDK is not yet initialized.**
     *
     * @return RecordingManager instance.
     */
    @JvmStatic
    val recordingManager: RecordingManager
        get() = getInitializedRecording().recordingManager

    /**
     * Use this to obtain the class which manages recording async permissions.
     *
     * **This will throw an [IllegalStateException] in case SDK is not yet initialized.**
     *
     * @return RecordingPermissionsManager instance.
     */
    @JvmStatic
    val recordingPermissionManager: RecordingPermissionsManager
        get() = getInitializedRecording().permissionsManager

    /**
     * Use this to obtain a recording scheduler instance.
     *
     * **This will throw an [IllegalStateException] in case SDK is not yet initialized.**
     *
     * @return RecordingScheduler instance.
     */
    @JvmStatic
    val recordingScheduler: RecordingScheduler
        get() = getInitializedRecording().recordingScheduler

    /**
     * Use this to obtain a recording state refresher instance.
     *
     * **This will throw an [IllegalStateException] in case SDK is not yet initialized.**
     *
     * @return RecordingStateRefresher instance.
     */
    @JvmStatic
    val recordingStateRefresher: RecordingStateRefresher
        get() = getInitializedRecording().stateRefresher

    /**
     * Use this method to initialize this SDK implementation. Usually used in your app class's onCreate method.
     *
     * @param core TrueMotionCore.
     * @param common TrueMotionCommon.
     * @param configuration TrueMotionRecordingConfiguration.
     */
    @JvmStatic
    fun initialize(
        core: TrueMotionCore,
        common: TrueMotionCommon,
        configuration: TrueMotionRecordingConfiguration,
    ) {
        // The assignment happens only after initRecording returns. If it throws, the field keeps
        // its previous value (null on a first call), and the getters keep failing. There is no
        // guard against repeated calls: each one replaces the stored component, and later getter
        // calls use the replacement.
        recordingComponent =
            RecordingBootstrap.initRecording(configuration, core, common)
    }
}
