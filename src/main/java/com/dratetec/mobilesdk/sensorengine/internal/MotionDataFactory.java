/*
 * Provider that builds a new SensorRecorder on every get call. It resolves its four injected
 * providers in order and casts each result to the type the recorder's constructor expects.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class MotionDataFactory implements Provider {
  public final Provider firstProvider;
  
  public final Provider fourthProvider;
  
  public final Provider secondProvider;
  
  public final Provider thirdProvider;
  
  public MotionDataFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }
  
  @Override
  public SensorRecorder get() {
    // The first provider supplies the file opener and the fourth the engine configuration; a
    // provider wired to the wrong type throws ClassCastException here.
    return new SensorRecorder((RecordingFileOpener)this.firstProvider.get(), (DataFlowProvider)this.secondProvider.get(), (TimeProvider)this.thirdProvider.get(), (InternalEngineConfiguration)this.fourthProvider.get());
  }
}
