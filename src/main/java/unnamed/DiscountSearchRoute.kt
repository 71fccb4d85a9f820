/*
 * Serializable singleton with no arguments, kept under a fixed serial name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.common.app.domain.model.Routes.DiscountSearch")
data object DiscountSearch
