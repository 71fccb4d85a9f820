/*
 * Maps each configured state to its driving flag and forwards that flag. A null state throws
 * NullPointerException.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

internal class IsDrivingMapper(internal val stringCollector: FlowCollector<Boolean>) : FlowCollector<ConfiguredState?> {
    override suspend fun emit(newValue: ConfiguredState?) = stringCollector.emit(newValue!!.drivingState.status.isDriving)
}
