package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import javax.inject.Provider
import unnamed.Preconditions
import unnamed.ProviderFactory2
import unnamed.WorkScheduler

internal class WorkManagerProvider(contextProvider: ProviderFactory2<Context>) :
  ProviderFactory2<WorkScheduler> {
  private val contextProvider: Provider<Context> = contextProvider

  /**
   * Context is fetched on every get(). A null WorkScheduler instance goes to checkNotNull rather
   * than being returned directly.
   */
  public override fun `get`(): WorkScheduler {
    val context: Context = contextProvider.`get`()
    return Preconditions.checkNotNull(WorkScheduler.getInstance(context))
  }
}
