/*
 * Serializable singleton route identified by its serial name. Equality holds for any
 * PaymentEnrollInAutoPayRoute, the hash is a fixed constant, and toString returns
 * "PaymentEnrollInAutoPay".
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.common.app.domain.model.Routes.PaymentEnrollInAutoPay")
object PaymentEnrollInAutoPayRoute {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentEnrollInAutoPayRoute) return false
        return true
    }

    override fun hashCode(): Int = -1587577536

    override fun toString(): String = "PaymentEnrollInAutoPay"
}
