/*
 * Dagger factory that builds a NotificationManager on each get() by taking one value from each of
 * three providers and passing them to ApiManagerModule.notificationManager. Nothing is cached, so
 * every get() asks all three providers again.
 */
package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.common.api.notification.NotificationManager;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * The NotificationManager taken from the first provider is an input to the module call; the
 * instance returned is whatever the module produces.
 */
public final class NotificationManagerFactory implements Factory {
   private final javax.inject.Provider<NotificationManager> notificationManagerProvider;

   private final javax.inject.Provider<TrueMotionCoreHolder2> coreProvider;

   private final javax.inject.Provider<CoroutineScope> keyProvider;

   public NotificationManagerFactory(
         javax.inject.Provider<NotificationManager> notificationManagerProvider,
         javax.inject.Provider<TrueMotionCoreHolder2> coreProvider,
         javax.inject.Provider<CoroutineScope> keyProvider
   ) {
      this.notificationManagerProvider = notificationManagerProvider;
      this.coreProvider = coreProvider;
      this.keyProvider = keyProvider;
   }

   @Override
   public NotificationManager get() {
      // The providers are called in argument order, first notificationManager, then core, then
      // key, and each is called once per get().
      return provideNotificationManager(notificationManagerProvider.get(), coreProvider.get(), keyProvider.get());
   }

   public static NotificationManagerFactory create(
         javax.inject.Provider<NotificationManager> notificationManagerProvider,
         javax.inject.Provider<TrueMotionCoreHolder2> coreProvider,
         javax.inject.Provider<CoroutineScope> keyProvider
   ) {
      // Only stores the providers; none of them is called until get().
      return new NotificationManagerFactory(notificationManagerProvider, coreProvider, keyProvider);
   }

   /**
    * Static, so the module call can be made without a factory instance. The module's result passes
    * through Preconditions.checkNotNullFromProvides before it is returned.
    */
   public static NotificationManager provideNotificationManager(
         NotificationManager notificationManager,
         TrueMotionCoreHolder2 core,
         CoroutineScope key
   ) {
      return Preconditions.checkNotNullFromProvides(ApiManagerModule.INSTANCE.notificationManager(notificationManager, core, key));
   }
}
