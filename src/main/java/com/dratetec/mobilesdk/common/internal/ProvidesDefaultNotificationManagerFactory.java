/*
 * Builds a new DefaultNotificationManager around a repository taken from the provider on each get,
 * so nothing is cached here; in the common component, caching happens in the cached notification
 * manager above it.
 */
package com.dratetec.mobilesdk.common.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ProvidesDefaultNotificationManagerFactory implements Factory {
  private final Provider<NotificationPreferencesRepository> repositoryProvider;

  public ProvidesDefaultNotificationManagerFactory(Provider<NotificationPreferencesRepository> provider) {
    this.repositoryProvider = provider;
  }

  @Override
  public DefaultNotificationManager get() {
    return provide(repositoryProvider.get());
  }

  public static ProvidesDefaultNotificationManagerFactory create(
      javax.inject.Provider<NotificationPreferencesRepository> repositoryProvider) {
    return new ProvidesDefaultNotificationManagerFactory(repositoryProvider);
  }

  public static DefaultNotificationManager provide(NotificationPreferencesRepository repository) {
    // Construction cannot return null, so no null check is applied, unlike the DAO factories.
    return new DefaultNotificationManager(repository);
  }
}
