package com.dratetec.mobilesdk.core.internal

import okhttp3.HttpUrl

private val trustedDomains = listOf(
    ".sdk-backend.example",
    ".telemetry-api.example",
)

/**
 * An extension function for [HttpUrl] that checks if this [HttpUrl] has a host that ends with one
 * of the domains in our list of [trustedDomains].
 *
 * this function returns true if the host is trusted, otherwise it returns false.
 */

fun okhttp3.HttpUrl.isTrustedHost(): Boolean {
    // The leading dot means only subdomains match: "api.sdk-backend.example" is trusted, bare
    // "sdk-backend.example" is not.
    return trustedDomains.any { this.host.endsWith(it) }
}
