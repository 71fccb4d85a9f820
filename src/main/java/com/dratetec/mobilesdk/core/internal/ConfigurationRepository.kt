/*
 * Implements SessionStateHolder by handing state and reset to the syncScheduler of the component
 * from ComponentLifecycle, while overrides go directly to the ConfigurationProvider.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.internal.di.SdkComponent
import javax.inject.Inject

internal class ConfigurationRepository @Inject constructor(
    private val component: ComponentLifecycle,
    private val sdkConfigurationOverrides: ConfigurationProvider
) : SessionStateHolder {

    private suspend fun getComponent(): SessionStateHolder =
        with(component.getComponent()) {
            syncScheduler
        }

    override val state = buildFlow { getComponent().state }

    override suspend fun reset() {
        getComponent().reset()
    }

    /**
     * Calls no component and does not suspend, so overrides can be set without waiting for the
     * component lookup.
     */
    override fun setOverrides(overrides: String) {
        sdkConfigurationOverrides.setOverrides(overrides)
    }
}
