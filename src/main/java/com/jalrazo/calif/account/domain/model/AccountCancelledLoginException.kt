/*
 * Marker login failure with no message or data of its own.
 */
package com.jalrazo.calif.account.domain.model

class AccountCancelledLoginException : LoginException()
