/*
 * Dagger factory that assembles a PipelineRunner from five injected dependencies. Each get fetches
 * one value from every provider and casts it, so a provider yielding the wrong type fails with
 * ClassCastException.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SensorControllerFactory implements Factory {
  public final Provider firstProvider;

  public final Provider secondProvider;

  public final Provider thirdProvider;

  public final Provider fourthProvider;

  public final Provider fifthProvider;

  public SensorControllerFactory(Provider firstProvider, Provider secondProvider,
      Provider thirdProvider, Provider fourthProvider, Factory fifthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
  }

  @Override
  public Object get() {
    // Providers are read first to fifth, matching constructor order: mode state, collector binder,
    // processor factory, data flow provider, engine configuration.
    return new PipelineRunner((ModeStateHolder) firstProvider.get(), (CollectorBinder) secondProvider.get(), (ProcessorFactory) thirdProvider.get(), (DataFlowProvider) fourthProvider.get(), (InternalEngineConfiguration) fifthProvider.get());
  }
}
