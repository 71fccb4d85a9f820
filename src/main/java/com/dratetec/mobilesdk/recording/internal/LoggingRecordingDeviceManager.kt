/*
 * Wraps a RecordingDeviceManager so that each call and the device-list flow go through the logFlow
 * and logSuspend helpers with apiLogger before they reach the delegate. Results come straight from
 * the delegate, and the flow is built once and shared with shareInScope in the given scope.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend
import com.dratetec.mobilesdk.recording.api.device.RecordingDeviceManager
import com.dratetec.mobilesdk.recording.api.device.model.RecordingDevice
import unnamed.shareInScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class LoggingRecordingDeviceManager(
    private val delegate: RecordingDeviceManager,
    private val apiLogger: ApiLogger,
    scope: CoroutineScope
) : RecordingDeviceManager {

    /**
     * This is built on first access only, so delegate.getRecordingDevices() runs once and every
     * caller gets this same flow instance; scope is captured here and used nowhere else.
     */
    private val recordingDevicesFlow: Flow<List<RecordingDevice>?> by lazy {
        delegate.getRecordingDevices().logFlow(apiLogger, "recordingDevices").shareInScope(scope)
    }

    override fun getRecordingDevices() = recordingDevicesFlow

    override suspend fun refresh() =
        logSuspend(apiLogger, "refresh") {
            delegate.refresh()
        }

    override suspend fun updateRecordingDevice(device: RecordingDevice) =
        logSuspend(
            apiLogger,
            "updateRecordingDevice",
            mapOf("device" to device.toString())
        ) {
            delegate.updateRecordingDevice(device)
        }
}
