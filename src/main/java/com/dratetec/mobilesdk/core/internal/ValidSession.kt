package com.dratetec.mobilesdk.core.internal

/**
 * A [Session] state representing a valid session.
 */
internal data class ValidSession(
    val companyId: String,
    val deviceId: String,
    val driverId: String,
    val extraFields: Map<String, Any>,
) : NonInstantiable()
