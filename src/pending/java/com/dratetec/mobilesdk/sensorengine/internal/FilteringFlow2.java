package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.FlowCollector2;
import unnamed.uz2;

public final class FilteringFlow2 implements uz2 {
  public final uz2 upstream;
  
  public FilteringFlow2(uz2 upstream) {
    this.upstream = upstream;
  }
  
  @Override
  public Object collect(FlowCollector2 collector, Continuation continuation) {
    // Values pass through a new PositiveValueCollector per collection; a suspended upstream stays
    // suspended, else Unit.
    Object object = this.upstream.collect(new PositiveValueCollector(collector), continuation);
    return (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? object : Unit.INSTANCE;
  }
}
