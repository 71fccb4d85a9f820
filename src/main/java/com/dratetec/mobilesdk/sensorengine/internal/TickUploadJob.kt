/*
 * Runs one upload pass for a WorkManager worker and maps its outcome to a ListenableWorker.Result:
 * success when preparation completes or no engine exists, failure on cancellation, retry on any
 * other exception.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import androidx.work.ListenableWorker
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineHolder2 as SensorEngineHolder

/**
 * Executes a tick upload iteration: triggers file upload via the sensor engine component.
 */
internal suspend fun CoroutineScope.runTickUpload(): ListenableWorker.Result {
    return try {
        SensorLogger.instance.info(
            this::class.java.simpleName,
            message = "Tick Upload worker started",
            emptyMap(),
            throwable = null,
        )
        val sensorEngineComponent = SensorEngineHolder.getSensorEngineComponentOrNull()
        // A missing component only logs a warning; the ?. calls below then skip prepare and the
        // pass still reports success, so WorkManager does not reschedule it.
        if (sensorEngineComponent == null) {
            SensorLogger.instance.warning(
                SensorEngineHolder::class.java.simpleName,
                message = "Sensor engine has not been initialized",
                emptyMap(),
                throwable = null,
            )
        }
        sensorEngineComponent?.suspendableLifecycle()?.prepare()
        ListenableWorker.Result.success()
    } catch (e: CancellationException) {
        // This catch must come before the generic one because CancellationException extends
        // IllegalStateException and would otherwise map to retry.
        SensorLogger.instance.info(
            this::class.java.simpleName,
            message = "Cancellation error in tick upload worker",
            emptyMap(),
            throwable = e,
        )
        ListenableWorker.Result.failure()
    } catch (e: Exception) {
        SensorLogger.instance.error(
            this::class.java.simpleName,
            message = "Error in tick upload worker",
            emptyMap(),
            throwable = e,
        )
        // Any other exception asks WorkManager to run the work again later under its backoff
        // policy.
        ListenableWorker.Result.retry()
    }
}
