/*
 * Runs the body of an upload worker: it looks up the sensor engine component, runs its suspend
 * runnable when one exists, and maps the outcome to a WorkManager result. Success is returned even
 * when the engine is missing, after a warning, while a cancellation or any other exception yields
 * failure.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import androidx.work.ListenableWorker
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineHolder2 as SensorEngineHolder

class UploadWorkerDoWorkLambda : suspend (CoroutineScope) -> ListenableWorker.Result {
    override suspend fun invoke(dispatcher: CoroutineScope): ListenableWorker.Result {
        try {
            SensorLogger.debug(dispatcher::class.java.simpleName, "Upload worker started", emptyMap(), null)
            val engine = SensorEngineHolder.getSensorEngineComponentOrNull()
            if (engine == null) {
                SensorLogger.warning(
                    SensorEngineHolder::class.java.simpleName,
                    "Sensor engine has not been initialized",
                    emptyMap(),
                    null,
                )
            }

            engine?.suspendRunnable()?.runSuspend()
            return ListenableWorker.Result.success()
        } catch (ce: CancellationException) {
            SensorLogger.debug(
                dispatcher::class.java.simpleName,
                "Cancellation error in upload worker",
                emptyMap(),
                ce,
            )
            return ListenableWorker.Result.failure()
        } catch (e: Exception) {
            SensorLogger.error(dispatcher::class.java.simpleName, "Error in upload worker", emptyMap(), e)
            return ListenableWorker.Result.failure()
        }
    }
}
