package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class SessionComponentFactory implements ProviderFactory2 {
  public final Provider clockProvider;
  
  public final Provider configProvider;
  
  public final Provider deviceProvider;
  
  public final Provider sensorProvider;
  
  public final Provider sessionProvider;
  
  public final Provider storageProvider;
  
  public final Provider systemProvider;
  
  /**
   * Parameter order differs from field declaration order; callers follow the parameter list.
   */
  public SessionComponentFactory(Provider sessionProvider, Provider configProvider, Provider clockProvider, Provider sensorProvider, Provider systemProvider, Provider deviceProvider, Provider storageProvider) {
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
    this.clockProvider = clockProvider;
    this.sensorProvider = sensorProvider;
    this.systemProvider = systemProvider;
    this.deviceProvider = deviceProvider;
    this.storageProvider = storageProvider;
  }
  
  @Override
  public HeartbeatAdditionalInfoProvider2 get() {
    // Builds a new instance per call. Each provider is cast to the type its position requires, not
    // what its field name suggests, so keep the argument order as written.
    return new HeartbeatAdditionalInfoProvider2((NamedSource)this.sessionProvider.get(), (Sequenced)this.configProvider.get(), (SizeProvider)this.clockProvider.get(), (SettingsProvider)this.sensorProvider.get(), (SensorFlowSource2)this.systemProvider.get(), (com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions)this.deviceProvider.get(), (ConfigurationProvider)this.storageProvider.get());
  }
}
