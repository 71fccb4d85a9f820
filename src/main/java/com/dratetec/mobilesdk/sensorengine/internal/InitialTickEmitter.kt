/*
 * Each invoke emits a single -1 into the given Int? collector.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

class InitialTickEmitter(val locationChannel: FlowCollector<Int?>) {
    suspend operator fun invoke() {
        locationChannel.emit(-1)
    }
}
