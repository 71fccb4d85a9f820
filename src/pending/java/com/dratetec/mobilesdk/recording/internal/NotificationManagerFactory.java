/*
 * Supplies a NotificationManager by taking the injected common object from its provider and asking
 * the managers module for the manager, then null-checking and casting the result.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.common.api.TrueMotionCommon;
import com.dratetec.mobilesdk.common.api.notification.NotificationManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class NotificationManagerFactory implements Factory {
  private final Provider<TrueMotionCommon> commonProvider;

  public NotificationManagerFactory(Provider<TrueMotionCommon> commonProvider) {
    this.commonProvider = commonProvider;
  }

  @Override
  public final NotificationManager get() {
    // This class keeps no reference to a previous manager; each call resolves the common object
    // and asks the module again.
    return createFromCommon(commonProvider.get());
  }

  public static NotificationManagerFactory create(Provider<TrueMotionCommon> commonProvider) {
    return new NotificationManagerFactory(commonProvider);
  }

  public static NotificationManager createFromCommon(TrueMotionCommon common) {
    // A null from the module raises NullPointerException here, before the cast.
    return (NotificationManager) Preconditions.checkNotNullFromProvides(TrueMotionManagersModule.instance.provideNotificationManager(common));
  }
}
