/*
 * Serializable singleton route identified by its serial name. Every FeedbackRoute compares equal,
 * its hash is a fixed constant, and toString yields "Feedback".
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.common.app.domain.model.Routes.Feedback")
object FeedbackRoute {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedbackRoute) return false
        return true
    }

    override fun hashCode(): Int = -462536675

    override fun toString(): String = "Feedback"
}
