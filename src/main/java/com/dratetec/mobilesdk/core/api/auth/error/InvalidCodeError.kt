package com.dratetec.mobilesdk.core.api.auth.error

/** Thrown by the AuthenticationManager: the confirmation code is invalid. */
class InvalidCodeError : IllegalStateException("The confirmation code is invalid")
