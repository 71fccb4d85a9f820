/*
 * Declares the suspending login, phone verification, resend and logout calls, plus a Flow of
 * AuthenticationState values that callers collect to observe login status.
 */
package com.dratetec.mobilesdk.core.api.auth

import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import kotlinx.coroutines.flow.Flow

interface AuthenticationManager {

    suspend fun loginWithToken(
        companyId: String,
        sharedDriverId: String,
        jwt: String,
        shouldAutoRegister: Boolean,
        shouldSkipEnrollment: Boolean
    )

    @Deprecated("This authentication method has been deprecated in favor of the loginWithToken authentication method.")
    suspend fun loginWithOAuth(
        companyId: String,
        accessToken: String,
        userId: String
    )

    suspend fun loginWithoutSmsValidation(
        companyId: String,
        externalUserId: String
    )

    suspend fun verify(
        companyId: String,
        phoneNumber: String
    )

    /**
     * Takes no arguments, so any phone number or company it resends to must come from state the
     * implementation kept earlier.
     */
    suspend fun resend()

    suspend fun loginWithOtp(
        companyId: String,
        otp: String
    )

    suspend fun logout()

    val state: Flow<AuthenticationState>
}
