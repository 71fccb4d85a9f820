/*
 * Builds a list of seven sensor state holders on every call by asking each injected Provider for
 * an instance. The order is fixed: gyroscope first and magnetometer stream last.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

/**
 * Supplies the ordered list of sensor processors from their providers.
 */
internal class ProcessorListFactory(

    private val gyroscopeProcessor: Provider<AbstractStateHolder>,
    private val accelerometerProcessor: Provider<AbstractStateHolder>,
    private val accelerometerStreamProcessor: Provider<AbstractStateHolder>,
    private val rotationProcessor: Provider<AbstractStateHolder>,
    private val sensorStreamProcessor: Provider<AbstractStateHolder>,
    private val orientationProcessor: Provider<AbstractStateHolder>,
    private val magnetometerStreamProcessor: Provider<AbstractStateHolder>,
) : () -> List<AbstractStateHolder> {
    /**
     * get() runs on each provider at every invoke. Whether instances are shared between calls
     * depends on how each provider is scoped, and list order follows the constructor parameter
     * order.
     */
    override fun invoke(): List<AbstractStateHolder> =

            listOf(gyroscopeProcessor.get(), accelerometerProcessor.get(), accelerometerStreamProcessor.get(), rotationProcessor.get(), sensorStreamProcessor.get(), orientationProcessor.get(), magnetometerStreamProcessor.get())

}
