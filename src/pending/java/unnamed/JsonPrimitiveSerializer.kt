/*
 * Serializes JsonPrimitive through JSON-specific decoders and encoders. Deserializing reads one
 * element and accepts only a primitive. Serializing hands null to one serializer and literals to
 * another.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * Serializer for [JsonPrimitive].
 */
object JsonPrimitiveSerializer : KSerializer<JsonPrimitive> {
    override val descriptor: SerialDescriptor =
        SerialDescriptorFactory.build("kotlinx.serialization.json.JsonPrimitive", SerialKindTypes.Scalar)

    override fun deserialize(decoder: Decoder): JsonPrimitive {
        val element = decoder.asJsonDecoder().readElement()
        // Any non-primitive element, such as an object or array, fails with a decoding error at
        // offset -1 that names the element's class and text.
        if (element !is JsonPrimitive) throw JsonExceptions.decodingError(-1, "Unexpected JSON element, expected JsonPrimitive, had ${element::class}", element.toString())
        return element
    }

    override fun serialize(encoder: Encoder, value: JsonPrimitive) {
        encoder.asJsonEncoder()
        // JsonNull is checked first, and every other primitive is cast to JsonLiteral before it is
        // written.
        when (value) {
            is JsonNull -> encoder.t(JsonNullSerializer, JsonNull)
            else -> encoder.t(JsonLiteralSerializer, value as JsonLiteral)
        }
    }
}
