/*
 * Fun interface for an argument-less suspend action that is run with call syntax.
 */
package com.dratetec.mobilesdk.sensorengine.internal

fun interface SuspendRunnable {
    suspend operator fun invoke()
}
