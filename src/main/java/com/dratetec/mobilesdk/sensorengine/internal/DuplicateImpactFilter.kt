package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.impact.ImpactData

/**
 * The key DoRunReference's impacts are told apart by: an impact the filter engine reports again
 * under the same guid is a repeat and is dropped.
 */
internal object DuplicateImpactFilter : (ImpactData) -> Long {
    override fun invoke(impact: ImpactData): Long = impact.guid
}
