/*
 * Declares the Retrofit calls for driver login, enrollment, registration, OAuth and phone
 * confirmation. Each is a suspending POST scoped to one company through the {company_id} path
 * segment, with the request model as body and the JSON reply read into LoginResponse,
 * ConfirmationId or VerifyCodeResponse. requestPhoneConfirmation returns a ConfirmationId whose
 * value fills the confirmation_id segment of verifyPhoneConfirmation.
 */
package com.dratetec.mobilesdk.core.internal.auth.service

import com.dratetec.mobilesdk.core.internal.auth.service.model.ConfirmationId
import com.dratetec.mobilesdk.core.internal.auth.service.model.DriverLoginRequest
import com.dratetec.mobilesdk.core.internal.auth.service.model.JwtLoginRequest
import com.dratetec.mobilesdk.core.internal.auth.service.model.LoginResponse
import com.dratetec.mobilesdk.core.internal.auth.service.model.OAuthLoginRequest
import com.dratetec.mobilesdk.core.internal.auth.service.model.PhoneNumber
import com.dratetec.mobilesdk.core.internal.auth.service.model.RegisterRequest
import com.dratetec.mobilesdk.core.internal.auth.service.model.VerifyCodeResponse

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime, and every method suspends, so calls must run
 * inside a coroutine.
 */
internal interface AuthApi {

    /**
     * Sends the same DriverLoginRequest as loginDriver, but to the drivers path instead of the
     * auth path.
     */
    @POST(driversPath)
    suspend fun enrollDriver(
        @Path("company_id") companyId: String,
        @Body driverLoginRequest: DriverLoginRequest
    ): LoginResponse

    @POST(authPath)
    suspend fun loginDriver(
        @Path("company_id") companyId: String,
        @Body driverLoginRequest: DriverLoginRequest
    ): LoginResponse

    /**
     * The JWT travels in a custom header while the body carries the JwtLoginRequest.
     */
    @Headers("Content-Type: application/json")
    @POST(subscribePath)
    suspend fun loginWithJwt(
        @Header("x-tmo-jwt-external-auth") jwtToken: String,
        @Path("company_id") companyId: String,
        @Body loginRequest: JwtLoginRequest,
    ): LoginResponse

    @POST(registerPath)
    suspend fun registerAccount(
        @Path("company_id") companyId: String,
        @Body registerRequest: RegisterRequest
    ): LoginResponse

    @POST(oauthPath)
    suspend fun loginOAuth(
        @Path("company_id") companyId: String,
        @Body oauthLoginRequest: OAuthLoginRequest
    ): LoginResponse

    @POST(phoneConfirmationsPath)
    suspend fun requestPhoneConfirmation(
        @Path("company_id") companyId: String,
        @Body phoneNumber: PhoneNumber
    ): ConfirmationId

    /**
     * The code is added as a query parameter after the include_enrollment=false that confirmPath
     * already fixes.
     */
    @POST(confirmPath)
    suspend fun verifyPhoneConfirmation(
        @Path("company_id") companyId: String,
        @Path("confirmation_id") confirmationId: String,
        @Query("code") code: String
    ): VerifyCodeResponse

    /**
     * These are constants because annotation arguments must be compile-time values.
     */
    companion object {
        const val driversPath: String = "ubi3/v1/companies/{company_id}/drivers"
        const val subscribePath: String = "ubi3/v1/companies/{company_id}/subscribe"
        const val registerPath: String = "ubi3/v1/companies/{company_id}/register"
        /**
         * Unlike the other paths this one starts with a slash, so Retrofit resolves it from the
         * host root and drops any path in the base URL.
         */
        const val oauthPath: String = "/ubi3/v1/companies/{company_id}/oauth"
        const val phoneConfirmationsPath: String = "ubi3/v1/companies/{company_id}/phone-confirmations"
        const val confirmPath: String = "ubi3/v1/companies/{company_id}/phone-confirmations/{confirmation_id}/confirm?include_enrollment=false"
        const val authPath: String = "ubi3/v1/companies/{company_id}/auth"
    }
}
