/*
 * Writes every integral value as its unsigned decimal text by reinterpreting the signed bits. The
 * text goes through writeString when quoteNumbers is set, or through writeRaw otherwise.
 */
package unnamed

class UnsignedNumberWriter(
    writer: TokenWriter,
    private val quoteNumbers: Boolean
) : ToggleableWriter(writer) {
    override fun writeByte(value: Byte) {
        // Example: the byte -1 becomes "255", and 127 stays "127".
        val string = value.toUByte().toString()
        if (quoteNumbers) {
            writeString(string)
        } else {
            writeRaw(string)
        }
    }

    override fun writeShort(value: Short) {
        val string = value.toUShort().toString()
        if (quoteNumbers) {
            writeString(string)
        } else {
            writeRaw(string)
        }
    }

    override fun writeInt(value: Int) {
        // Example: the int -1 becomes "4294967295".
        val string = value.toUInt().toString()
        if (quoteNumbers) {
            writeString(string)
        } else {
            writeRaw(string)
        }
    }

    override fun writeLong(value: Long) {
        // Example: the long -1 becomes "18446744073709551615".
        val string = value.toULong().toString()
        if (quoteNumbers) {
            writeString(string)
        } else {
            writeRaw(string)
        }
    }
}
