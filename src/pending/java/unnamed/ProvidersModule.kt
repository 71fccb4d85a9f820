/*
 * Dagger module that picks the StorageBackend by API level: ModernBackend from API 28 up,
 * LegacyBackend below.
 */
package unnamed

import dagger.Module
import dagger.Provides

import javax.inject.Provider

@Module
object ProvidersModule {
    @Provides
    fun provideBackend(
        buildVersion: BuildInfo,
        impl: Provider<ModernBackend>,
        preApi28: Provider<LegacyBackend>,
    ): StorageBackend = if (buildVersion.isApi28OrHigher()) {
        // Only the chosen Provider's get() runs.
        impl.get()
    } else {
        preApi28.get()
    }
}
