package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Will poll a device for its call state until this flow is cancelled
 *
 * @param owner [PhoneStateFlowProvider] instance this lambda was called from
 * @param pollingInterval time between polling events
 */
internal class CallStatePollingLambda(private val owner: PhoneStateFlowProvider, private val pollingInterval: Long) : suspend (FlowCollector<Int>) -> Unit {

    /**
     * Will poll a device for its call state until this flow is cancelled
     */
    override suspend fun invoke(collector: FlowCollector<Int>) = with(collector) {
        while (true) {
            var callState = -1
            // The call state is read when the flag is off or the permission is granted; otherwise
            // -1 is emitted.
            if (!owner.buildMaster.isActive || owner.permissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE))
                callState = owner.telephonyManager.getCallState()

            emit(callState)

            // The delay comes after the emit, so the first value arrives at once, and the loop
            // ends only by cancellation.
            delay(pollingInterval)
        }
    }
}
