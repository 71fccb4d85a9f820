/*
 * Lets kotlinx.serialization store an OkHttp HttpUrl as its string form and parse that string back
 * into an HttpUrl on read.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Serializes an [HttpUrl] as its string form
 */
object HttpUrlSerializer : KSerializer<HttpUrl> {
    /**
     * Declared as a primitive string so formats such as JSON write a bare string value rather than
     * an object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("HttpUrl", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: HttpUrl) {
        encoder.encodeString(value.toString())
    }

    /**
     * toHttpUrl throws IllegalArgumentException when the decoded text is not a valid http or https
     * URL.
     */
    override fun deserialize(decoder: Decoder): HttpUrl = "${decoder.decodeString()}".toHttpUrl()
}
