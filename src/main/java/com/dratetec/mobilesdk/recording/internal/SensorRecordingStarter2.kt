/*
 * Contract for starting sensor recording work from a suspending call.
 */
package com.dratetec.mobilesdk.recording.internal

internal interface SensorRecordingStarter2
{
    suspend fun start()
}
