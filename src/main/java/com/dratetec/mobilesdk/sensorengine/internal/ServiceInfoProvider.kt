/*
 * Looks up the ServiceInfo metadata declared for a given Service class.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.app.Service
import android.content.pm.ServiceInfo

interface ServiceInfoProvider {
    fun <T : Service> getServiceInfo(serviceClass: Class<T>): ServiceInfo
}
