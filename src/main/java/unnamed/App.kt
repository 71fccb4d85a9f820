/*
 * Serializable app record holding id, label and name under a fixed serial name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.okta.idx.kotlin.dto.v1.App")
public data class App(
    @SerialName("id") val id: String,
    @SerialName("label") val label: String,
    @SerialName("name") val name: String
)
