/*
 * Serializable zip-code holder encoded under a fixed, explicit serial name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.common.app.domain.model.Routes.ConfirmClub")
data class ConfirmClub(val zipCode: String)
