/*
 * Holds one RecordingComponent in a static slot so callers outside injection, including Java
 * through JvmStatic, can fetch its parts. setComponent must run before any getter, because reading
 * the lateinit field earlier throws UninitializedPropertyAccessException.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle
import kotlin.jvm.JvmStatic

internal object RecordingComponentHolder {
    private lateinit var component: RecordingComponent

    @JvmStatic
    fun getAlarmHandler() : RecordingAlarmHandler  {
        return component.sensorEngineController
    }

    @JvmStatic
    fun getFlowProvider(): FlowProvider {
        return component.configStore
    }

    @JvmStatic
    fun getRefreshable() : Refreshable {
        return component.storage
    }

    @JvmStatic
    fun getTripRecordingToggle() : TripRecordingToggle {
        return component.sensorEngineProbe
    }

    /**
     * A later call replaces the stored component, so getters then return parts of the newer one.
     */
    fun setComponent(component: RecordingComponent) {
        this@RecordingComponentHolder.component = component
    }
}
