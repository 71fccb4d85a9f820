package com.dratetec.mobilesdk.core.api.auth.error

/** Thrown by the AuthenticationManager: verify was not called for this company. */
class VerifyNotCalledError : IllegalStateException("verify was not called for this company")
