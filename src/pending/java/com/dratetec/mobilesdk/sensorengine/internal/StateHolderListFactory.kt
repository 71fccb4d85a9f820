/*
 * Builds, on each invocation, a list of nine state holders, taking one instance from each injected
 * provider. The providers are only read inside invoke, so building the factory creates no holder,
 * and whether each call yields fresh instances depends on how the providers are scoped.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

internal class StateHolderListFactory(
    private val idleOutputStateHolder: Provider<IdleOutputStateHolder>,
    private val locationStateHolder: Provider<LocationStateHolder>,
    private val tripStateHolder: Provider<TripStateHolder>,
    private val userInputStateHolder: Provider<UserInputStateHolder>,
    private val sdkConfigurationStateHolder: Provider<SdkConfigurationStateHolder>,
    private val collectorStateHandler: Provider<CollectorStateHandler>,
    private val detectorStateHolderMV1: Provider<TrueMotionDetectorStateHolderMV1>,
    private val detectorStateHolderMV2: Provider<TrueMotionDetectorStateHolderMV2>,
    private val detectorStateHolderAgentMV1: Provider<TrueMotionDetectorStateHolderAgentMV1>,
) : () -> List<@JvmSuppressWildcards AbstractStateHolder<*>> {
    /**
     * The list follows the constructor order, so CollectorStateHandler sits sixth, after the SDK
     * configuration holder and before the three detector holders.
     */
    override fun invoke(): List<@JvmSuppressWildcards AbstractStateHolder<*>> = listOf(
        idleOutputStateHolder.get(),
        locationStateHolder.get(),
        tripStateHolder.get(),
        userInputStateHolder.get(),
        sdkConfigurationStateHolder.get(),
        collectorStateHandler.get(),
        detectorStateHolderMV1.get(),
        detectorStateHolderMV2.get(),
        detectorStateHolderAgentMV1.get(),
    )
}
