/*
 * Bridges intent broadcasts to call-state values, ignoring what each intent contains: every intent
 * that arrives, duplicates included, yields one downstream emission of the call state the
 * telephony manager reports at that moment.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Intent

import kotlinx.coroutines.flow.FlowCollector
import com.dratetec.mobilesdk.sensorengine.internal.PhoneStateFlowProvider as CallStateProvider

internal class CallStateIntentCollector(
    private val downstream: FlowCollector<Int>,
    private val callStateProvider: CallStateProvider
) : FlowCollector<Intent> {
    // Each received intent is replaced by the current call state.
    override suspend fun emit(value: Intent) {
        val callState = callStateProvider.telephonyManager.callState
        downstream.emit(callState)
    }
}
