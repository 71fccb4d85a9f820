/*
 * Collects the listener entry's flow into a CollectorSink bound to the controller and suspends
 * until that flow completes.
 */
package com.dratetec.mobilesdk.sensorengine.internal

private class FlowCollectLambda2(
    private val entry: ListenerEntry,
    private val controller: FlowCollectionController,
) {
    suspend fun run() {
        entry.flow.collect(CollectorSink(controller))
    }
}
