/*
 * Serializable singleton route whose fixed serial name sets its encoded identity.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.common.app.domain.model.Routes.Insurance")
object InsuranceRoute {
    /**
     * Equality holds for any InsuranceRoute instance, not only this reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsuranceRoute) return false
        return true
    }

    /**
     * Constant hash agrees with the type-based equals.
     */
    override fun hashCode(): Int = 260891970

    override fun toString(): String = "Insurance"
}
