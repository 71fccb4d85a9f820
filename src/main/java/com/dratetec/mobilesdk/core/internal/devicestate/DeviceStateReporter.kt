/*
 * Reports this device's details to DeviceStateService each time authentication reaches a logged-in
 * state. execute() follows authenticationManager.state and keeps only the LoggedIn values. For
 * each one it builds a DeviceStateRequest and sends it under that state's deviceId, inside
 * runInContext with the injected backoff. execute() stays suspended for as long as the state flow
 * is being collected.
 */
package com.dratetec.mobilesdk.core.internal.devicestate

import android.content.Context
import android.os.Build
import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.core.internal.DefaultBackoff
import com.dratetec.mobilesdk.core.internal.SuspendAction2 as SuspendAction
import com.dratetec.mobilesdk.core.internal.devicestate.service.DeviceStateService
import com.dratetec.mobilesdk.core.internal.devicestate.service.model.DeviceStateRequest
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.FlowCollector
import unnamed.runInContext

internal class DeviceStateReporter @Inject constructor(
    private val service: DeviceStateService,
    private val authenticationManager: AuthenticationManager,
    private val appInfoManager: AppInfoManager,
    private val context: Context,
    private val retryConfiguration: DefaultBackoff
) : SuspendAction {
    override suspend fun execute() {
        val states = authenticationManager.state
        // Passes on only the logged-in states
        object : Flow<AuthenticationState.LoggedIn> {
            override suspend fun collect(collector: FlowCollector<AuthenticationState.LoggedIn>) {
                // Non-LoggedIn states are dropped, so a logout emits nothing and leaves any report
                // already running for the previous login in place.
                states.collect { state ->
                    if (state is AuthenticationState.LoggedIn) {
                        collector.emit(state)
                    }
                }
            }
        }.collectLatest { loggedIn ->
            // A newer sign-in cancels the report still being retried for the driver before.
            runInContext(retryConfiguration) {
                // The request is built inside the block, after the LoggedIn state arrives, rather
                // than once when execute() starts.
                service.updateDeviceState(loggedIn.deviceId, buildRequest())
            }
        }
    }

    private suspend fun buildRequest(): DeviceStateRequest {
        // deviceModel, deviceName and nickname all take Build.MODEL; installId() is the only
        // suspending call, which is why this method is suspend.
        return DeviceStateRequest(
            deviceType = "ANDROID",
            deviceModel = Build.MODEL,
            deviceName = Build.MODEL,
            nickname = Build.MODEL,
            osVersion = Build.VERSION.RELEASE,
            appVersion = appVersion2,
            appId = context.packageName,
            installId = appInfoManager.installId()
        )
    }

    /**
     * As a getter, this reads package info afresh for each request; a null versionName becomes "".
     */
    private val appVersion2: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
}
