/*
 * Serializable singleton route with a fixed serial name; it equals only itself and prints as
 * "Ubi".
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.common.app.domain.model.Routes.Ubi")
object UbiRoute {
    override fun equals(other: Any?): Boolean = this === other || other is UbiRoute

    override fun hashCode(): Int = -205721628

    override fun toString(): String = "Ubi"
}
