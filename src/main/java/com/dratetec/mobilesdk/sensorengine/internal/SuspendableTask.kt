package com.dratetec.mobilesdk.sensorengine.internal

/** Task with a suspending body to execute. */
fun interface SuspendableTask { suspend fun execute() }
