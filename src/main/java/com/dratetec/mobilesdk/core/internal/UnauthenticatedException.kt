package com.dratetec.mobilesdk.core.internal

import java.io.IOException

/**
 * Thrown from an interceptor when a request needs a session and none can be had; as an
 * IOException it fails the call instead of crashing the OkHttp dispatcher.
 */
internal class UnauthenticatedException : IOException("No valid session")
