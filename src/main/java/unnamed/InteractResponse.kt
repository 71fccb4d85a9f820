/*
 * Serializable holder for an interaction handle, read from the interaction_handle key.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.okta.idx.kotlin.dto.v1.InteractResponse")
internal data class InteractResponse(
    @SerialName("interaction_handle")
    val interactionHandle: String
)
