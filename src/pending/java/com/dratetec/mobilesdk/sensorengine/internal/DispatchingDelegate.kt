package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.BatteryMonitor
import com.dratetec.mobilesdk.sensorengineinterface.internal.ConfigMonitor
import com.dratetec.mobilesdk.sensorengineinterface.internal.LocationMonitor
import com.dratetec.mobilesdk.sensorengineinterface.internal.MotionMonitor
import com.dratetec.mobilesdk.sensorengineinterface.internal.NetworkMonitor
import com.dratetec.mobilesdk.sensorengineinterface.internal.PermissionMonitor
import com.dratetec.mobilesdk.sensorengineinterface.internal.SignalMonitor
import com.dratetec.mobilesdk.sensorengineinterface.internal.TelephonyMonitor
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController
import com.dratetec.mobilesdk.sensorengineinterface.internal.WifiMonitor

/**
 * Telephony, signal, network and config monitors are wrapped to use dispatcherProvider, and start
 * and setEnabled run through it; every other accessor is returned from delegate unchanged.
 */
class DispatchingDelegate(
    val delegate: SensorEngineAccessors,
    val dispatcherProvider: DataFlowProvider
) : SensorEngineAccessors {
    /**
     * A getter, not a stored value: each read builds a new wrapper around the current delegate
     * monitor, so two reads never return the same instance.
     */
    override val telephonyState: TelephonyMonitor
        get() = DispatchingTelephonyMonitor(delegate.telephonyState, dispatcherProvider)

    override val signalState: SignalMonitor
        get() = DispatchingSignalMonitor(delegate.signalState, dispatcherProvider)

    override val networkState: NetworkMonitor
        get() = DispatchingNetworkMonitor(delegate.networkState, dispatcherProvider)

    override val wifiState: WifiMonitor
        get() = delegate.wifiState

    override val permissionState: PermissionMonitor
        get() = delegate.permissionState

    override val batteryState: BatteryMonitor
        get() = delegate.batteryState

    override val locationState: LocationMonitor
        get() = delegate.locationState

    override val sensorState: UriPlaybackController
        get() = delegate.sensorState

    override val motionState: MotionMonitor
        get() = delegate.motionState

    override val locationSettings: TripRecordingToggle
        get() = delegate.locationSettings

    override val configState: ConfigMonitor
        get() = DispatchingConfigMonitor(delegate.configState, dispatcherProvider)

    override suspend fun start() {
        // Forwarded through runOnDispatcher with dispatcherProvider rather than called directly in
        // the caller's context.
        runOnDispatcher(dispatcherProvider) {
            delegate.start()
        }
    }

    override suspend fun setEnabled(enabled: Boolean) {
        runOnDispatcher(dispatcherProvider) {
            delegate.setEnabled(enabled)
        }
    }
}
