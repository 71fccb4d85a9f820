package com.jalrazo.calif.ubi.ui.permissions

import androidx.activity.ComponentActivity
import unnamed.PrimerConfig

sealed class PermissionEvent {
    data object OnPermissionRequested : PermissionEvent() {
        override fun toString(): String = "OnPermissionRequested"
    }

    /**
     * Logs a page view and then a click whose action text comes from getRationale.
     */
    data object OnPermissionRationaleRequested : PermissionEvent() {
        override fun toString(): String = "OnPermissionRationaleRequested"
    }

    /**
     * Handled only while a primer is shown, since the view model reads the current primer with a
     * non-null assertion.
     */
    data class OnPermissionCtaClicked(val onPermissionRequest: () -> Unit) : PermissionEvent()

    /**
     * Event sent when the granted permissions may have changed.
     *
     * Forwards its result to @param[onNoMissingPermissions] if no permissions are missing.
     *
     * Requests activity permissions through the permission manager.
     * @param[activity] The activity handed to the permission manager.
     */
    data class OnPermissionPotentiallyChanged(
        val activity: ComponentActivity,
        val onNoMissingPermissions: () -> Unit
    ) : PermissionEvent()

    /**
     * The permission activity is ready: the view model reads the permissions through it, so that
     * [PermissionViewModel.events] reports the first one missing. It hands a way to reach it, not
     * the instance.
     */
    data class ActivityAvailable(val activity: () -> ComponentActivity) : PermissionEvent()

    /** The permission activity shows [permissionModel], as the brick wall when [isBrickWall]. */
    data class PermissionUpdated(val permissionModel: PrimerConfig, val isBrickWall: Boolean) : PermissionEvent()
}
