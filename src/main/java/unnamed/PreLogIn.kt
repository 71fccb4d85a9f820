/*
 * A serializable route holding a zip code and club details, with its serial type name fixed
 * explicitly.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.common.app.domain.model.Routes.PreLogIn")
internal data class PreLogIn(
    val zipCode: String,
    val clubCode: String,
    val clubName: String,
    val isAce: Boolean,
)
