/*
 * Tracks which required permissions are still not granted and publishes that list as a read-only
 * state flow. The list is computed once at construction and again on each execute(). Each
 * computation asks the checker about every name in the required list.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class PermissionMonitor(
    internal val permissionChecker: PermissionChecker,
    val requiredPermissionsManager: StringListProvider,
) : EngineTask {
    val permissionsState: MutableStateFlow<List<String>> =
        MutableStateFlow(permissions)

    val permissionsFlow = permissionsState.asStateFlow()

    /**
     * Recomputed on every read. It keeps only the names whose check fails, in the provider's
     * order, and is empty when all are granted.
     */
    val permissions: ArrayList<String>
        get() {
            val iterable: List<String> = requiredPermissionsManager.getValueList()
            val list = ArrayList<String>()
            for (s in iterable) {
                if (!permissionChecker.hasPermission(s)) {
                    list.add(s)
                }
            }
            return list
        }

    override val flow get() = permissionsFlow


    override suspend fun execute() {
        // StateFlow ignores a value equal to the current one, so an unchanged list does not notify
        // collectors.
        permissionsState.value = permissions
    }


}
