package com.dratetec.mobilesdk.sensorengine.internal

/** The tick-file uploads as `TickUploadCoordinator` drives them (written from its calls). */
interface TickFileUploadFacade {
    suspend fun prepare()
}
