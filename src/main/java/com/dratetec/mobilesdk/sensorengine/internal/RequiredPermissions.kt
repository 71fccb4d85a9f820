/*
 * Lists the Android runtime permissions the engine needs: always fine location and phone state,
 * plus groups added by SensorConfig flags.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_PHONE_STATE

class RequiredPermissions(private val buildMaster: SensorConfig) : StringListProvider {

    override fun getValueList(): List<String> =
        permissions

    /**
     * The list is built once at construction, so later changes to the config flags are not
     * reflected in getValueList.
     */
    private val permissions : List<String> = buildPermissionList()

    /**
     * Each flag is checked on its own and appends in a fixed order. For example, isPaused and
     * isCached true with isActive false give fine location, phone state, background location,
     * activity recognition and notifications.
     */
    private fun buildPermissionList(): List<String> {
        val permissions =
            mutableListOf(ACCESS_FINE_LOCATION, READ_PHONE_STATE)

        if(buildMaster.isPaused) {
            permissions.addAll(
                listOf(
                    ACCESS_BACKGROUND_LOCATION,
                    ACTIVITY_RECOGNITION
                )
            )
        }

        if(buildMaster.isActive) {
            permissions.add(
                BLUETOOTH_CONNECT
            )
        }

        if(buildMaster.isCached) {
            permissions.add(
                POST_NOTIFICATIONS
            )
        }

        return permissions
    }
}
