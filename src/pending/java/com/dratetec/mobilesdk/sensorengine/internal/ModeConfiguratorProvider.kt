/*
 * Acts as a Dagger factory that gets a ModeConfiguratorImpl from its factory on each call and
 * returns it as a ModeConfigurator.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

internal class ModeConfiguratorProvider(
    private val provider: ModeConfiguratorImplFactory,
) : wr2<Any> {
    override fun get(): Any {
        val modeConfiguratorImpl: ModeConfiguratorImpl = provider.get()
        return nz6.checkNotNullFromProvides(modeConfiguratorImpl) as ModeConfigurator
    }
}
