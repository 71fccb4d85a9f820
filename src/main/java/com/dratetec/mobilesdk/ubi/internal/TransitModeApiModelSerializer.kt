/*
 * Encodes TransitModeApiModel as the string held in its value property and decodes that string
 * back, so the wire format is one bare string per mode.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.internal.network.trip.model.TransitModeApiModel
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor

internal object TransitModeApiModelSerializer : KSerializer<TransitModeApiModel> {
    /**
     * The map from value to entry is built once, and if two entries shared a value, associateBy
     * would keep the last one.
     */
    private val modelsByName = TransitModeApiModel.entries.associateBy { it.value }.let {
        { key: String -> it[key] }
    }
    /**
     * A STRING primitive descriptor tells formats to expect a bare string, not a structured enum.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("TransitModeApiModelSerializer", PrimitiveKind.STRING)

    // Unrecognised values fall back to UNKNOWN.
    override fun deserialize(decoder: Decoder): TransitModeApiModel =
        modelsByName(decoder.decodeString()) ?: TransitModeApiModel.UNKNOWN

    /**
     * For any known entry, what is written here reads back as the same entry in deserialize.
     */
    override fun serialize(encoder: Encoder, value: TransitModeApiModel) {
        encoder.encodeString(value.value)
    }
}
