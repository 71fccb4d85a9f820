/*
 * Builds a DeviceStateReporter from five dependencies: the DeviceStateService, the
 * AuthenticationManager, the AppInfoManager, a Context and a DefaultBackoff. get() resolves each
 * provider once per call and passes the results positionally to newDeviceState, which calls the
 * constructor. The factory keeps no reporter, so each get() yields a new one.
 */
package com.dratetec.mobilesdk.core.internal;

import android.content.Context;

import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager;
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.core.internal.devicestate.DeviceStateReporter;
import com.dratetec.mobilesdk.core.internal.devicestate.service.DeviceStateService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DeviceStateFactory implements Factory {
  private final Provider<DeviceStateService> deviceStateServiceProvider;

  private final Provider<AuthenticationManager> authProvider;

  private final Provider<AppInfoManager> appInfoProvider;

  private final Provider<Context> contextProvider;

  /**
   * Yields the DefaultBackoff, passed as the last constructor argument.
   */
  private final Provider<DefaultBackoff> helperProvider;

  public DeviceStateFactory(Provider<DeviceStateService> deviceStateServiceProvider,
      Provider<AuthenticationManager> authProvider, Provider<AppInfoManager> appInfoProvider,
      Provider<Context> contextProvider, Provider<DefaultBackoff> helperProvider) {
    this.deviceStateServiceProvider = deviceStateServiceProvider;
    this.authProvider = authProvider;
    this.appInfoProvider = appInfoProvider;
    this.contextProvider = contextProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public DeviceStateReporter get() {
    // Java evaluates these arguments left to right, so the providers are resolved in the order
    // service, authentication, app info, context, backoff; a provider that throws stops the later
    // ones from being called.
    return newDeviceState(deviceStateServiceProvider.get(), authProvider.get(), appInfoProvider.get(), contextProvider.get(), helperProvider.get());
  }

  public static DeviceStateFactory create(
      Provider<DeviceStateService> deviceStateServiceProvider,
      Provider<AuthenticationManager> authProvider, Provider<AppInfoManager> appInfoProvider,
      Provider<Context> contextProvider, Provider<DefaultBackoff> helperProvider) {
    return new DeviceStateFactory(deviceStateServiceProvider, authProvider, appInfoProvider, contextProvider, helperProvider);
  }

  public static DeviceStateReporter newDeviceState(DeviceStateService deviceStateService,
      AuthenticationManager authManager, AppInfoManager appInfoManager, Context context,
      DefaultBackoff helper) {
    // No null check is needed here because a constructor call cannot return null.
    return new DeviceStateReporter(deviceStateService, authManager, appInfoManager, context, helper);
  }
}
