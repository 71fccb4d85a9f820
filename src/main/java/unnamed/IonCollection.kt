/*
 * Serializable wrapper that holds a generic list under the serial name "value".
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.okta.idx.kotlin.dto.v1.IonCollection")
internal data class IonCollection<T>(
    @SerialName("value")
    val value: List<T>,
)
