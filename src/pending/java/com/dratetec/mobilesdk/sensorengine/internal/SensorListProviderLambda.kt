/*
 * Each invoke calls get on the four providers in fixed order, first to fourth, and returns them as
 * a four-element list. Whether the elements are new objects depends on each provider.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

internal class SensorListProviderLambda(
    private val firstSource: Provider<AbstractStateHolder>,
    private val secondSource: Provider<AbstractStateHolder>,
    private val thirdSource: Provider<AbstractStateHolder>,
    private val fourthSource: Provider<AbstractStateHolder>
) : () -> List<AbstractStateHolder> {
    override fun invoke(): List<AbstractStateHolder> {
        return listOf(
            firstSource.get(),
            secondSource.get(),
            thirdSource.get(),
            fourthSource.get()
        )
    }
}
