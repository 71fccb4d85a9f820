/*
 * Builds an AlarmActionRepository from an AlarmActionDao for Dagger: create wraps the DAO
 * provider, and each get call fetches a DAO from it and hands it to newInstance, which constructs
 * a new repository.
 */
package com.dratetec.mobilesdk.recording.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AlarmActionRepositoryFactory implements Factory {
  private final Provider<AlarmActionDao> alarmActionDaoProvider;

  public AlarmActionRepositoryFactory(Provider<AlarmActionDao> alarmActionDaoProvider) {
    this.alarmActionDaoProvider = alarmActionDaoProvider;
  }

  @Override
  public AlarmActionRepository get() {
    // Every call yields a fresh repository; nothing is cached here.
    return newInstance(alarmActionDaoProvider.get());
  }

  public static AlarmActionRepositoryFactory create(
      Provider<AlarmActionDao> alarmActionDaoProvider) {
    return new AlarmActionRepositoryFactory(alarmActionDaoProvider);
  }

  public static AlarmActionRepository newInstance(AlarmActionDao alarmActionDao) {
    return new AlarmActionRepository(alarmActionDao);
  }
}
