package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.LaunchScope

internal class FlushLambda(
    private val owner: SensorEngine,
) : suspend (LaunchScope) -> Unit {
    /**
     * Runs the owner's shutdown actions; the scope argument is ignored.
     */
    override suspend fun invoke(scope: LaunchScope) {
        owner.shutdownActions.execute()
    }
}
