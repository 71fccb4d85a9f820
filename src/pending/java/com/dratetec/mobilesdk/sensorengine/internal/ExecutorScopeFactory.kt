package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.NullChecks
import unnamed.ProviderFactory2
import unnamed.SdkScope

/**
 * Provides a [DelayedTaskScheduler] built from the exit executor and the shared scope.
 */
internal class ExecutorScopeFactory(
  private val exitExecutorProvider: Provider<ExitExecutor>,
) : ProviderFactory2<DelayedTaskScheduler> {
  /**
   * Taken from the shared holder when this factory is built, not injected.
   */
  private val scopeProvider: Provider<SdkScope> = DispatcherProviderHolder.dispatcherProvider

  override fun `get`(): DelayedTaskScheduler {
    // Every get() builds a new scheduler; nothing is cached.
    val exitExecutor = exitExecutorProvider.get()
    val scope = scopeProvider.get()
    val result = DelayedTaskSchedulerImpl(exitExecutor, scope)
    return NullChecks.checkProvided(result)
  }
}
