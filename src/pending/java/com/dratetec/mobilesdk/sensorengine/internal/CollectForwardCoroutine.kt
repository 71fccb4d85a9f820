/*
 * Collects the source flow through a PhoneImpactJsonCollector that wraps the caller's collector,
 * suspending until the source completes.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow as uz2
import kotlinx.coroutines.flow.FlowCollector as vz2

class CollectForwardCoroutine(
    private val source: uz2<Any>
) {

    suspend fun run(collector: vz2<Any>) {
        source.collect(PhoneImpactJsonCollector(collector))
    }
}
