package unnamed

import java.nio.charset.Charset

val US_ASCII = Charset.forName("US-ASCII")

val UTF_8 = Charset.forName("UTF-8")

/** Encodes [input] and returns the result as ASCII text. */
fun Base64Encoder.decodeAscii(input: ByteArray, offset: Int = 0): String {
    // Encoded bytes are read back as US-ASCII text.
    return String(encode(input, offset), US_ASCII)
}

/** Decodes the ASCII bytes of [input]. */
fun encodeAscii(encoder: Base64Encoder, input: String, output: Int): ByteArray {
    // Characters outside ASCII become '?' bytes before decoding.
    return encoder.decode(input.toByteArray(US_ASCII), output)
}

/** Decodes [input] and reads the result as UTF-8 text. */
fun transcodeUtf8(encoder: Base64Encoder, input: String, count: Int): String {
    // Malformed UTF-8 sequences become U+FFFD.
    val nonPrintableAsciiBase64 = encodeAscii(encoder, input, count)
    return nonPrintableAsciiBase64.toString(UTF_8)
}
