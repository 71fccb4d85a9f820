/*
 * Dagger factory that wraps a PushReceiver with ApiLoggingModule.provideLoggingPushReceiver and a
 * ViewportUtils. get() resolves both providers on each call, and CoreComponent also calls the
 * static decorate directly with a fresh receiver each time.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.api.push.PushReceiver;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PushReceiverFactory implements Factory {
  private final Provider<PushReceiver> receiverProvider;

  private final Provider<ViewportUtils> utilsProvider;

  public PushReceiverFactory(Provider<PushReceiver> receiverProvider,
      Provider<ViewportUtils> utilsProvider) {
    this.receiverProvider = receiverProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public PushReceiver get() {
    return decorate(receiverProvider.get(), utilsProvider.get());
  }

  public static PushReceiverFactory create(Provider<PushReceiver> receiverProvider,
      Provider<ViewportUtils> utilsProvider) {
    return new PushReceiverFactory(receiverProvider, utilsProvider);
  }

  /**
   * A null module result is turned into a NullPointerException here instead of a null receiver.
   */
  public static PushReceiver decorate(PushReceiver remote, ViewportUtils storage) {
    return Preconditions.checkNotNullFromProvides(ApiLoggingModule.INSTANCE.provideLoggingPushReceiver(remote, storage));
  }
}
