package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

// Catch handler of the impact alert flow: logs the failure.
internal suspend fun FlowCollector<*>.handleImpactAlertError(e: Throwable) =
    SensorLogger.error(
        this::class.java.simpleName,
        "Impact alert processing failure",
        emptyMap(),
        e
    )
