/*
 * Declares building an impact flow from impact data plus alert and buffer durations in seconds.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.impact.ImpactData
import kotlinx.coroutines.flow.Flow

interface ImpactFlowFactory {
    fun createImpactFlow(impactData: ImpactData, phoneImpactAlertDurationSeconds: Int, impactBufferHistorySeconds: Int): Flow<*>
}
