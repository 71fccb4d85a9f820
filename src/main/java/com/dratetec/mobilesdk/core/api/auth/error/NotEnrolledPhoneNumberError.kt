package com.dratetec.mobilesdk.core.api.auth.error

/** Thrown by the AuthenticationManager: the phone number is not enrolled. */
class NotEnrolledPhoneNumberError : IllegalStateException("The phone number is not enrolled")
