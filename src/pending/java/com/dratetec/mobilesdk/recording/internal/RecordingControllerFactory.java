package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.SessionStateHolder;
import com.dratetec.mobilesdk.recording.api.scheduler.RecordingScheduler;
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController;

import javax.inject.Provider;

import com.dratetec.mobilesdk.recording.internal.Clocks;
import unnamed.ProductSource;
import unnamed.ProviderFactory2;

/**
 * Provider-backed factory for RecordingManagerImpl. It holds one provider per constructor argument
 * and resolves them only when get() is called.
 */
public final class RecordingControllerFactory implements ProviderFactory2 {
  private final Provider<RecordingScheduler> schedulerProvider;

  private final Provider<RecordingStateSource> stateSourceProvider;

  private final Provider<RecordingToggle> toggleProvider;

  private final Provider<EngineController> engineControllerProvider;

  private final Provider<SessionStateHolder> sessionStateHolderProvider;

  private final Provider<Clocks> clocksProvider;

  private final Provider<ProductSource> dispatchersProvider;

  public RecordingControllerFactory(Provider<RecordingScheduler> schedulerProvider,
      Provider<RecordingStateSource> stateSourceProvider,
      Provider<RecordingToggle> toggleProvider,
      Provider<EngineController> engineControllerProvider,
      Provider<SessionStateHolder> sessionStateHolderProvider, Provider<Clocks> clocksProvider,
      Provider<ProductSource> dispatchersProvider) {
    this.schedulerProvider = schedulerProvider;
    this.stateSourceProvider = stateSourceProvider;
    this.toggleProvider = toggleProvider;
    this.engineControllerProvider = engineControllerProvider;
    this.sessionStateHolderProvider = sessionStateHolderProvider;
    this.clocksProvider = clocksProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public RecordingManagerImpl get() {
    // Each call asks every provider for a value and builds a new RecordingManagerImpl. Nothing is
    // cached here, so any single-instance behaviour has to come from the providers or the caller.
    return newInstance(schedulerProvider.get(), stateSourceProvider.get(), toggleProvider.get(), engineControllerProvider.get(), sessionStateHolderProvider.get(), clocksProvider.get(), dispatchersProvider.get());
  }

  public static RecordingControllerFactory create(Provider<RecordingScheduler> schedulerProvider,
      Provider<RecordingStateSource> stateSourceProvider,
      Provider<RecordingToggle> toggleProvider,
      Provider<EngineController> engineControllerProvider,
      Provider<SessionStateHolder> sessionStateHolderProvider, Provider<Clocks> clocksProvider,
      Provider<ProductSource> dispatchersProvider) {
    return new RecordingControllerFactory(schedulerProvider, stateSourceProvider, toggleProvider, engineControllerProvider, sessionStateHolderProvider, clocksProvider, dispatchersProvider);
  }

  /**
   * Arguments pass straight to the RecordingManagerImpl constructor in the same order. Adding a
   * dependency means changing the fields, both static methods and this call together.
   */
  public static RecordingManagerImpl newInstance(RecordingScheduler scheduler,
      RecordingStateSource stateSource, RecordingToggle toggle,
      EngineController engineController, SessionStateHolder sessionStateHolder, Clocks clocks,
      ProductSource dispatchers) {
    return new RecordingManagerImpl(scheduler, stateSource, toggle, engineController, sessionStateHolder, clocks, dispatchers);
  }
}
