/*
 * Body of the daily heartbeat work: it logs its start, looks up the sensor engine component and,
 * when the component is present, has the upload orchestrator's heartbeat triggerer send a
 * daily-timer heartbeat.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import androidx.work.ListenableWorker
import java.util.concurrent.CancellationException
import com.dratetec.mobilesdk.sensorengine.internal.Logger as logger
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineHolder2 as SensorEngineHolder

import kotlinx.coroutines.CoroutineScope

/**
 * Every path ends in one of the two ListenableWorker results, so no exception escapes the worker.
 */
internal val dailyHeartbeatWork: suspend CoroutineScope.() -> ListenableWorker.Result = {
    try {
        logger.info(
            this::class.java.simpleName,
            "Daily heartbeat worker started",
            emptyMap(),
            null
        )

        val sensorEngineComponent = SensorEngineHolder.getSensorEngineComponentOrNull()

        // A missing component is only logged, so the safe calls below skip the send and the run
        // still returns success.
        if (sensorEngineComponent == null) {
            logger.warning(
                SensorEngineHolder::class.java.simpleName,
                "Sensor engine has not been initialized",
                emptyMap(),
                null
            )
        }
        sensorEngineComponent?.uploadOrchestrator()?.heartbeatTriggerer?.sendHeartbeat(TimerType.TIMER_DAILY, null)

        ListenableWorker.Result.success()
    } catch (e: CancellationException) {
        // Caught before the generic Exception branch because CancellationException is itself an
        // Exception, and logged at info level rather than error.
        logger.info(
            this::class.java.simpleName,
            "Cancellation error in daily heartbeat worker",
            emptyMap(),
            e
        )
        ListenableWorker.Result.retry()
    } catch (e: Exception) {
        logger.error(
            this::class.java.simpleName,
            "Error in daily heartbeat worker",
            emptyMap(),
            e
        )
        // Other failures also return retry, so WorkManager runs the work again instead of
        // recording it as failed.
        ListenableWorker.Result.retry()
    }
}
