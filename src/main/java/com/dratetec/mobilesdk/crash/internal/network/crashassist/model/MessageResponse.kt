/*
 * Carries one nullable text message read from a JSON body's capitalized key.
 */
package com.dratetec.mobilesdk.crash.internal.network.crashassist.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class MessageResponse(
    @SerialName("Message")
    val message: String?
)
