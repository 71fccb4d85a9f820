/*
 * Forwards each PolicyManager call to the delegate while logging it through apiLogger, so raw
 * driver ids and phone numbers never appear in the logs. Driver ids are swapped for a SHA-256 hex
 * hash, and phone numbers keep only their last four digits.
 */
package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.common.api.policy.PolicyManager
import com.dratetec.mobilesdk.common.api.policy.model.RelatedDriver
import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.runLogged as logCall
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend
import kotlinx.coroutines.CoroutineScope
import unnamed.Crypto
import kotlinx.coroutines.flow.Flow
import unnamed.shareInScope

/**
 * [ApiLoggingPolicyManager] wraps a base [PolicyManager] and logs API-call telemetry for related driver operations,
 * including masking commonly identifying PII values.
 */
internal class ApiLoggingPolicyManager(
    private val delegate: PolicyManager,
    private val apiLogger: ApiLogger,
    scope: CoroutineScope,
    private val crypto: Crypto,
) : PolicyManager {
    /**
     * The same id always hashes to the same "PII {…}" text of 64 hex characters, so log entries
     * about one driver can be matched without exposing the id.
     */
    private fun redactPii(sharedDriverId: String): String = "PII {${sha256Hex(sharedDriverId)}}"

    /**
     * For example, "5551234567" becomes "******4567". An input shorter than four characters is
     * kept whole after the six asterisks.
     */
    private fun maskPhoneNumber(phoneNumber: String): String = "******" + phoneNumber.takeLast(4)

    private fun sha256Hex(input: String): String {
        val messageDigest = crypto.sha256.digest(input.toByteArray())
        // Each digest byte becomes two lowercase hex digits, so 32 bytes give 64 characters.
        return messageDigest.fold("") { acc, byte ->
            acc + "%02x".format(byte)
        }
    }

    /**
     * Lazy, so the logged flow is shared in scope and built once, on first access.
     */
    override val relatedDrivers: Flow<List<RelatedDriver>> by lazy {
        delegate.relatedDrivers.logFlow(
            apiLogger,
            "relatedDrivers",
        ) { relatedDrivers ->
            relatedDrivers.orEmpty().map { driver -> redactPii(driver.sharedDriverId) }.toString()
        }.shareInScope(scope)
    }

    override suspend fun refresh() {
        logSuspend(apiLogger, "refresh") {
            delegate.refresh()
        }
    }

    override fun get(sharedDriverId: String): Flow<RelatedDriver?> {
        return logCall(
            apiLogger,
            "get",
            mapOf("sharedDriverId" to redactPii(sharedDriverId)),
            null,
        ) {
            // The logCall wrapper logs the call itself, while logFlow logs each emission. A null
            // driver is logged as an empty string.
            delegate.get(sharedDriverId).logFlow(
                apiLogger,
                "get",
                mapOf("sharedDriverId" to redactPii(sharedDriverId)),
            ) { driver -> driver?.sharedDriverId?.let(::redactPii).orEmpty() }
        }
    }

    override suspend fun updatePhoneNumber(sharedDriverId: String, phoneNumber: String) {
        logSuspend(
            apiLogger,
            "updatePhoneNumber",
            mapOf(
                "sharedDriverId" to redactPii(sharedDriverId),
                "phoneNumber" to maskPhoneNumber(phoneNumber),
            ),
        ) {
            // The delegate receives the unmasked values; only the logged map is masked.
            delegate.updatePhoneNumber(sharedDriverId, phoneNumber)
        }
    }
}
