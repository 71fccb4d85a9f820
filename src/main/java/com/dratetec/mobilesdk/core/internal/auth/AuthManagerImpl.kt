/*
 * Signs a user in through four routes (OAuth token, SMS one-time code, JWT, or registration
 * without SMS), and every route ends in completeLogin. completeLogin saves a session token built
 * from the server response, then suspends until the public state reports LoggedIn. That state
 * joins the session manager's session with a pending phone verification: a valid session gives
 * LoggedIn, otherwise a pending verification gives Verified, else LoggedOut. The code route needs
 * verify (or resend) to run first, because loginWithOtp reads the data verify stores. Two wrappers
 * turn HTTP error codes from the server into specific auth errors.
 */
package com.dratetec.mobilesdk.core.internal.auth

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.auth.error.AuthorizationServerError
import com.dratetec.mobilesdk.core.api.auth.error.DecommissionedPhoneNumberError
import com.dratetec.mobilesdk.core.api.auth.error.InvalidCodeError
import com.dratetec.mobilesdk.core.api.auth.error.InvalidPhoneNumberError
import com.dratetec.mobilesdk.core.api.auth.error.NotEnrolledPhoneNumberError
import com.dratetec.mobilesdk.core.api.auth.error.VerifyNotCalledError
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.core.api.generic.error.ServerError
import com.dratetec.mobilesdk.core.internal.DefaultState
import com.dratetec.mobilesdk.core.internal.SessionManager
import com.dratetec.mobilesdk.core.internal.ValidSession
import com.dratetec.mobilesdk.core.internal.auth.service.AuthApi
import com.dratetec.mobilesdk.core.internal.auth.service.model.ConfirmationId
import com.dratetec.mobilesdk.core.internal.auth.service.model.DriverLoginRequest
import com.dratetec.mobilesdk.core.internal.auth.service.model.JwtLoginRequest
import com.dratetec.mobilesdk.core.internal.auth.service.model.LoginResponse
import com.dratetec.mobilesdk.core.internal.auth.service.model.OAuthLoginRequest
import com.dratetec.mobilesdk.core.internal.auth.service.model.PhoneNumber
import com.dratetec.mobilesdk.core.internal.auth.service.model.RegisterRequest
import com.dratetec.mobilesdk.core.internal.toSessionToken

import java.net.HttpURLConnection

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

import unnamed.ProductSource as DispatcherProvider

/**
 * Being a singleton, every caller shares one pending verification and one derived state.
 */
@Singleton
internal class AuthManagerImpl @Inject constructor(
    private val dispatchers: DispatcherProvider,
    scope: CoroutineScope,
    private val configuration: TrueMotionCoreConfiguration,
    private val service: AuthApi,
    private val sessionManager: SessionManager,
    private val appInfoManager: AppInfoManager,
) : AuthenticationManager {

    /**
     * Holds what the last successful verify returned until a session becomes valid or logout runs;
     * null means no verification is pending.
     */
    private val pendingAuthData = MutableStateFlow<AuthenticationData?>(null)

    /**
     * stateIn shares one computation among all collectors while any are subscribed, and its null
     * seed is filtered out, so collectors only ever see computed states.
     */
    override val state: Flow<AuthenticationState> = sessionManager.sessionFlow.combine(
        pendingAuthData
    ) { session, pendingAuthData ->
        when (session) {
            is ValidSession -> {
                // Dropping the pending verification once logged in means a later logout falls back
                // to LoggedOut rather than to a stale Verified.
                this.pendingAuthData.value = null
                AuthenticationState.LoggedIn(
                    session.companyId,
                    session.deviceId,
                    session.driverId,
                    session.extraFields,
                )
            }
            DefaultState -> {
                val authenticationData = pendingAuthData
                if (authenticationData != null) {
                    AuthenticationState.Verified(
                        authenticationData.companyId,
                        authenticationData.phoneNumber
                    )
                } else {
                    AuthenticationState.LoggedOut
                }
            }
        }
    }
        .distinctUntilChanged()
        .flowOn(dispatchers.primaryItem)
        .stateIn(scope, SharingStarted.WhileSubscribed(), null)
        .filterNotNull()

    override suspend fun loginWithOAuth(companyId: String, accessToken: String, userId: String) {
        // Without a configured authorization server the call fails before any request is sent.
        val server = configuration.authorizationServer ?: throw AuthorizationServerError()
        val loginResponse = service.loginOAuth(
            companyId = companyId,
            oauthLoginRequest = OAuthLoginRequest(
                appId = configuration.applicationId,
                appVersion = configuration.applicationVersion,
                accessToken = accessToken,
                userId = userId,
                installId = appInfoManager.installId(),
                authorizationServer = server
            )
        )

        completeLogin(companyId, loginResponse)
    }

    override suspend fun loginWithOtp(companyId: String, code: String) =
        withContext(dispatchers.primaryItem) {
            // The code is checked only against the verification started for the same company; any
            // other company id is treated as if verify was never called.
            val pending = pendingAuthData.value ?: throw VerifyNotCalledError()
            if (pending.companyId != companyId) {
                throw VerifyNotCalledError()
            }

            val loginResponse = catchInvalidCode {
                service.verifyPhoneConfirmation(
                    companyId,
                    pending.confirmationId.confirmationId,
                    code
                )
            }

            // The server must echo the confirmation id that was sent with the code, and a mismatch
            // is reported as a wrong code.
            if (loginResponse.confirmationId != pending.confirmationId.confirmationId) {
                throw InvalidCodeError()
            }

            val request = DriverLoginRequest(
                appId = configuration.applicationId,
                appVersion = configuration.applicationVersion,
                phoneNumber = pending.phoneNumber,
                confirmationSecret = loginResponse.confirmationSecret,
            )

            // isRegistered chooses between logging in an existing driver and enrolling a new one;
            // both get the same request carrying the confirmation secret, and a 400 from either is
            // reported as InvalidCodeError.
            val loginResult = catchInvalidCode {
                if (loginResponse.isRegistered) {
                    service.loginDriver(companyId, request)
                } else {
                    service.enrollDriver(companyId, request)
                }
            }

            completeLogin(companyId, loginResult)
        }

    override suspend fun loginWithToken(
        companyId: String,
        driverId: String,
        token: String,
        autoRegister: Boolean,
        skipEnrollment: Boolean
    ) = withContext(dispatchers.primaryItem) {
        // The enrollment record carries the driver id and the NOT_SET constant, while the two
        // flags are passed through unchanged.
        val loginRequest = JwtLoginRequest(
            appId = configuration.applicationId,
            appVersion = configuration.applicationVersion,
            enrollmentRecord = JwtLoginRequest.EnrollmentRecord(driverId, NOT_SET),
            skipEnrollment = skipEnrollment,
            automaticallyRegister = autoRegister
        )

        val loginResponse = service.loginWithJwt(
            jwtToken = token,
            companyId = companyId,
            loginRequest = loginRequest
        )

        completeLogin(companyId, loginResponse)
    }

    /**
     * Registers the account under the caller's external user id and this install's id, and the
     * response is then handled like any other login.
     */
    override suspend fun loginWithoutSmsValidation(companyId: String, externalUserId: String) {
        val registerResponse = service.registerAccount(
            companyId = companyId,
            registerRequest = RegisterRequest(
                appId = configuration.applicationId,
                appVersion = configuration.applicationVersion,
                userId = externalUserId,
                installId = appInfoManager.installId()
            )
        )
        completeLogin(companyId, registerResponse)
    }

    /**
     * Callers return only after the saved session has reached the derived state, not merely after
     * the save call.
     */
    private suspend fun completeLogin(companyId: String, loginResponse: LoginResponse) {
        sessionManager.saveSession(loginResponse.toSessionToken(companyId))

        state.first {
            it is AuthenticationState.LoggedIn
        }
    }

    override suspend fun logout() {
        // first() waits for the first computed state, and the session is cleared only when one is
        // actually logged in.
        if (state.first() is AuthenticationState.LoggedIn) {
            sessionManager.clearSession()
        }
        // Cleared in every case, so a user who is only Verified also ends up LoggedOut.
        pendingAuthData.value = null

        // Suspends until LoggedOut is observed, so the caller resumes with the state already
        // updated.
        state.first {
            it is AuthenticationState.LoggedOut
        }
    }

    override suspend fun resend() = withContext(dispatchers.primaryItem) {
        // Repeats verify with the stored company and phone number; the new confirmation id
        // replaces the old one, so codes checked afterwards are matched against the new id.
        val authData = pendingAuthData.value ?: throw VerifyNotCalledError()

        verify(authData.companyId, authData.phoneNumber)
    }

    override suspend fun verify(companyId: String, phoneNumber: String) =
        withContext(dispatchers.primaryItem) {
            // An empty number is rejected locally, without a request.
            if (phoneNumber.isEmpty()) {
                throw InvalidPhoneNumberError()
            }

            val requestPhoneResponse = catchUnknownCode {
                service.requestPhoneConfirmation(companyId, PhoneNumber(phoneNumber))
            }

            // Stored only after the request succeeds, so a failed verify leaves any earlier
            // pending data unchanged.
            pendingAuthData.value =
                AuthenticationData(companyId, requestPhoneResponse, phoneNumber)
        }

    private inline fun <T> catchUnknownCode(operation: () -> T): T =
        try {
            operation()
        } catch (e: ServerError) {
            // For example, a ServerError with code 409 surfaces as NotEnrolledPhoneNumberError,
            // 400 as InvalidPhoneNumberError and 410 as DecommissionedPhoneNumberError; any other
            // code, such as 500, is rethrown as the original error.
            when (e.errorCode) {
                HttpURLConnection.HTTP_BAD_REQUEST ->
                    throw InvalidPhoneNumberError()
                HttpURLConnection.HTTP_CONFLICT ->
                    throw NotEnrolledPhoneNumberError()
                HttpURLConnection.HTTP_GONE ->
                    throw DecommissionedPhoneNumberError()
                else -> throw e
            }
        }

    // A bad request while confirming the code means the code was rejected
    private inline fun <T> catchInvalidCode(operation: () -> T): T =
        try {
            operation()
        } catch (e: ServerError) {
            // Only 400 is translated, and every other server error passes through unchanged.
            if (e.errorCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                throw InvalidCodeError()
            }
            throw e
        }

    companion object {
        const val NOT_SET = -1
    }

    /**
     * The pending verification: the company and phone number verify was called with, plus the
     * confirmation returned by requestPhoneConfirmation, whose id is sent along with the code.
     */
    data class AuthenticationData(
        val companyId: String,
        val confirmationId: ConfirmationId,
        val phoneNumber: String
    )

}
