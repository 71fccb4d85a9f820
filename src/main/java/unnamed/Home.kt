/*
 * Stateless serializable route singleton, serialized under a fixed name independent of its
 * package.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.common.app.domain.model.Routes.Home")
data object HomeRoute
