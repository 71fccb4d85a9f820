/*
 * Reports the network type only when READ_PHONE_STATE is granted and falls back to
 * NetworkType.UNKNOWN otherwise, so the resolver is never queried without that permission.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest

internal class NetworkTypeProvider(
    private val connectivityUtil: NetworkTypeResolver,
    private val permissionChecker: PermissionChecker,
) : ConfigSource {
    override fun getSettings(): NetworkType =
        if (permissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            connectivityUtil.getSettings()
        } else {
            NetworkType.UNKNOWN
        }
}
