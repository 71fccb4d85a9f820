/*
 * Provides InitTimeConfig once per component, built from the first session state value, so later
 * state changes never reach it.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.SessionStateHolder
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

@Module
internal abstract class ConfigBindingsModule {
  companion object {
    // Blocks until the first SDK configuration is available.
    @Provides @Singleton
    fun provideInitTimeConfig(sdkConfiguration: SessionStateHolder): InitTimeConfig {
      // runBlocking stalls the thread that is building the graph, and if state never emits, that
      // construction never returns.
      return runBlocking { InitTimeConfig.fromSdkConfig(sdkConfiguration.state.first()) }
    }
  }
}
