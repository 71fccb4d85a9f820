package com.dratetec.mobilesdk.core.api.generic.error

/**
 * Thrown by SDK calls that need a signed-in driver when no driver is signed in.
 */
class NotAuthenticatedError : IllegalStateException("No driver is signed in")
