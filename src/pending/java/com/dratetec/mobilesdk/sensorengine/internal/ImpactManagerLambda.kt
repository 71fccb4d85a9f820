package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.CancellationException
import unnamed.b03
import unnamed.ki1

internal class ImpactManagerLambda(private val impactManager: CrashDetectionCoordinator) {
    public suspend operator fun invoke(scope: ki1) {
        try {
            val impactFlow = b03.t(
                b03.n(
                    impactManager.crashDetectionEnabler.b(),
                    impactManager.sdkConfiguration.a(),
                    ImpactFlowCombineLambda(null)
                )
            )

            b03.j(impactFlow, ImpactFlowHandler(impactManager))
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
