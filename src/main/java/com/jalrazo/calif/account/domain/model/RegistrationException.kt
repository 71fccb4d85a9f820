/*
 * Defines a registration failure exception with no message or cause of its own.
 */
package com.jalrazo.calif.account.domain.model

class RegistrationException: Exception()
