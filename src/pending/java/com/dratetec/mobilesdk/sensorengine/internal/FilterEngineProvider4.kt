/*
 * Picks the primary or secondary holder's provider from the engine configuration's sensor engine
 * mode and returns that provider's object, cast to RecorderFactory4 and passed through Dagger's
 * null check.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import javax.inject.Provider
import javax.inject.Provider as ProviderFactory2
import dagger.internal.Preconditions as nz6

class FilterEngineProvider4(
    val engineConfigurationProvider: ProviderFactory2<Any?>
): ProviderFactory2<Any?> {
    /**
     * Both providers are fixed singletons, and each get call asks only the chosen one.
     */
    val primaryProvider: Provider<*> = PrimaryFilterConfiguratorHolder.INSTANCE
    val secondaryProvider: Provider<*> = SecondaryFilterConfiguratorHolder.INSTANCE

    override fun get(): Any? {
        val internalEngineConfiguration = engineConfigurationProvider.get() as InternalEngineConfiguration
        // The when covers both DetectorState cases, so it needs no else branch.
        return when(internalEngineConfiguration.getSensorEngineMode()) {
            is DetectorState.PrimaryState -> primaryProvider
            is DetectorState.SecondaryState -> secondaryProvider
        }.get().let { nz6.checkNotNullFromProvides(it as RecorderFactory4) }
    }
}
