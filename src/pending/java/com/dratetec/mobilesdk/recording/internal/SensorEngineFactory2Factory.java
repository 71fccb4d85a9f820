package com.dratetec.mobilesdk.recording.internal;

import android.content.Context;

import com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper;
import com.dratetec.mobilesdk.sensorengineinterface.internal.IdProvider;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineLogger;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * Supplies the SensorEngineFactory2 that SensorEngineProvider consumes. All seven dependencies are
 * held as providers and resolved only inside get().
 */
public final class SensorEngineFactory2Factory implements ProviderFactory2 {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<IdProvider> idProviderProvider;

  private final Provider<SensorEngineLogger> loggerProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  private final Provider<SdkVersions> sdkVersionsProvider;

  private final Provider<SdkConfiguration> sdkConfigurationProvider;

  public SensorEngineFactory2Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<IdProvider> idProviderProvider,
      Provider<SensorEngineLogger> loggerProvider, Provider<ErrorMapper> errorMapperProvider,
      Provider<SdkVersions> sdkVersionsProvider, Provider<SdkConfiguration> sdkConfigurationProvider) {
    this.contextProvider = contextProvider;
    this.httpClientProvider = httpClientProvider;
    this.idProviderProvider = idProviderProvider;
    this.loggerProvider = loggerProvider;
    this.errorMapperProvider = errorMapperProvider;
    this.sdkVersionsProvider = sdkVersionsProvider;
    this.sdkConfigurationProvider = sdkConfigurationProvider;
  }

  @Override
  public SensorEngineFactory2 get() {
    // All seven providers are queried on every call, in parameter order from context to SDK
    // configuration. If one throws, the providers after it are never resolved.
    return provideSensorEngineFactory(contextProvider.get(), httpClientProvider.get(), idProviderProvider.get(), loggerProvider.get(), errorMapperProvider.get(), sdkVersionsProvider.get(), sdkConfigurationProvider.get());
  }

  public static SensorEngineFactory2Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<IdProvider> idProviderProvider,
      Provider<SensorEngineLogger> loggerProvider, Provider<ErrorMapper> errorMapperProvider,
      Provider<SdkVersions> sdkVersionsProvider, Provider<SdkConfiguration> sdkConfigurationProvider) {
    return new SensorEngineFactory2Factory(contextProvider, httpClientProvider, idProviderProvider, loggerProvider, errorMapperProvider, sdkVersionsProvider, sdkConfigurationProvider);
  }

  /**
   * This static form is for callers that already hold the resolved dependencies; it bypasses the
   * providers entirely.
   */
  public static SensorEngineFactory2 provideSensorEngineFactory(Context context,
      OkHttpClient httpClient, IdProvider idProvider, SensorEngineLogger logger, ErrorMapper errorMapper,
      SdkVersions sdkVersions, SdkConfiguration sdkConfiguration) {
    // Construction is delegated to SensorEngineModule.Companion. The result is run through
    // ProvisionChecks.checkNotNull and cast to SensorEngineFactory2.
    return (SensorEngineFactory2) ProvisionChecks.checkNotNull(SensorEngineModule.Companion.createSensorEngineFactory(context, httpClient, idProvider, logger, errorMapper, sdkVersions, sdkConfiguration));
  }
}
