/*
 * Stateless serializable route singleton, serialized under a fixed qualified name independent of
 * its package.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.common.app.domain.model.Routes.PaymentNewMethodType")
data object PaymentNewMethodType
