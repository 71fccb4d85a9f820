/*
 * Runs the owner's three upload steps in order. A throw from any step skips the later ones and is
 * logged as an upload failure.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope

internal class UploadCoroutine(private val owner: UploadScheduler) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            owner.uploader.runSuspend()
            owner.heartbeatUploader.execute()
            owner.tickFileUploadFacade.prepare()
        } catch (e: Throwable) {
            Logger.error(
                scope::class.java.simpleName,
                "Upload failure", emptyMap(), e)
        }
    }
}
