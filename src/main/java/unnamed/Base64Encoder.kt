package unnamed

/** Base64 in the form android.util.Base64 gives it: bytes in, bytes out, with its flags. */
interface Base64Encoder {
    fun encode(input: ByteArray, flags: Int): ByteArray

    fun decode(input: ByteArray, flags: Int): ByteArray
}
