package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.sensorengineinterface.internal.SessionInfo
import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject

internal class AuthSessionProvider @Inject constructor(
    private val authenticationManager: AuthenticationManager,
    private val appInfoManager: AppInfoManager,
) : StringProvider {

    /**
     * Any state other than LoggedIn maps to null, so logging out clears the session for
     * collectors.
     */
    override fun getFlow(): Flow<SessionInfo?> =
        authenticationManager.getState().map { toSessionInfo(it) }

    /**
     * Comes from the install id, not from the authentication state.
     */
    override suspend fun fetchValue(): String = appInfoManager.installId()

    private fun toSessionInfo(authenticationState: AuthenticationState): SessionInfo? {
        return when (authenticationState) {
            is AuthenticationState.LoggedIn -> SessionInfo(authenticationState.deviceId, authenticationState.driverId)
            else -> null
        }
    }
}
