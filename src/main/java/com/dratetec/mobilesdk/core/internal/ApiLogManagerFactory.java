/*
 * Dagger factory that produces a MessageSource wrapped by
 * ApiLoggingModule.provideLoggingPushDispatcher. On each call, get() pulls the inner source, a
 * ViewportUtils and a CoroutineScope from its providers and passes them to the static decorate.
 * CoreComponent wraps this factory in DoubleCheck, so in that component decorate runs only once.
 */
package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineScope;

/**
 * Decorates a MessageSource with logging through provideLoggingPushDispatcher, together with a
 * settings store and a scheduler. CoreComponent supplies the shared default CoroutineScope as that
 * scheduler.
 */
public final class ApiLogManagerFactory implements Factory {
  /**
   * Supplies the MessageSource being wrapped. It is resolved again on every get(), so whether the
   * inner object is shared depends on how this provider is scoped.
   */
  private final Provider<MessageSource> serviceProvider;

  private final Provider<ViewportUtils> utilsProvider;

  private final Provider<CoroutineScope> schedulerProvider;

  public ApiLogManagerFactory(Provider<MessageSource> serviceProvider,
      Provider<ViewportUtils> utilsProvider, Provider<CoroutineScope> schedulerProvider) {
    this.serviceProvider = serviceProvider;
    this.utilsProvider = utilsProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public MessageSource get() {
    return decorate(serviceProvider.get(), utilsProvider.get(), schedulerProvider.get());
  }

  public static ApiLogManagerFactory create(Provider<MessageSource> serviceProvider,
      Provider<ViewportUtils> utilsProvider, Provider<CoroutineScope> schedulerProvider) {
    return new ApiLogManagerFactory(serviceProvider, utilsProvider, schedulerProvider);
  }

  public static MessageSource decorate(MessageSource service, ViewportUtils storage,
      CoroutineScope scheduler) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null MessageSource.
    return Preconditions.checkNotNullFromProvides(ApiLoggingModule.INSTANCE.provideLoggingPushDispatcher(service, storage, scheduler));
  }
}
