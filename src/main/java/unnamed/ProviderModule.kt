/*
 * Dagger bindings that choose the ProcessExitDetailProvider implementation by build type and
 * supply a new Telemetry on every unscoped request.
 */
package unnamed

import dagger.Module
import dagger.Provides
import javax.inject.Provider

@Module
object ProviderModule {

    @Provides
    fun provideProcessExitDetailProvider(
        buildVersion: BuildInfo,
        processExitDetailProviderImpl: Provider<ProcessExitDetailProviderImpl>,
        processExitDetailProviderUnavailableImpl: Provider<ProcessExitDetailProviderUnavailableImpl>,
    ): ProcessExitDetailProvider = when {
        // Taking Providers means only the chosen implementation is constructed.
        buildVersion.isDebug() -> processExitDetailProviderImpl
        else -> processExitDetailProviderUnavailableImpl
    }.get()

    @Provides
    fun provideTelemetry(): Telemetry = Telemetry()
}
