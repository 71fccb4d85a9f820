package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.CoroutineScope

// Runs the logout data reset of the controller
class ConfigObserverLambda(
    private val owner: SensorEngineController
) : suspend CoroutineScope.() -> Unit {

    /**
     * The scope is unused. Each run calls the controller's logout reset again.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        owner.logoutDataReset.run()
    }
}
