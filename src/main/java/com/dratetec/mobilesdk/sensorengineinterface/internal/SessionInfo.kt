package com.dratetec.mobilesdk.sensorengineinterface.internal

/**
 * Contains driver and device info.
 */

public data class SessionInfo(public val deviceId: String, public val driverId: String)
