package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.recording.pablo.Pablo
import unnamed.ActivitySink
import unnamed.CoroutineScope
import unnamed.Flow

internal class RecordingCollectionJob(
    private val collector: PabloCollectorFlow,
    private val flow: Flow<Unit>,
    private val sink: ActivitySink,
    private val pabloController: PabloController,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Pablo is read once per invocation, and every element collected afterwards is emitted
        // through that same instance.
        val pablo: Pablo = pabloController.pablo
        flow.collect(PabloDataEmitter(collector, sink, pablo))
    }
}
