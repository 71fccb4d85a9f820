/*
 * Reports whether a named permission is held, behind an interface.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface PermissionChecker {
  fun hasPermission(permission: String): Boolean
}
