/*
 * Models authentication status as a sealed set: logged out, logged in with company, device, driver
 * ids and extra fields, or verified.
 */
package com.dratetec.mobilesdk.core.api.auth.model

sealed class AuthenticationState {
    object LoggedOut : AuthenticationState()
    data class LoggedIn(
        val companyId: String,
        val deviceId: String,
        val driverId: String,
        val extraFields: Map<String, Any>
    ) : AuthenticationState()

    data class Verified(
        val companyId: String,
        val phoneNumber: String
    ) : AuthenticationState()
}
