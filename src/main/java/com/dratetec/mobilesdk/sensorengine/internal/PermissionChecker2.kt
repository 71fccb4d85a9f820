/*
 * Answers permission queries for the given context by asking ContextCompat whether the permission
 * is currently granted.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class PermissionChecker2(
    private val context: Context
) : PermissionChecker {
    override fun hasPermission(permission: String): Boolean {
        // Any result other than PERMISSION_GRANTED, including denial, counts as false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
