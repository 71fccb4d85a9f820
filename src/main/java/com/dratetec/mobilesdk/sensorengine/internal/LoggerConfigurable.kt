/*
 * Logger whose backing logger can be replaced through setLogger and later released.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger

internal interface LoggerConfigurable : Logger {
    fun setLogger(sensorEngineLogger: Logger)

    fun release()
}
