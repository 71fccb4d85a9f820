/*
 * Drives the onboarding permission screen from the permission manager's map of missing
 * permissions. The first entry of each map becomes a primer config in permissionState, and each
 * such emission logs an analytics page view; an empty map calls onNoMissingPermissions instead.
 * events() gives the activity that same first entry as a result bundle, unless it matches the pair
 * PermissionUpdated last recorded as shown. handleEvent routes screen events to permission
 * requests, location settings checks and click tracking. OnPermissionPotentiallyChanged must run
 * before an empty map is collected. The request, CTA and rationale events read
 * permissionState.value with !!, so a primer must be showing.
 */
package com.jalrazo.calif.ubi.ui.permissions

import android.app.Application
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.ClickEvent
import unnamed.PageTrackingKey
import unnamed.PermissionStatus as PermissionDenialType
import unnamed.PermissionKind
import unnamed.PermissionUtil
import unnamed.PermissionsManager
import unnamed.PrimerConfig
import unnamed.ScreenInfo
import unnamed.ViewEvent
import unnamed.createPrimerConfig
import unnamed.createSettingsPrimerConfig
import unnamed.getPrimerText
import unnamed.getRationale
import androidx.activity.ComponentActivity

@HiltViewModel
class PermissionViewModel @Inject constructor(
    private val permissionManager: PermissionsManager,
    private val analyticsHelper: AnalyticsTracker,
    private val permissionUtil: PermissionUtil,
    private val application: Application,
) : BaseViewModel(screenInfo = ScreenInfo("onboard", "permission")) {
    // Set by OnPermissionPotentiallyChanged and called once no permission is missing
    lateinit var onNoMissingPermissions: () -> Unit

    // Maps the first missing permission to its primer config, or to null when none is missing
    private class PermissionMissingFlow(
        private val missingPermissions: Flow<Map<PermissionKind, PermissionDenialType>>,
        private val model: PermissionViewModel
    ) : Flow<PrimerConfig?> {
        /**
         * A new collector is built for each collection, so nothing carries over between
         * collections.
         */
        private class PermissionFlowCollector(
            private val downstream: FlowCollector<PrimerConfig?>,
            private val model: PermissionViewModel
        ) : FlowCollector<Map<PermissionKind, PermissionDenialType>> {
            /**
             * The nested class can read the view model's private tracker.
             */
            private val analyticsHelper = model.analyticsHelper
            override suspend fun emit(value: Map<PermissionKind, PermissionDenialType>) {
                // Only the first entry in the map's iteration order counts; an empty map gives
                // null.
                val missingPermission = value.entries.firstOrNull()

                val gotoEvent = if (missingPermission != null) {
                    val missingPermissions = missingPermission.key
                    val permissionStatus = missingPermission.value
                    // A BrickWall denial gets the settings variant of the primer; any other status
                    // gets the plain primer for the same permission.
                    val primerKindConfig = if (permissionStatus == PermissionDenialType.BrickWall) {
                        createSettingsPrimerConfig(missingPermissions)
                    } else {
                        createPrimerConfig(missingPermissions)
                    }
                    // Tracks a page view on every emission, including repeats of the same
                    // permission.
                    analyticsHelper.trackViewEventObject(
                        PageTrackingKey(
                            "onboard", getPrimerText(primerKindConfig.kind, primerKindConfig.isSettings), "permission"
                        )
                    )
                    primerKindConfig
                } else {
                    //no permissions need to be granted
                    model.onNoMissingPermissions()
                    null
                }
                // Passes null downstream so permissionState clears when nothing is missing.
                downstream.emit(gotoEvent)
            }
        }

        /**
         * The flow is cold: collecting it collects the manager's flow through a fresh collector.
         */
        override suspend fun collect(collector: FlowCollector<PrimerConfig?>) {
            missingPermissions.collect(PermissionFlowCollector(collector, model))
        }
    }

    private val missingPermissions: Flow<Map<PermissionKind, PermissionDenialType>> =
        permissionManager.missingPermissions

    /**
     * WhileSubscribed with no arguments stops the upstream as soon as the last subscriber leaves.
     * The value stays null until the first map arrives, and the analytics and callback side
     * effects only run while someone is subscribed.
     */
    val permissionState: StateFlow<PrimerConfig?> = PermissionMissingFlow(missingPermissions, this)
        .stateIn(
            scope = viewModelScope, SharingStarted.WhileSubscribed(), null
        )

    /** The permission the permission activity shows, and whether as the brick wall. */
    private val shownPermission = MutableStateFlow<Pair<PermissionKind, Boolean>?>(null)

    /**
     * For the permission activity: the first missing permission and its state, as a result whose
     * arguments hold ARG_MISSING_PERMISSION and ARG_PERMISSION_STATE, whenever it differs from the
     * one the activity shows.
     */
    fun events(): Flow<ViewEvent> = missingPermissions
        .mapNotNull { it.entries.firstOrNull() }
        .filter { shownPermission.value != (it.key to (it.value == PermissionDenialType.BrickWall)) }
        .map { ViewEvent.Result(bundleOf("ARG_MISSING_PERMISSION" to it.key, "ARG_PERMISSION_STATE" to it.value)) }

    /**
     * Same as handleEvent; both entry points exist.
     */
    fun onEvent(event: PermissionEvent) = handleEvent(event)

    fun handleEvent(event: PermissionEvent) {
        when (event) {
            is PermissionEvent.OnPermissionPotentiallyChanged -> {
                onNoMissingPermissions = event.onNoMissingPermissions
                // Reads the state before any new request. The check holds only when a location
                // primer is showing; a null state gives null, which is not in the set.
                val permissionSettingsNeedChecking =
                    permissionState.value?.kind in setOf(
                        PermissionKind.BackgroundLocation, PermissionKind.FineLocation,
                        PermissionKind.FineAndBackgroundLocation
                    )
                if (permissionSettingsNeedChecking) {
                    permissionUtil.onLocationPermissionChanged(application)
                }
                // Launched on viewModelScope, so the request is dropped if the view model is
                // cleared.
                requestActivityPermissions(event.activity)
            }

            PermissionEvent.OnPermissionRequested -> {
                viewModelScope.launch {
                    // Requests the permission of the primer currently shown; a null state throws
                    // before launch, inside the coroutine.
                    permissionManager.requestPermission(permissionState.value!!.kind)
                }
            }

            is PermissionEvent.OnPermissionCtaClicked -> {
                val permissionText = getPrimerText(
                    permissionState.value!!.kind,
                    permissionState.value!!.isSettings
                )
                // For example, a settings primer logs "open settings"; a plain primer logs
                // "continue".
                val actionText =
                    if (permissionState.value?.isSettings == true) "open settings" else "continue"
                analyticsHelper.trackEventObject(
                    ClickEvent("onboard", permissionText, actionText, "permission")
                )
                // The click is tracked before the caller's request callback runs.
                event.onPermissionRequest()
            }

            is PermissionEvent.ActivityAvailable -> requestActivityPermissions(event.activity())

            is PermissionEvent.PermissionUpdated -> {
                // For example, recording (FineLocation, false) makes events() skip a FineLocation
                // entry whose status is not BrickWall, until the manager reports something else.
                shownPermission.value = event.permissionModel.missingPermission to event.isBrickWall
            }

            PermissionEvent.OnPermissionRationaleRequested -> {
                // Logs the explanation page view first, then a click whose action text comes from
                // the permission's rationale.
                analyticsHelper.trackViewEventObject(PageTrackingKey("onboard", "location explanation", "permission"))
                val permissionText =
                    getPrimerText(permissionState.value!!.kind, permissionState.value!!.isSettings)
                val actionText = getRationale(permissionState.value!!.kind)
                analyticsHelper.trackEventObject(
                    ClickEvent("onboard", permissionText, actionText, "permission")
                )
            }
        }
    }

    fun requestActivityPermissions(activity: ComponentActivity) {
        // The suspend call needs a coroutine, and viewModelScope ties it to the view model's
        // lifetime.
        viewModelScope.launch {
            permissionManager.requestActivityPermissions(activity)
        }
    }
}
