/*
 * Offers an Int flow taken either from phone-state broadcasts or from polling at a given delay. On
 * the broadcast path, ThresholdFlow wraps the raw broadcasts. CallStateEmitterLambda then catches
 * upstream errors, and PhonePermissionRequest catches whatever that first handler still throws.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.telephony.TelephonyManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal class PhoneStateFlowProvider(
    private val broadcastFlow: BroadcastFlowSource,
    internal val telephonyManager: TelephonyManager,
    internal val buildMaster: SensorConfig,
    internal val permissionChecker: PermissionChecker,
    internal val permissionWatcher: PermissionRequester
) : PollingDataSource<Int> {
    override fun dataFlow(): Flow<Int> {
        val flow = broadcastFlow.observeBroadcasts(PhoneStateAction.INSTANCE)
        return (ThresholdFlow(flow, this) as Flow<Int>).`catch`(CallStateEmitterLambda(this))
            .`catch`(PhonePermissionRequest(this))
    }

    override fun pollingFlow(delayMillis: Long): Flow<Int> {
        // flow { } is cold, so each collection starts its own polling run.
        return flow(CallStatePollingLambda(this, delayMillis))
    }
}
