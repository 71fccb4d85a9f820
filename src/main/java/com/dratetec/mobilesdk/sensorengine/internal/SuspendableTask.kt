package com.dratetec.mobilesdk.sensorengine.internal

/** Task with a suspending body to execute. */
internal fun interface SuspendableTask { suspend fun execute() }
