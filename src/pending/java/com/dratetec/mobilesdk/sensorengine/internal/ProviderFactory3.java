package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.nz6;

public final class ProviderFactory3 implements ProviderFactory2 {
  public final Provider firstProvider;
  
  public final Provider secondProvider;
  
  public ProviderFactory3(BluetoothAdapterFactory firstProvider, BluetoothConnectPermissionCheckFactory secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }
  
  @Override
  public BluetoothHeadsetAudio get() {
    // ApiVersionSelector picks the implementation from both inputs; the result is cast to
    // BluetoothHeadsetAudio before return.
    return (BluetoothHeadsetAudio)nz6.d(ApiVersionSelector.selectBluetoothHeadsetAudio((BluetoothProfileChecker)this.firstProvider.get(), (BluetoothConnectPermissionCheck)this.secondProvider.get()));
  }
}
