/*
 * Supplies the DeviceStateService that DeviceStateModule creates from a Retrofit instance. get()
 * resolves the Retrofit provider on each call and delegates to provideDeviceStateService, which
 * rejects a null service.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.devicestate.service.DeviceStateService;

import javax.inject.Provider;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceStateServiceFactory implements Factory {
  private final Provider<Retrofit> retrofitProvider;

  public DeviceStateServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DeviceStateService get() {
    return provideDeviceStateService(retrofitProvider.get());
  }

  public static DeviceStateServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new DeviceStateServiceFactory(retrofitProvider);
  }

  public static DeviceStateService provideDeviceStateService(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null instead of
    // passing it on.
    return Preconditions.checkNotNullFromProvides(DeviceStateModule.Companion.provideDeviceStateService(retrofit));
  }
}
