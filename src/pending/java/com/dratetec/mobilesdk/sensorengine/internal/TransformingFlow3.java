package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.FlowCollector2;
import unnamed.uz2;

public final class TransformingFlow3 implements uz2 {
  public final uz2 upstream;
  
  public TransformingFlow3(uz2 upstream) {
    this.upstream = upstream;
  }
  
  @Override
  public Object collect(FlowCollector2 collector, Continuation continuation) {
    Object object = this.upstream.collect(new PlantingFilter(collector), continuation);
    // Each collection gets a fresh PlantingFilter; the suspension marker passes through, anything
    // else becomes Unit.
    return (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? object : Unit.INSTANCE;
  }
}
