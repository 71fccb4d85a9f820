package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.FlowCollector2;
import unnamed.uz2;

public final class ProjectingFlow implements uz2 {
  public final uz2 upstream;
  
  public ProjectingFlow(uz2 upstream) {
    this.upstream = upstream;
  }
  
  @Override
  public Object collect(FlowCollector2 collector, Continuation continuation) {
    Object object = this.upstream.collect(new FilteringFlowCollector(collector), continuation);
    // Passes the suspension marker through unchanged so the caller suspends; any other result
    // completes as Unit.
    return (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? object : Unit.INSTANCE;
  }
}
