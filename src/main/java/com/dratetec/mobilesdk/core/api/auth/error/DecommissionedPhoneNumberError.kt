package com.dratetec.mobilesdk.core.api.auth.error

/** Thrown by the AuthenticationManager: the phone number is decommissioned. */
class DecommissionedPhoneNumberError : IllegalStateException("The phone number is decommissioned")
