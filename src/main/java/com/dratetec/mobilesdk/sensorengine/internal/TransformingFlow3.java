/*
 * Flow that wraps each downstream collector in a PlantingFilter before collecting the upstream
 * flow, so every upstream value reaches the caller only through that wrapper.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.Flow;

public final class TransformingFlow3 implements Flow {
  public final Flow upstream;
  
  public TransformingFlow3(Flow upstream) {
    this.upstream = upstream;
  }
  
  @Override
  public Object collect(FlowCollector collector, Continuation continuation) {
    Object object = this.upstream.collect(new PlantingFilter(collector), continuation);
    // When upstream suspends, the suspension marker is passed back unchanged; otherwise collection
    // has finished and Unit is returned.
    return (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? object : Unit.INSTANCE;
  }
}
