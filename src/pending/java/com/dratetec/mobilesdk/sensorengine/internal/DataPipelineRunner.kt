package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope

// Coroutine block that runs the given pipeline.
internal fun runPipeline(pipeline: DataPipeline): suspend CoroutineScope.() -> Unit = {
    pipeline.execute()
}
