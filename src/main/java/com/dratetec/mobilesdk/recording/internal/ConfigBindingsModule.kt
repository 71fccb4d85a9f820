package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.SessionStateHolder
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.flow.first as D
import kotlinx.coroutines.runBlocking as f

@Module
internal abstract class ConfigBindingsModule {
  companion object {
    // Blocks until the first SDK configuration is available.
    @Provides @Singleton
    fun provideInitTimeConfig(sdkConfiguration: SessionStateHolder): InitTimeConfig {
      // @Singleton means this blocks only when the config is first created; later injections reuse
      // the cached InitTimeConfig.
      return f { InitTimeConfig.fromSdkConfig(sdkConfiguration.state.D()) }
    }
  }
}
