package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.AvailabilityState
import com.dratetec.mobilesdk.core.internal.NetworkMonitor
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged as t
import kotlinx.coroutines.flow.Flow as uz2
import kotlinx.coroutines.flow.FlowCollector as vz2
import kotlinx.coroutines.flow.drop as w

internal class ConnectivityFlowProvider @Inject constructor(
    private val networkConnectivityService: NetworkMonitor,
) : SensorScopeProvider {

    override val sensorSource: uz2<AvailabilityState>
        get() {
            // A new flow is built on every property read, so separate reads never share one
            // upstream chain.
            val states = networkConnectivityService.flow.w(1).t() as uz2<AvailabilityState>
            // Only passes on the states in which the network is available
            return object : uz2<AvailabilityState> {
                override suspend fun collect(collector: vz2<AvailabilityState>) {
                    states.collect(object : vz2<AvailabilityState> {
                        override suspend fun emit(value: AvailabilityState) {
                            // Any other state is dropped rather than forwarded, so collectors get
                            // no signal when connectivity is lost.
                            if (value == AvailabilityState.AVAILABLE) {
                                collector.emit(value)
                            }
                        }
                    })
                }
            }
        }
}
