/*
 * Serializable singleton route whose fixed serial name sets its encoded identity.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.common.app.domain.model.Routes.PaymentPayBill")
object PaymentPayBillRoute {
    /**
     * Any PaymentPayBillRoute instance counts as equal, not only this reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentPayBillRoute) return false
        return true
    }

    /**
     * Constant hash stays consistent with the type-based equals.
     */
    override fun hashCode(): Int = 934046337

    override fun toString(): String = "PaymentPayBill"
}
