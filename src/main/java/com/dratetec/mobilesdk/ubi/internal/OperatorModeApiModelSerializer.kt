/*
 * Encodes OperatorModeApiModel as a plain string holding its serialName. On decoding, any string
 * it does not recognise maps back to UNKNOWN instead of failing.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.internal.network.trip.model.OperatorModeApiModel

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object OperatorModeApiModelSerializer : KSerializer<OperatorModeApiModel> {

    /**
     * Built once from all enum constants; if two constants shared a serialName, associateBy would
     * keep the last one.
     */
    private val BY_SERIAL_NAME = OperatorModeApiModel.values().associateBy { it.serialName }

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("OperatorModeApiModelSerializer", PrimitiveKind.STRING)


    override fun deserialize(decoder: Decoder): OperatorModeApiModel {
        val string = decoder.decodeString()
        return BY_SERIAL_NAME[string] ?: OperatorModeApiModel.UNKNOWN
    }

    override fun serialize(encoder: Encoder, value: OperatorModeApiModel) {
        // UNKNOWN is written as its own serialName, so decoding that string yields UNKNOWN again.
        encoder.encodeString(value.serialName)
    }
}
