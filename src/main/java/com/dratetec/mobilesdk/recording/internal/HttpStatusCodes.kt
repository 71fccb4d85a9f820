package com.dratetec.mobilesdk.recording.internal

/**
 * Object defining common HTTP status code constants.
 */
internal object HttpStatusCodes {
    /**
     * HTTP 400 status code, indicating that the server cannot or will not process the request due to
     * something that is perceived to be a client error.
     */
    const val BAD_REQUEST: Int = 400

    /**
     * HTTP 404 status code, indicating that the requested resource could not be found on the server.
     */
    const val NOT_FOUND: Int = 404

}
