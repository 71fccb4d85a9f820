/*
 * Session variant holding a drive id and its start timestamp, with data-class equality.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal data class Driving(val driveId: String, val startTimestamp: Long) : SessionBase()
