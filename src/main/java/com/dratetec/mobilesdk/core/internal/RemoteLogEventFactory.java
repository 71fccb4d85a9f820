/*
 * Builds a RemoteLogSinkImpl from eight dependencies: a LogModelMapper, a LogDao, a
 * SessionController, a LifecycleListener, an UploadConfiguration, a ProductSource, a
 * CoroutineScope and a SessionStateHolder. get() resolves every provider once per call and passes
 * the results positionally to newRemoteLogEvent, which calls the constructor. The factory holds
 * only providers, never a sink, so each get() creates a new RemoteLogSinkImpl.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.logging.logger.remote.RemoteLogSinkImpl;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Factory;
import unnamed.ProductSource;

public final class RemoteLogEventFactory implements Factory {
  /**
   * Yields the LogModelMapper, the first constructor argument.
   */
  private final Provider<LogModelMapper> logModelMapperProvider;

  private final Provider<LogDao> logDaoProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<LifecycleListener> lifecycleListenerProvider;

  private final Provider<UploadConfiguration> uploadConfigurationProvider;

  /**
   * Yields the ProductSource, the sixth constructor argument.
   */
  private final Provider<ProductSource> productSourceProvider;

  /**
   * Yields the CoroutineScope handed to the sink as its seventh argument.
   */
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<SessionStateHolder> sessionStateHolderProvider;

  public RemoteLogEventFactory(Provider<LogModelMapper> logModelMapperProvider,
      Provider<LogDao> logDaoProvider, Provider<SessionController> sessionControllerProvider,
      Provider<LifecycleListener> lifecycleListenerProvider,
      Provider<UploadConfiguration> uploadConfigurationProvider,
      Provider<ProductSource> productSourceProvider, Provider<CoroutineScope> scopeProvider,
      Provider<SessionStateHolder> sessionStateHolderProvider) {
    this.logModelMapperProvider = logModelMapperProvider;
    this.logDaoProvider = logDaoProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.lifecycleListenerProvider = lifecycleListenerProvider;
    this.uploadConfigurationProvider = uploadConfigurationProvider;
    this.productSourceProvider = productSourceProvider;
    this.scopeProvider = scopeProvider;
    this.sessionStateHolderProvider = sessionStateHolderProvider;
  }

  @Override
  public RemoteLogSinkImpl get() {
    // Java evaluates these arguments left to right, so the providers are resolved from the
    // LogModelMapper through the SessionStateHolder; if one throws, the providers after it are not
    // called and no sink is built.
    return newRemoteLogEvent(logModelMapperProvider.get(), logDaoProvider.get(), sessionControllerProvider.get(), lifecycleListenerProvider.get(), uploadConfigurationProvider.get(), productSourceProvider.get(), scopeProvider.get(), sessionStateHolderProvider.get());
  }

  public static RemoteLogEventFactory create(Provider<LogModelMapper> logModelMapperProvider,
      Provider<LogDao> logDaoProvider, Provider<SessionController> sessionControllerProvider,
      Provider<LifecycleListener> lifecycleListenerProvider,
      Provider<UploadConfiguration> uploadConfigurationProvider,
      Provider<ProductSource> productSourceProvider, Provider<CoroutineScope> scopeProvider,
      Provider<SessionStateHolder> sessionStateHolderProvider) {
    return new RemoteLogEventFactory(logModelMapperProvider, logDaoProvider, sessionControllerProvider, lifecycleListenerProvider, uploadConfigurationProvider, productSourceProvider, scopeProvider, sessionStateHolderProvider);
  }

  public static RemoteLogSinkImpl newRemoteLogEvent(LogModelMapper logModelMapper, LogDao logDao,
      SessionController sessionController, LifecycleListener lifecycleListener,
      UploadConfiguration uploadConfiguration, ProductSource productSource, CoroutineScope scope,
      SessionStateHolder sessionStateHolder) {
    // No null check is needed because a constructor call cannot return null; the constructor
    // receives the arguments in this method's parameter order.
    return new RemoteLogSinkImpl(logModelMapper, logDao, sessionController, lifecycleListener, uploadConfiguration, productSource, scope, sessionStateHolder);
  }
}
