package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.CoreHolder;
import com.dratetec.mobilesdk.sensorengineinterface.internal.ToggleController;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * Wraps a ToggleController using the CoreHolder; the input and the output share the
 * ToggleController type.
 */
public final class ToggleControllerDecoratorFactory implements ProviderFactory2 {
  private final Provider<ToggleController> toggleControllerProvider;

  private final Provider<CoreHolder> coreHolderProvider;

  public ToggleControllerDecoratorFactory(Provider<ToggleController> toggleControllerProvider,
      Provider<CoreHolder> coreHolderProvider) {
    this.toggleControllerProvider = toggleControllerProvider;
    this.coreHolderProvider = coreHolderProvider;
  }

  @Override
  public ToggleController get() {
    // The toggle controller provider must not resolve back to this factory, or get() would recurse
    // until the stack overflows.
    return decorateToggleController(toggleControllerProvider.get(), coreHolderProvider.get());
  }

  public static ToggleControllerDecoratorFactory create(
      Provider<ToggleController> toggleControllerProvider, Provider<CoreHolder> coreHolderProvider) {
    return new ToggleControllerDecoratorFactory(toggleControllerProvider, coreHolderProvider);
  }

  public static ToggleController decorateToggleController(ToggleController toggleController,
      CoreHolder coreHolder) {
    return (ToggleController) ProvisionChecks.checkNotNull(SensorEngineModule.Companion.decorateToggleController(toggleController, coreHolder));
  }
}
