/*
 * Flow that collects its upstream through a LocationMappingCollector. That collector receives both
 * the downstream collector and the mapper given at construction, so mapping is applied to each
 * collection.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.Flow;

public final class ObservingFlow implements Flow {
  public final ChannelFlowFactory mapper;
  
  public final Flow upstream;
  
  public ObservingFlow(FlowCollectorAdapter upstream, ChannelFlowFactory mapper) {
    this.upstream = upstream;
    this.mapper = mapper;
  }
  
  @Override
  public Object collect(FlowCollector collector, Continuation continuation) {
    Object object = this.upstream.collect(new LocationMappingCollector(collector, this.mapper), continuation);
    // When upstream suspends, the suspension marker is passed back unchanged; otherwise collection
    // has finished and Unit is returned.
    return (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? object : Unit.INSTANCE;
  }
}
