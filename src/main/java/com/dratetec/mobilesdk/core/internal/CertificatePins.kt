/*
 * Builds an OkHttp CertificatePinner that binds the wildcard API host to five SHA-256 public key
 * pins.
 */
package com.dratetec.mobilesdk.core.internal

import okhttp3.CertificatePinner

internal object CertificatePins {

    // Subdomain wildcard
    private const val PINNED_HOST = "*.sdk-api.example"

    // API SHA-256 public key pins
    private const val PIN_ONE = "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI="
    private const val PIN_TWO = "sha256/f0KW/FtqTjs108NpYj42SrGvOB2PpxIVM8nWxjPqJGE="
    private const val PIN_THREE = "sha256/NqvDJlas/GRcYbcWE8S/IceH9cq77kg0jVhZeAPXq8k="
    private const val PIN_FOUR = "sha256/9+ze1cZgR9KO1kZrVDxA4HQ6voHRCSVNz4RdTCx4U8U="
    private const val PIN_FIVE = "sha256/KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I="

    /**
     * OkHttp accepts a connection to a matching host when any one pin matches a key in the chain;
     * a leading "*." matches exactly one subdomain level, and hosts that do not match are not
     * pinned.
     */
    fun createCertificatePinner() = CertificatePinner.Builder()
        .add(PINNED_HOST, PIN_ONE)
        .add(PINNED_HOST, PIN_TWO)
        .add(PINNED_HOST, PIN_THREE)
        .add(PINNED_HOST, PIN_FOUR)
        .add(PINNED_HOST, PIN_FIVE)
        .build()
}
