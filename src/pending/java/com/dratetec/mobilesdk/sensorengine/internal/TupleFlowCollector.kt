package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import kotlin.jvm.internal.Ref
import unnamed.ActivitySink
import unnamed.FlowCollector2
import unnamed.FlowScope

internal class TupleFlowCollector(
    private val router: TupleRouter,
    private val sink: ActivitySink,
    private val scope: FlowScope,
    private val isLocationRequired: Ref.BooleanRef,
    private val enabledMap: Map<SensorType, Boolean>,
) : FlowCollector2 {
  override suspend fun emit(value: Any?) {
    // Every emitted value must be a Tuple. Anything else, including null, fails this cast and
    // throws.
    val tuple = value as Tuple
    // Tuples matching the router go through TupleCollector, and all others are written to the sink
    // unchanged.
    if (router.predicate(tuple)) {
      TupleCollector.processTuple(scope, sink, isLocationRequired, enabledMap, router, tuple)
    } else {
      sink.write(tuple)
    }
  }
}
