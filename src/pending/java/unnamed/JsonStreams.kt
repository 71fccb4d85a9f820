/*
 * Decodes or encodes one value in object mode, through a streaming JSON reader or a token writer.
 * Decoding calls checkEnd only after the whole value is read and closes the reader even if
 * decoding throws. Encoding gives the encoder an empty array with one slot per write mode.
 */
package unnamed

internal object JsonStreams {
    @JvmStatic
    fun <T> decodeFromReader(
        json: JsonFormat,
        deserializer: ValueDeserializer<T>,
        reader: JsonInputReader,
    ): T {
        val lexer = StreamingJsonReaders.createReader(json, reader)
        try {
            val result = JsonStreamDecoder(json, JsonWriteMode.OBJ, lexer, deserializer.descriptor, null)
                    .decodeSerializableValue(deserializer)
            lexer.checkEnd()

            return result
        } finally {
            lexer.close()
        }
    }

    @JvmStatic
    fun <T> encodeToWriter(
        json: JsonFormat,
        writer: TokenWriter,
        serializer: PolymorphicValueSerializer<T>,
        value: T,
    ) {
        val textWriter = JsonStreamEncoder(writer, json, JsonWriteMode.OBJ, arrayOfNulls(JsonWriteMode.entries.size))
        textWriter.encodeSerializableValue(serializer, value)
    }
}
