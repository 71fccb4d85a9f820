package com.dratetec.mobilesdk.core.api.auth.error

/** Thrown by the AuthenticationManager: no authorization server is configured for OAuth sign-in. */
class AuthorizationServerError : IllegalStateException("No authorization server is configured for OAuth sign-in")
