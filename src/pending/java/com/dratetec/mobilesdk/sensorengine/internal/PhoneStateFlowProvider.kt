package com.dratetec.mobilesdk.sensorengine.internal

import android.telephony.TelephonyManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal class PhoneStateFlowProvider(
    private val broadcastFlow: BroadcastFlowSource,
    private val telephonyManager: TelephonyManager,
    private val buildMaster: SensorConfig,
    private val permissionChecker: PermissionChecker,
    private val permissionWatcher: PermissionRequester
) : PollingDataSource {
    override fun dataFlow(): Flow<Any?> {
        val flow = broadcastFlow.observeBroadcasts(PhoneStateAction)
        // The second catch also sees anything thrown inside the first catch's handler.
        return (flow.thresholdFlowTransform(this)).`catch`(CallStateEmitterLambda(this))
            .`catch`(PhonePermissionRequest(this))
    }

    override fun pollingFlow(delayMillis: Long): Flow<Any?> {
        // Cold flow: the polling lambda runs anew for each collector.
        return flow(CallStatePollingLambda(this, delayMillis))
    }
}
