/*
 * Builds a set of PipelineStateSource values by calling get on each of nine injected providers
 * every time it is invoked.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

/**
 * 一个用于创建包含9个PipelineStateSource的Set的类
 */
class SensorSetFactory(
    private val sensor1Provider: Provider<PipelineStateSource>,
    private val sensor2Provider: Provider<PipelineStateSource>,
    private val sensor3Provider: Provider<PipelineStateSource>,
    private val sensor4Provider: Provider<PipelineStateSource>,
    private val sensor5Provider: Provider<PipelineStateSource>,
    private val sensor6Provider: Provider<PipelineStateSource>,
    private val sensor7Provider: Provider<PipelineStateSource>,
    private val sensor8Provider: Provider<PipelineStateSource>,
    private val sensor9Provider: Provider<PipelineStateSource>) : Function0<Set<PipelineStateSource>> {

    /**
     * 创建包含9个PipelineStateSource的Set
     * @return 一个包含9个PipelineStateSource的Set
     */
    override fun invoke(): Set<PipelineStateSource> {
        // setOf keeps insertion order and drops duplicates by equals, so if two providers return
        // equal instances the set holds fewer than nine; whether get gives a fresh or a shared
        // instance depends on each provider's binding.
        return setOf(
            sensor1Provider.get(),
            sensor2Provider.get(),
            sensor3Provider.get(),
            sensor4Provider.get(),
            sensor5Provider.get(),
            sensor6Provider.get(),
            sensor7Provider.get(),
            sensor8Provider.get(),
            sensor9Provider.get()
        )
    }
}
