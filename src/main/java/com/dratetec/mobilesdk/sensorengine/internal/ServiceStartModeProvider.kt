/*
 * Declares a way to get an integer start mode for a Service.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.app.Service

internal interface ServiceStartModeProvider {
    fun getStartMode(service: Service): Int
}
