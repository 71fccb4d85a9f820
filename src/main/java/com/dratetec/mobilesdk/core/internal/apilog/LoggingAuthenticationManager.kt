/*
 * Decorates an AuthenticationManager so that each login, logout, resend and verify call runs
 * inside apiLogger.logSuspend. Arguments become loggable strings: secrets are replaced by
 * "[REDACTED]", identifiers are hashed and phone numbers are masked. The state flow is logged
 * through stateFormatter and shared in the given scope. loginWithToken and logout also wait on
 * that shared flow before returning.
 */
package com.dratetec.mobilesdk.core.internal.apilog

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.shareIn
import unnamed.Crypto

internal class LoggingAuthenticationManager(
  private val delegate: AuthenticationManager,
  private val apiLogger: ApiLogger,
  scope: CoroutineScope,
  private val crypto: Crypto,
) : AuthenticationManager {

  /**
   * Verified states get a masked phone number and LoggedIn states get emptied extraFields; any
   * other state, or null, uses plain toString.
   */
  private val stateFormatter: (AuthenticationState?) -> String = { authState ->
    when (authState) {
      is AuthenticationState.Verified -> {
        authState.copy(
          phoneNumber = maskAllButLastFour(authState.phoneNumber),
        ).toString()
      }

      is AuthenticationState.LoggedIn -> {
        authState.copy(
          extraFields = emptyMap(),
        ).toString()
      }

      else -> authState.toString()
    }
  }

  /**
   * shareIn runs one upstream collection, and so one logFlow, for all subscribers while any exist,
   * and replay = 1 hands each new subscriber the latest state, which the waits in loginWithToken
   * and logout may see first.
   */
  override val state: Flow<AuthenticationState> =
    delegate.state
      .logFlow(apiLogger, name = "state", valueFormatter = stateFormatter)
      .shareIn(
        scope,
        SharingStarted.WhileSubscribed(),
        replay = 1,
      )

  /**
   * Formats each digest byte as two lowercase hex digits, so the same input always yields the same
   * string.
   */
  private fun sha256Hex(input: String): String =
    crypto.sha256.digest(input.toByteArray()).joinToString(separator = "") { "%02x".format(it) }

  /**
   * Six fixed stars precede the last four characters, so "5551234567" becomes "******4567";
   * shorter inputs stay whole, e.g. "12" gives "******12".
   */
  private fun maskAllButLastFour(s: String): String {
    val last4 = s.takeLast(4)
    return "******$last4"
  }

  /**
   * A deterministic hash hides the value but still lets calls by the same user be matched.
   */
  private fun formatPii(s: String): String {
    val hashed = sha256Hex(s)
    return "PII {$hashed}"
  }

  override suspend fun loginWithOAuth(companyId: String, accessToken: String, userId: String) {
    return apiLogger.logSuspend(
      "loginWithOAuth",
      mapOf(
        "companyId" to companyId,
        "accessToken" to "[REDACTED]",
        "userId" to formatPii(userId),
      )
    ) {
      delegate.loginWithOAuth(companyId, accessToken, userId)
    }
  }

  override suspend fun loginWithOtp(companyId: String, otp: String) {
    return apiLogger.logSuspend(
      "loginWithOtp",
      mapOf(
        "companyId" to companyId,
        "otp" to "[REDACTED]",
      )
    ) {
      delegate.loginWithOtp(companyId, otp)
    }
  }

  override suspend fun loginWithToken(
    companyId: String,
    sharedDriverId: String,
    jwt: String,
    shouldAutoRegister: Boolean,
    shouldSkipEnrollment: Boolean,
  ) {
    // The wait for LoggedIn runs only if logSuspend returns normally, and it suspends until the
    // shared state flow emits LoggedIn.
    return apiLogger.logSuspend(
      "loginWithToken",
      mapOf(
        "companyId" to companyId,
        "sharedDriverId" to formatPii(sharedDriverId),
        "jwt" to "[REDACTED]",
        "shouldAutoRegister" to shouldAutoRegister.toString(),
        "shouldSkipEnrollment" to shouldSkipEnrollment.toString(),
      )
    ) {
      delegate.loginWithToken(
        companyId,
        sharedDriverId,
        jwt,
        shouldAutoRegister,
        shouldSkipEnrollment,
      )
    }.also { state.first { it is AuthenticationState.LoggedIn } }
  }

  override suspend fun loginWithoutSmsValidation(companyId: String, externalUserId: String) {
    return apiLogger.logSuspend(
      "loginWithoutSmsValidation",
      mapOf(
        "companyId" to companyId,
        "externalUserId" to formatPii(externalUserId),
      )
    ) {
      delegate.loginWithoutSmsValidation(companyId, externalUserId)
    }
  }

  override suspend fun logout() {
    // As in loginWithToken, this resumes only once the state flow emits LoggedOut.
    return apiLogger.logSuspend("logout") {
        delegate.logout()
      }.also { state.first { it is AuthenticationState.LoggedOut } }
  }

  override suspend fun resend() {
    return apiLogger.logSuspend("resend") {
      delegate.resend()
    }
  }

  /**
   * The phone number is masked the same way as in the Verified state.
   */
  override suspend fun verify(companyId: String, phoneNumber: String) {
    return apiLogger.logSuspend(
      "verify",
      mapOf(
        "companyId" to companyId,
        "phoneNumber" to maskAllButLastFour(phoneNumber),
      )
    ) {
      delegate.verify(companyId, phoneNumber)
    }
  }
}
