package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.content.pm.PackageManager
import unnamed.bg1

internal class PermissionChecker2(
    private val context: Context
) : PermissionChecker {
    override fun hasPermission(permission: String): Boolean {
        // Any result other than PERMISSION_GRANTED means the permission is not held.
        return bg1.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
