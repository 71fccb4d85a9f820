package com.dratetec.mobilesdk.core.internal

/**
 * Common HTTP constants.
 */
internal object HttpConstants {

    // HTTP Status Codes
    const val HTTP_BAD_REQUEST = 400
    const val HTTP_CONFLICT = 409
    const val HTTP_GONE = 410

    // Common Headers
    const val EXTERNAL_AUTH_HEADER = "x-tmo-jwt-external-auth"
    const val AUTHORIZATION_HEADER = "Authorization"

    // Complete header lines
    const val CONTENT_TYPE_JSON_HEADER = "Content-Type: application/json"
    const val CACHE_CONTROL_HEADER = "Cache-Control: no-cache, no-store"
}
