package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.common.api.notification.NotificationManager;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import unnamed.ki1;
import unnamed.nz6;
import unnamed.wr2;

/**
 * Each get() asks all three providers for a value and builds the manager from them. This class
 * caches nothing, so every call repeats the whole provision.
 */
public final class NotificationManagerFactory implements wr2 {
   private final javax.inject.Provider<NotificationManager> notificationManagerProvider;

   private final javax.inject.Provider<TrueMotionCoreHolder2> coreProvider;

   private final javax.inject.Provider<ki1> keyProvider;

   public NotificationManagerFactory(
         javax.inject.Provider<NotificationManager> notificationManagerProvider,
         javax.inject.Provider<TrueMotionCoreHolder2> coreProvider,
         javax.inject.Provider<ki1> keyProvider
   ) {
      this.notificationManagerProvider = notificationManagerProvider;
      this.coreProvider = coreProvider;
      this.keyProvider = keyProvider;
   }

   @Override
   public NotificationManager get() {
      return provideNotificationManager(notificationManagerProvider.get(), coreProvider.get(), keyProvider.get());
   }

   public static NotificationManagerFactory create(
         javax.inject.Provider<NotificationManager> notificationManagerProvider,
         javax.inject.Provider<TrueMotionCoreHolder2> coreProvider,
         javax.inject.Provider<ki1> keyProvider
   ) {
      return new NotificationManagerFactory(notificationManagerProvider, coreProvider, keyProvider);
   }

   /**
    * Static, so the module call can be made without a factory instance. The module's result passes
    * through nz6.d before it is returned.
    */
   public static NotificationManager provideNotificationManager(
         NotificationManager notificationManager,
         TrueMotionCoreHolder2 core,
         ki1 key
   ) {
      return nz6.d(ApiManagerModule.INSTANCE.notificationManager(notificationManager, core, key));
   }
}
