package com.dratetec.mobilesdk.ubi.internal

internal object HttpConstants {
  /**
   * Standard HTTP status codes: 404 is Not Found and 500 is Internal Server Error.
   */
  const val HTTP_NOT_FOUND = 404
  const val HTTP_SERVER_ERROR = 500

  /**
   * Header to indicate the content being sent is gzip encoded.
   */
  const val GZIP_ENCODING_HEADER = "Content-Encoding: gzip"
}
