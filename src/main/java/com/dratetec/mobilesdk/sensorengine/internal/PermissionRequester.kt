/*
 * Contract that asks for the given list of permissions while suspending.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface PermissionRequester {
    suspend fun requestPermissions(requiredPermissions: List<String>)
}
