package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.AvailabilityState
import com.dratetec.mobilesdk.core.internal.NetworkMonitor
import javax.inject.Inject
import unnamed.t
import unnamed.uz2
import unnamed.vz2
import unnamed.w

internal class ConnectivityFlowProvider @Inject constructor(
    private val networkConnectivityService: NetworkMonitor,
) : SensorScopeProvider {

    override val flow: uz2<AvailabilityState>
        get() {
            // A new flow is built on every property read, so separate reads never share one
            // upstream chain.
            val states: uz2<AvailabilityState> = networkConnectivityService.flow.w(1).t()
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
