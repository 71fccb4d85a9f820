package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import javax.inject.Provider
import dagger.internal.Preconditions
import androidx.work.WorkManager

internal class WorkManagerProvider(contextProvider: Provider<Context>) :
  Provider<WorkManager> {
  private val contextProvider: Provider<Context> = contextProvider

  /**
   * Context is fetched on every get(). A null WorkManager instance goes to checkNotNull rather
   * than being returned directly.
   */
  public override fun `get`(): WorkManager {
    val context: Context = contextProvider.`get`()
    return Preconditions.checkNotNull(WorkManager.getInstance(context))
  }
}
