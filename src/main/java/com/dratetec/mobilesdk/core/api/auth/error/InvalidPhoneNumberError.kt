package com.dratetec.mobilesdk.core.api.auth.error

/** Thrown by the AuthenticationManager: the phone number is invalid. */
class InvalidPhoneNumberError : IllegalStateException("The phone number is invalid")
