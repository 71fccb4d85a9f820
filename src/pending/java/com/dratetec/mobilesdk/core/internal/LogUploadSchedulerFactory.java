package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.WorkScheduler;

/**
 * Builds a LogUploadScheduler on a WorkScheduler. Each get() creates a new scheduler from a
 * freshly resolved WorkScheduler.
 */
public final class LogUploadSchedulerFactory implements ProviderFactory2<LogUploadScheduler> {
  private final Provider<WorkScheduler> workSchedulerProvider;

  public LogUploadSchedulerFactory(
      Provider<WorkScheduler> workSchedulerProvider) {
    this.workSchedulerProvider = workSchedulerProvider;
  }

  @Override
  public LogUploadScheduler get() {
    return newInstance(workSchedulerProvider.get());
  }

  public static LogUploadSchedulerFactory create(
      Provider<WorkScheduler> workSchedulerProvider) {
    return new LogUploadSchedulerFactory(workSchedulerProvider);
  }

  public static LogUploadScheduler newInstance(WorkScheduler workSchedulerProvider) {
    return new LogUploadScheduler(workSchedulerProvider);
  }
}
