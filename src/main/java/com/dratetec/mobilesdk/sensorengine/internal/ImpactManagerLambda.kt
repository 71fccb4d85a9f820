/*
 * Runs crash detection: the enabler's handle and the SDK configuration are combined into
 * SensorConfig2 values, repeats of an equal value are dropped, and each new one goes to
 * DoRunReference, whose previous run collectLatest cancels first. The call suspends until the
 * flows end or throw; cancellation is logged as info, any other throwable as error, and neither
 * propagates.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.CoroutineScope

internal class ImpactManagerLambda(private val impactManager: CrashDetectionCoordinator) {
    public suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val impactFlow =
                combine(
                    impactManager.crashDetectionEnabler.handle,
                    impactManager.sdkConfiguration.configuration,
                ) { enabled, configuration ->
                    // The source form of the lowered ImpactFlowCombineLambda: crash detection's
                    // switch and the configuration's two durations (the tree names no keys or
                    // values for them; keys after the fields, values ours).
                    val settings = parseSdkConfiguration(configuration)
                    // A null switch counts as off, and a setting parseInt cannot give falls back,
                    // e.g. no alert key yields 60 and no buffer key 30.
                    SensorConfig2(
                        enabled == true,
                        parseInt(settings["phone_impact_alert_duration_seconds"]) ?: 60,
                        parseInt(settings["impact_buffer_history_seconds"]) ?: 30,
                    )
                }.distinctUntilChanged()

            impactFlow.collectLatest(DoRunReference(impactManager))
        } catch (e: CancellationException) {
            Logger.instance.info(
                scope::class.java.simpleName,
                "Cancellation error in impact manager",
                emptyMap(),
                e
            )
        } catch (e: Throwable) {
            Logger.instance.error(
                scope::class.java.simpleName,
                "Impact manager failure",
                emptyMap(),
                e
            )
        }
    }
}
