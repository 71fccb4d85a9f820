/*
 * Dagger factory whose get() resolves the WorkManager and passes it to newInstance, which
 * constructs the scheduler. create() is the static entry point that wraps the provider in a
 * factory.
 */
package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import dagger.internal.Factory;
import androidx.work.WorkManager;

/**
 * Builds a LogUploadScheduler on a WorkManager. Each get() creates a new scheduler from a
 * freshly resolved WorkManager.
 */
public final class LogUploadSchedulerFactory implements Factory<LogUploadScheduler> {
  private final Provider<WorkManager> workSchedulerProvider;

  public LogUploadSchedulerFactory(
      Provider<WorkManager> workSchedulerProvider) {
    this.workSchedulerProvider = workSchedulerProvider;
  }

  @Override
  public LogUploadScheduler get() {
    return newInstance(workSchedulerProvider.get());
  }

  public static LogUploadSchedulerFactory create(
      Provider<WorkManager> workSchedulerProvider) {
    return new LogUploadSchedulerFactory(workSchedulerProvider);
  }

  public static LogUploadScheduler newInstance(WorkManager workSchedulerProvider) {
    // Despite its name, the parameter holds a resolved WorkManager, not a provider, and that
    // instance is what the new scheduler is built on.
    return new LogUploadScheduler(workSchedulerProvider);
  }
}
