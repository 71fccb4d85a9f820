package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.ki1

class ServiceStartLambda2(
    private val controller: SensorEngineController
) {

    /**
     * The scope is unused; only the controller's config applier runs.
     */
    suspend operator fun invoke(scope: ki1) = controller.filterEngineConfigApplier.execute()
}
