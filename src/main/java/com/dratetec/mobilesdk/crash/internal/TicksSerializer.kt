package com.dratetec.mobilesdk.crash.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonPrimitive

/**
 * Keeps an impact's ticks (a JSON array of samples on the wire) as their JSON text: decoding turns
 * the element into its text, encoding writes the text back as the element it holds. A plain string
 * element stays that string.
 */
internal object TicksSerializer : KSerializer<String> {
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun deserialize(decoder: Decoder): String {
        val element = (decoder as JsonDecoder).decodeJsonElement()
        return if (element is JsonPrimitive && element.isString) element.content else element.toString()
    }

    override fun serialize(encoder: Encoder, value: String) {
        val element = runCatching { Json.parseToJsonElement(value) }.getOrElse { JsonPrimitive(value) }
        (encoder as JsonEncoder).encodeJsonElement(element)
    }
}
