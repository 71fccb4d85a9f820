/*
 * Serializable message record whose type property is read from and written to the key "class". Its
 * i18n localization key may be absent and then defaults to null.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.okta.idx.kotlin.dto.v1.Message")
data class Message(
    @SerialName("class")
    val type: String,
    val i18n: Localization? = null,
    val message: String
){
    @Serializable
    @SerialName("com.okta.idx.kotlin.dto.v1.Message.Localization")
    data class Localization(
        val key: String
    )
}
