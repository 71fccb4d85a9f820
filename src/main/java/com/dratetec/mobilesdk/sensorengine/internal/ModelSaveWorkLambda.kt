/*
 * Runs a model save job for a worker and turns its outcome into a WorkManager Result.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import androidx.work.ListenableWorker.Result
import com.dratetec.mobilesdk.sensorengine.internal.modeldownload.ModelSaveWorker
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import com.dratetec.mobilesdk.sensorengine.internal.Logger as logger
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineHolder2 as SensorEngineHolder

internal class ModelSaveWorkLambda(private val worker: ModelSaveWorker) {
    /**
     * A missing sensor engine component or a null save result gives failure, and so does a
     * cancellation. Any other throwable, including one from parseInputData, gives retry. The
     * cancellation catch has to come before the Throwable catch, or cancellations would be
     * retried.
     */
    suspend fun CoroutineScope.run(): Result = try {
        val params = worker.parseInputData(worker.inputData)
        val component = SensorEngineHolder.getSensorEngineComponentOrNull()
        if (component == null) {
            logger.warning(SensorEngineHolder::class.java.simpleName, "Sensor engine has not been initialized")
        }
        component?.modelSaver()?.saveModel(params)
            ?.let { worker.toWorkResult(it) }
            ?: Result.failure()
    } catch (e: CancellationException) {
        logger.info(this::class.java.simpleName, "Model save worker cancelled", e = e)
        Result.failure()
    } catch (e: Throwable) {
        logger.error(this::class.java.simpleName, "Error in model save worker", e = e)
        Result.retry()
    }
}
