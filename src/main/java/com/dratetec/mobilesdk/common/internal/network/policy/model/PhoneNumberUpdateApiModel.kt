/*
 * Serializable holder for a phone number, written under the key phone_number.
 */
package com.dratetec.mobilesdk.common.internal.network.policy.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class PhoneNumberUpdateApiModel(
    @SerialName("phone_number")
    val phoneNumber: String,
)
