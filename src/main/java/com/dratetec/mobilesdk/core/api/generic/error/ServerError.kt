/*
 * An IOException for a failed server call whose message holds the code, url and text, but not
 * responseBody.
 */
package com.dratetec.mobilesdk.core.api.generic.error

import java.io.IOException

data class ServerError(
    val url: String,
    val errorCode: Int,
    val errorMessage: String,
    val responseBody: String
) : IOException(
    "ErrorCode: $errorCode, url: $url, msg: $errorMessage"
)
