/*
 * Declares the contract a caller uses to reach a sensor engine: two suspend operations that start
 * it and switch it on or off, and read-only properties that each return one engine-interface
 * component. The interface holds no state of its own, so implementations decide call order and
 * lifetime.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineCore
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploader
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriRecordingController
import com.dratetec.mobilesdk.sensorengineinterface.internal.StateObserver
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController
import com.dratetec.mobilesdk.sensorengineinterface.internal.ToggleController
import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener

interface SensorEngineAccessors {
    /**
     * Each property is read-only, and its declared type, not its name, tells which component it
     * returns.
     */
    val locationSettings: TripRecordingToggle
    /**
     * Suspends, so it can only be called from a coroutine or another suspend function.
     */
    suspend fun start()
    suspend fun setEnabled(enabled: Boolean)
    val sensorState: EngineTask
    val telephonyState: EngineController
    val motionState: SensorEngineCore
    val networkState: SensorEngineUploader
    val batteryState: UriRecordingController
    val signalState: StateObserver
    val wifiState: UriPlaybackController
    val locationState: ToggleController
    val permissionState: FlowProvider
    val configState: ExternalDiagnosticListener
}
