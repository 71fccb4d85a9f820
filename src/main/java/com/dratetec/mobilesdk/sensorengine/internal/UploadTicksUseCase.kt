package com.dratetec.mobilesdk.sensorengine.internal

/** Uploads the tick files left when the driver changes (written from `UploadTicksRepository`). */
interface UploadTicksUseCase {
    suspend fun uploadPendingTicks()
}
