/*
 * Stand-in (stubs/) for the sign-in SDK's result type, which no reachable registry serves: the
 * outcome of a sign-in call, either its result or the exception that ended it.
 */
package com.okta.authfoundation.client

sealed class OidcClientResult<out T> {
    class Error<T>(val exception: Exception) : OidcClientResult<T>()

    class Success<T>(val result: T) : OidcClientResult<T>()

    fun getOrThrow(): T = when (this) {
        is Success -> result
        is Error -> throw exception
    }
}
