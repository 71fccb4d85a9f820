/*
 * Serializable route carrying an optional error status under a fixed serial name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.common.app.domain.model.Routes.PaymentNewMethod")
data class PaymentNewMethod(val errorStatus: String?)
