/*
 * Stateless serializable singleton encoded under a fixed serial name, with no fields.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.common.app.domain.model.Routes.ZipCodeRouter")
data object ZipCodeRouter
