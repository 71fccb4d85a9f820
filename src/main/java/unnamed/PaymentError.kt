/*
 * Serializable payment-error payload with a fixed serial name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.common.app.domain.model.Routes.PaymentError")
data class PaymentError(
    val deletedPaymentMethod: Boolean
)
