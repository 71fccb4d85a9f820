package com.dratetec.mobilesdk.sensorengine.internal

class MissingPermissionCheck(
    val owner: LocationPermissionGate
) {

    /**
     * True when permissions are required and none in the list is granted.
     */
    fun invoke(): Boolean = !hasPermissions()

    private fun hasPermissions(): Boolean {
        val permissions = LocationPermissionGate.permissionList

        val hasPermissions =
            if (owner.buildMaster.shouldRequirePermissions())
                // Any single granted permission from the list is enough.
                permissions.any { owner.permissionChecker.hasPermission(it) }
            else
                true

        return hasPermissions
    }
}
