/*
 * Supplies the sensor scope with a stream of network availability that fires only when
 * connectivity is reported as available after the first reading. Each read of the getter builds a
 * new cold flow over the monitor's flow, and nothing runs until a caller collects it.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.AvailabilityState
import com.dratetec.mobilesdk.core.internal.NetworkMonitor
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.drop

internal class ConnectivityFlowProvider @Inject constructor(
    private val networkConnectivityService: NetworkMonitor,
) : SensorScopeProvider {

    override val sensorSource: Flow<AvailabilityState>
        get() {
            // Skipping the first value and collapsing repeats means AVAILABLE, AVAILABLE,
            // UNAVAILABLE, AVAILABLE yields AVAILABLE twice: the first is dropped, the rest are
            // distinct, and the filter below removes UNAVAILABLE.
            val states = networkConnectivityService.flow.drop(1).distinctUntilChanged() as Flow<AvailabilityState>
            // Only passes on the states in which the network is available
            return object : Flow<AvailabilityState> {
                override suspend fun collect(collector: FlowCollector<AvailabilityState>) {
                    states.collect(object : FlowCollector<AvailabilityState> {
                        override suspend fun emit(value: AvailabilityState) {
                            // Other states are discarded rather than forwarded, so a loss of
                            // network never reaches collectors.
                            if (value == AvailabilityState.AVAILABLE) {
                                collector.emit(value)
                            }
                        }
                    })
                }
            }
        }
}
