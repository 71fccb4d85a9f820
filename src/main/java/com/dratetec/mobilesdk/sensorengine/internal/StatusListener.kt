package com.dratetec.mobilesdk.sensorengine.internal

/**
 * StatusListener – receives status updates.
 */
interface StatusListener { fun onStatusChanged(status: Int) }
