/*
 * Holds the id returned by a phone-confirmation request, read from the JSON key confirmation_id.
 */
package com.dratetec.mobilesdk.core.internal.auth.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ConfirmationId(
    @SerialName("confirmation_id")
    val confirmationId: String
)
