package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.CancellationException

import unnamed.ki1

/**
 * Every path ends in one of the two androidx.work.c.a results, so no exception escapes the worker.
 */
internal val dailyHeartbeatWork: suspend ki1.() -> androidx.work.c.a = {
    try {
        logger.info(
            this::class.java.simpleName,
            "Daily heartbeat worker started",
            emptyMap(),
            null
        )

        val sensorEngineComponent = SensorEngineHolder.sensorEngineComponent

        // A missing component is only logged. The work still falls through to the same return
        // below instead of throwing.
        if (sensorEngineComponent == null) {
            logger.warning(
                SensorEngineHolder::class.java.simpleName,
                "Sensor engine has not been initialized",
                emptyMap(),
                null
            )
        }
        sensorEngineComponent?.getSensorEngine()?.heartbeatTriggerer.trigger(TimerType.TIMER_DAILY, null)

        androidx.work.c.a.c()
    } catch (e: CancellationException) {
        // java.util.concurrent.CancellationException is itself an Exception, so this catch must
        // stay first to log it at info, not error.
        logger.info(
            this::class.java.simpleName,
            "Cancellation error in daily heartbeat worker",
            emptyMap(),
            e
        )
        androidx.work.c.a.b()
    } catch (e: Exception) {
        logger.error(
            this::class.java.simpleName,
            "Error in daily heartbeat worker",
            emptyMap(),
            e
        )
        androidx.work.c.a.b()
    }
}
