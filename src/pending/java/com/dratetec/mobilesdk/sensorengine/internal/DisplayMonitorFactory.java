package com.dratetec.mobilesdk.sensorengine.internal;

import android.view.WindowManager;

import javax.inject.Provider;

import unnamed.ki1;
import unnamed.wr2;

/**
 * Each get() builds a new DisplayStateMonitor from the current values of the three providers.
 */
public final class DisplayMonitorFactory implements wr2 {
  public final Provider sensorProvider;

  public final Provider windowManagerProvider;

  public final Provider orientationProvider;

  public DisplayMonitorFactory(Provider sensorProvider, WindowManagerProvider windowManagerProvider,
      Provider orientationProvider) {
    this.sensorProvider = sensorProvider;
    this.windowManagerProvider = windowManagerProvider;
    this.orientationProvider = orientationProvider;
  }

  @Override
  public Object get() {
    // A ClassCastException is thrown if a provider yields a type other than the cast target.
    return new DisplayStateMonitor((BroadcastFlowSource) sensorProvider.get(), (WindowManager) windowManagerProvider.get(), (ki1) orientationProvider.get());
  }
}
