package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.NetworkMonitor;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * The monitor provider is stored but not resolved, so no NetworkMonitor is obtained until get()
 * runs.
 */
public final class ConnectivityFlowProviderFactory implements ProviderFactory2 {
  private final Provider<NetworkMonitor> networkMonitorProvider;

  public ConnectivityFlowProviderFactory(Provider<NetworkMonitor> networkMonitorProvider) {
    this.networkMonitorProvider = networkMonitorProvider;
  }

  @Override
  public ConnectivityFlowProvider get() {
    // Every call yields a new ConnectivityFlowProvider.
    return newInstance(networkMonitorProvider.get());
  }

  public static ConnectivityFlowProviderFactory create(
      Provider<NetworkMonitor> networkMonitorProvider) {
    return new ConnectivityFlowProviderFactory(networkMonitorProvider);
  }

  public static ConnectivityFlowProvider newInstance(NetworkMonitor networkMonitor) {
    return new ConnectivityFlowProvider(networkMonitor);
  }
}
