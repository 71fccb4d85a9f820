/*
 * Data-free serializable singleton under a fixed serial name; equals accepts any Travel, while
 * hashCode and toString return constants.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.common.app.domain.model.Routes.Travel")
public object Travel {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Travel) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = 251337138

    override fun toString(): String = "Travel"
}
