package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.uz2
import unnamed.vz2

class CollectForwardCoroutine(
    private val source: uz2<Any>
) {

    suspend fun run(collector: vz2<Any>) {
        // Returns only after the source finishes collecting into the wrapped collector.
        source.collect(PhoneImpactJsonCollector(collector))
    }
}
