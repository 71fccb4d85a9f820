package com.dratetec.mobilesdk.core.internal

/**
 * The signed-in session: who the driver is (company, device, driver), the access [token] sent in
 * the Authorization header, the [refresh] token that renews it, and extra fields from the server.
 */
data class SessionToken(
    val company: String,
    val device: String,
    val driver: String,
    val token: String,
    val refresh: String,
    val extras: Map<String, Any>,
)
