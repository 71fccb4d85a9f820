package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.FlowCollector2;
import unnamed.uz2;

public final class ObservingFlow implements uz2 {
  public final ChannelFlowFactory mapper;
  
  public final uz2 upstream;
  
  /**
   * Upstream arrives as a FlowCollectorAdapter but is held as a plain flow.
   */
  public ObservingFlow(FlowCollectorAdapter upstream, ChannelFlowFactory mapper) {
    this.upstream = upstream;
    this.mapper = mapper;
  }
  
  @Override
  public Object collect(FlowCollector2 collector, Continuation continuation) {
    // A new LocationMappingCollector per collect; the one mapper is shared across all collections.
    Object object = this.upstream.collect(new LocationMappingCollector(collector, this.mapper), continuation);
    return (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? object : Unit.INSTANCE;
  }
}
