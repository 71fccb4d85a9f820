/*
 * Dagger factory for the LogUploader in logging.logger.remote, built from a LogDao, an
 * UploadConfiguration, a service-layer type that is also named LogUploader, and a java.time.Clock.
 * Because the two LogUploader types share a simple name, the service type is always written fully
 * qualified.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.logging.logger.remote.LogUploader;


import java.time.Clock;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a LogUploader from four injected dependencies. Every get() resolves all four providers
 * again and constructs a new logger, so instances are never shared through this factory.
 */
public final class RemoteLoggerFactory implements Factory {
  private final Provider<LogDao> sinkProvider;

  private final Provider<UploadConfiguration> deviceInfoProvider;

  /**
   * Fully qualified because its simple name clashes with the imported LogUploader this factory
   * produces.
   */
  private final Provider<com.dratetec.mobilesdk.core.internal.logging.logger.remote.service.LogUploader> remoteServiceProvider;

  /**
   * Because the Clock is injected, a fixed Clock can be passed to newInstance instead of the
   * system clock.
   */
  private final Provider<Clock> clockProvider;

  public RemoteLoggerFactory(Provider<LogDao> sinkProvider,
      Provider<UploadConfiguration> deviceInfoProvider,
      Provider<com.dratetec.mobilesdk.core.internal.logging.logger.remote.service.LogUploader> remoteServiceProvider, Provider<Clock> clockProvider) {
    this.sinkProvider = sinkProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.remoteServiceProvider = remoteServiceProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public LogUploader get() {
    // Java evaluates the arguments left to right, so the providers are queried as sink,
    // configuration, service, clock, and an exception in one stops the later ones.
    return newInstance(sinkProvider.get(), deviceInfoProvider.get(), remoteServiceProvider.get(), clockProvider.get());
  }

  public static RemoteLoggerFactory create(Provider<LogDao> sinkProvider,
      Provider<UploadConfiguration> deviceInfoProvider,
      Provider<com.dratetec.mobilesdk.core.internal.logging.logger.remote.service.LogUploader> remoteServiceProvider, Provider<Clock> clockProvider) {
    return new RemoteLoggerFactory(sinkProvider, deviceInfoProvider, remoteServiceProvider, clockProvider);
  }

  public static LogUploader newInstance(LogDao sink, UploadConfiguration deviceInfo,
      com.dratetec.mobilesdk.core.internal.logging.logger.remote.service.LogUploader remoteService, Clock clock) {
    // A direct constructor call with no null check.
    return new LogUploader(sink, deviceInfo, remoteService, clock);
  }
}
