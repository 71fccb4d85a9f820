package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The activity updates of [collector]'s recognition client, each turned into a user activity tuple. */
class ActivityFlowWrapper(
    private val updates: Flow<*>,
    private val collector: RecognitionFlowFactory,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        updates.collect(UserActivityTupleCollector(collector, this.collector))
    }
}
