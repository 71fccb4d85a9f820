package com.dratetec.mobilesdk.sensorengine.internal

import android.net.wifi.ScanResult
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.WifiScanListTuple
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Per-state step that emits Wi-Fi scan tuples when the Wi-Fi check for the params passes:
 * repeatedly at the params' interval while driving, once otherwise.
 */
internal class WifiScanFlow(
    private val owner: WifiScanFlow2,
    private val params: WifiScanParams,
    completion: Continuation<Any?>?
) : SuspendLambda(3, completion), Function3<FlowCollector<Any?>, ConfiguredState, Continuation<Any?>?, Any?> {
    /**
     * 0 before the first run, 1 once the repeating emit has started, 2 once the single emit has
     * been issued.
     */
    private var label = 0
    private var collector: FlowCollector<Any?>? = null
    private var state: ConfiguredState? = null

    /**
     * Each invoke builds a fresh instance, so every collector and state pair gets its own label
     * and fields.
     */
    override fun invoke(
        collector: FlowCollector<Any?>,
        state: ConfiguredState,
        continuation: Continuation<Any?>?
    ): Any? {
        val wifiScanFlow = WifiScanFlow(
            owner, params, continuation
        )
        wifiScanFlow.collector = collector
        wifiScanFlow.state = state
        return wifiScanFlow.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any): Any {
        when (label) {
            0 -> {
                val collector = collector
                val state = state
                if (owner.wifiTupleUtil.isOptedOut(params.config)) {
                    val scanResults: List<ScanResult>? = owner.wifiTupleUtil.scanResults()
                    // Null scan results end the step without emitting anything.
                    if (scanResults != null) {
                        if (state!!.isDriving) {
                            val interval = params.interval
                            // The lambda is given the scan results captured here. Repeats start
                            // after a delay of 0 and then follow the params' interval.
                            val emitLambda = WifiScanEmitLambda(
                                collector!!,
                                owner, scanResults, params, null
                            )
                            // The field is cleared before suspending so the collector is not held
                            // while waiting. The local copy is still used.
                            this.collector = null
                            label = 1
                            if (DelayedRepeater.repeatWithDelay(
                                    0L,
                                    interval,
                                    emitLambda,
                                    this
                                ) == COROUTINE_SUSPENDED
                            ) {
                                return COROUTINE_SUSPENDED
                            }
                        } else {
                            val wifiScanTuple: WifiScanListTuple = WifiScanFlow2.buildWifiScanTuple(
                                owner,
                                scanResults,
                                owner.wifiTupleUtil.wifiInfo(),
                                params.config
                            )
                            this.collector = null
                            label = 2
                            if (collector!!.emit(wifiScanTuple, this) == COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                    }
                }
            }

            // Resuming in either state means the emit has finished, and the step returns Unit.
            1, 2 -> {}
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
