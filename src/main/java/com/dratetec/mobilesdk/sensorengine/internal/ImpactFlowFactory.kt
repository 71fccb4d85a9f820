package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.impact.ImpactData
import kotlinx.coroutines.flow.Flow as uz2

interface ImpactFlowFactory {
    /**
     * Builds a flow for a single impact; both durations are whole seconds.
     */
    fun createImpactFlow(impactData: ImpactData, phoneImpactAlertDurationSeconds: Int, impactBufferHistorySeconds: Int): uz2<*>
}
