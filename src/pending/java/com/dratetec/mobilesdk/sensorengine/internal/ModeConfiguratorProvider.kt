package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.nz6
import unnamed.wr2

internal class ModeConfiguratorProvider(
    private val provider: ModeConfiguratorImplFactory,
) : wr2 {
    /**
     * provider.get() runs on each call. The cast throws unless nz6.d returns a ModeConfigurator.
     */
    override fun get(): Any {
        val modeConfiguratorImpl: ModeConfiguratorImpl = provider.get()
        return nz6.d(modeConfiguratorImpl) as ModeConfigurator
    }
}
