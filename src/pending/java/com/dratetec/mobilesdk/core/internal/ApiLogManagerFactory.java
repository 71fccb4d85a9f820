package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;
import unnamed.TaskScope;

/**
 * Decorates a MessageSource with logging through provideLoggingPushDispatcher, together with a
 * settings store and a scheduler. CoreComponent supplies the shared default TaskScope as that
 * scheduler.
 */
public final class ApiLogManagerFactory implements ProviderFactory2 {
  private final Provider<MessageSource> serviceProvider;

  private final Provider<ViewportUtils> utilsProvider;

  private final Provider<TaskScope> schedulerProvider;

  public ApiLogManagerFactory(Provider<MessageSource> serviceProvider,
      Provider<ViewportUtils> utilsProvider, Provider<TaskScope> schedulerProvider) {
    this.serviceProvider = serviceProvider;
    this.utilsProvider = utilsProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public MessageSource get() {
    return decorate(serviceProvider.get(), utilsProvider.get(), schedulerProvider.get());
  }

  public static ApiLogManagerFactory create(Provider<MessageSource> serviceProvider,
      Provider<ViewportUtils> utilsProvider, Provider<TaskScope> schedulerProvider) {
    return new ApiLogManagerFactory(serviceProvider, utilsProvider, schedulerProvider);
  }

  public static MessageSource decorate(MessageSource service, ViewportUtils storage,
      TaskScope scheduler) {
    return ProvisionChecks.checkProvided(ServiceDecorators.INSTANCE.provideLoggingPushDispatcher(service, storage, scheduler));
  }
}
