/*
 * Serializable holder whose value list defaults to null when absent from input.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.okta.idx.kotlin.dto.v1.CompositeFormValue")
internal data class CompositeFormValue(
    val value: List<Value>? = null,
)
