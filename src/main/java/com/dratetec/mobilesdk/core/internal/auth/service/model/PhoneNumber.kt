/*
 * Wraps one phone number string so it serializes as an object under the phone_number key.
 */
package com.dratetec.mobilesdk.core.internal.auth.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class PhoneNumber(@SerialName("phone_number") val phoneNumber: String)
