/*
 * Exception with a fixed message that wraps the cause of a bad payload.
 */
package com.dratetec.mobilesdk.core.api.push.error

class InvalidPushMessageError(
  e: Throwable,
) : Exception("The message payload is not valid.", e)
