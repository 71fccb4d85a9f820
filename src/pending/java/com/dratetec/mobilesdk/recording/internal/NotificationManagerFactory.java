package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.common.api.TrueMotionCommon;
import com.dratetec.mobilesdk.common.api.notification.NotificationManager;

import javax.inject.Provider;

import unnamed.nz6;
import unnamed.wr2;

public final class NotificationManagerFactory implements wr2 {
  private final Provider<TrueMotionCommon> commonProvider;

  public NotificationManagerFactory(Provider<TrueMotionCommon> commonProvider) {
    this.commonProvider = commonProvider;
  }

  @Override
  public final NotificationManager get() {
    return createFromCommon(commonProvider.get());
  }

  public static NotificationManagerFactory create(Provider<TrueMotionCommon> commonProvider) {
    return new NotificationManagerFactory(commonProvider);
  }

  /**
   * This is the SDK's own NotificationManager type, not Android's. It is obtained from
   * TrueMotionCommon through TrueMotionManagersModule, and a result of another type throws at the
   * cast.
   */
  public static NotificationManager createFromCommon(TrueMotionCommon common) {
    return (NotificationManager) nz6.d(TrueMotionManagersModule.instance.provideNotificationManager(common));
  }
}
