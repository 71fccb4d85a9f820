/*
 * Builds a DailyRefreshScheduler from three injected parts: an AuthenticationManager, a
 * WorkManager and a SecureRandom. get() resolves each provider and passes the values by position
 * to newInstance, which calls the constructor directly with no null check.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;

import java.security.SecureRandom;

import javax.inject.Provider;

import androidx.work.WorkManager;
import dagger.internal.Factory;

public final class AuthRandomFactory implements Factory {
  private final Provider<AuthenticationManager> managerProvider;

  /**
   * Despite its name, this provider supplies the WorkManager that becomes the scheduler's second
   * constructor argument.
   */
  private final Provider<WorkManager> dataProvider;

  private final Provider<SecureRandom> randomProvider;

  public AuthRandomFactory(Provider<AuthenticationManager> managerProvider,
      Provider<WorkManager> dataProvider, Provider<SecureRandom> randomProvider) {
    this.managerProvider = managerProvider;
    this.dataProvider = dataProvider;
    this.randomProvider = randomProvider;
  }

  @Override
  public final DailyRefreshScheduler get() {
    // Java evaluates arguments left to right, so the providers are queried in manager,
    // WorkManager, random order, and every call yields a new scheduler.
    return newInstance(managerProvider.get(), dataProvider.get(), randomProvider.get());
  }

  public static AuthRandomFactory create(Provider<AuthenticationManager> managerProvider,
      Provider<WorkManager> dataProvider, Provider<SecureRandom> randomProvider) {
    return new AuthRandomFactory(managerProvider, dataProvider, randomProvider);
  }

  public static DailyRefreshScheduler newInstance(AuthenticationManager m,
      WorkManager scheduler, SecureRandom s) {
    return new DailyRefreshScheduler(m, scheduler, s);
  }
}
