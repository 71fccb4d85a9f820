/*
 * Forwards each authentication call to the authentication manager held by the component that
 * ComponentLifecycle supplies, looking that component up again on every call instead of keeping
 * it. The state property is built with buildFlow from the resolved manager's own state flow. The
 * login, verify, resend and logout methods return whatever the resolved manager returns.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import javax.inject.Inject

internal class AuthenticationManagerImpl @Inject constructor(
    private val component: ComponentLifecycle,
) : AuthenticationManager {

    // Exposes the state of the manager provided by the component once it has been resolved.
    override val state = buildFlow { resolveManager().state }

    override suspend fun resend() = resolveManager().resend()

    /**
     * Suspends while the component is obtained. Nothing is cached, so each call uses whichever
     * component getComponent returns at that moment.
     */
    private suspend fun resolveManager(): AuthenticationManager {
        return this.component.getComponent().authenticationManager
    }

    override suspend fun verify(companyId: String, phoneNumber: String) =
        resolveManager().verify(companyId, phoneNumber)

    /**
     * All five arguments are passed through unchanged and in the same order.
     */
    override suspend fun loginWithToken(
        companyId: String,
        sharedDriverId: String,
        jwt: String,
        shouldAutoRegister: Boolean,
        shouldSkipEnrollment: Boolean
    ) = resolveManager().loginWithToken(companyId, sharedDriverId, jwt, shouldAutoRegister, shouldSkipEnrollment)

    override suspend fun loginWithoutSmsValidation(companyId: String, externalUserId: String) =
        resolveManager().loginWithoutSmsValidation(companyId, externalUserId)

    @Deprecated("This authentication method has been deprecated in favor of the loginWithToken authentication method.")
    override suspend fun loginWithOAuth(companyId: String, accessToken: String, userId: String) =
        resolveManager().loginWithOAuth(companyId, accessToken, userId)

    override suspend fun loginWithOtp(companyId: String, otp: String) =
        resolveManager().loginWithOtp(companyId, otp)

    override suspend fun logout() = resolveManager().logout()
}
