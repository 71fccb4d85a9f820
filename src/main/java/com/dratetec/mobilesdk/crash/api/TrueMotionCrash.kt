/*
 * Serves as the single entry point to the crash features: initialize builds one component from the
 * configuration plus the common and recording objects, and every manager property is read from
 * that component. Initialize must run before any property is read. The component sits in one
 * shared field, so a later initialize call replaces it for all subsequent reads.
 */
package com.dratetec.mobilesdk.crash.api

import com.dratetec.mobilesdk.common.api.TrueMotionCommon
import com.dratetec.mobilesdk.crash.api.crashmanagement.CrashManager
import com.dratetec.mobilesdk.crash.api.crashprediction.CrashSimulator
import com.dratetec.mobilesdk.crash.api.crashtriage.CrashTriageManager
import com.dratetec.mobilesdk.crash.api.roadside.RoadsideServiceManager
import com.dratetec.mobilesdk.crash.api.settings.CrashSettingsManager
import com.dratetec.mobilesdk.crash.internal.CrashComponentFactory
import com.dratetec.mobilesdk.crash.internal.CrashComponent
import com.dratetec.mobilesdk.recording.api.TrueMotionRecording

public object TrueMotionCrash {

    private var component: CrashComponent? = null

    @JvmStatic
    fun initialize(
        common: TrueMotionCommon,
        recording: TrueMotionRecording,
        configuration: TrueMotionCrashConfiguration,
    ) {
        // Each call builds a fresh component, so managers obtained earlier still come from the
        // previous one.
        component = CrashComponentFactory.create(
            configuration,
            common,
            recording,
        )
    }

    private fun getInitializedCrash(): CrashComponent {
        // checkNotNull throws IllegalStateException with this message when initialize has not yet
        // run.
        return checkNotNull(component) { "TrueMotionCrash is not initialized." }
    }

    @JvmStatic
    public val crashSettingsManager: CrashSettingsManager
        get() = getInitializedCrash().crashSettingsManager()

    @JvmStatic
    public val roadsideServiceManager: RoadsideServiceManager
        get() = getInitializedCrash().roadsideServiceManager()

    @JvmStatic
    public val crashSimulator: CrashSimulator
        get() = getInitializedCrash().crashSimulator()

    @JvmStatic
    public val crashTriageManager: CrashTriageManager
        get() = getInitializedCrash().crashTriageManager()

    @JvmStatic
    public val crashManager: CrashManager
        get() = getInitializedCrash().crashManager()
}
