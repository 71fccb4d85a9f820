package unnamed

/**
 * Represents a toggleable writer.
 *
 * see TokenWriter
 *
 *
 */
open class ToggleableWriter(val writer: TokenWriter) {
    /**
     * Whether writing is enabled.
     *
     */
    var isEnabled = true

    /**
     * Enables writing.
     *
     */
    open fun enable() {
        // Writes never read this flag, so it has no effect on any write here.
        isEnabled = true
    }

    /**
     * Disables writing.
     *
     */
    open fun disable() {
        isEnabled = false
    }

    /**
     * Suspends writing, equivalent to [disable].
     *
     */
    open fun suspend() {
        // This sets the same flag as disable(), and enable() undoes either one.
        isEnabled = false
    }

    /**
     * Writes the byte through the backing writer.
     *
     * @param b the byte to write
     *
     * see TokenWriter.writeLong
     */
    open fun writeByte(b: Byte) {
        // The byte is widened to Long and written as a number; for example, -1 goes out as -1, not
        // as a raw byte.
        writer.writeLong(b.toLong())
    }

    /**
     * Writes the char through the backing writer.
     *
     * @param c the char to write
     *
     * see TokenWriter.writeChar
     */
    fun writeChar(c: Char) {
        writer.writeChar(c)
    }

    /**
     * Writes the double through the backing writer.
     *
     * @param d the double to write
     *
     * see TokenWriter.writeRaw
     */
    open fun writeDouble(d: Double) {
        // This uses Kotlin's toString, so 1.0 becomes "1.0" and NaN becomes "NaN", written
        // unquoted.
        writer.writeRaw(d.toString())
    }

    /**
     * Writes the float through the backing writer.
     *
     * @param f the float to write
     *
     * see TokenWriter.writeRaw
     */
    open fun writeFloat(f: Float) {
        // Float.toString keeps float precision, so 0.1f is written as "0.1", not as the longer
        // digits of the widened double.
        writer.writeRaw(f.toString())
    }

    /**
     * Writes the int through the backing writer.
     *
     * @param i the int to write
     *
     * see TokenWriter.writeLong
     */
    open fun writeInt(i: Int) {
        writer.writeLong(i.toLong())
    }

    /**
     * Writes the long through the backing writer.
     *
     * @param l the long to write
     *
     * see TokenWriter.writeLong
     */
    open fun writeLong(l: Long) {
        writer.writeLong(l)
    }

    /**
     * Writes the raw string through the backing writer.
     *
     * @param v the string to write
     *
     * see TokenWriter.writeRaw
     */
    fun writeRaw(v: String) {
        writer.writeRaw(v)
    }

    /**
     * Writes the short through the backing writer.
     *
     * @param s the short to write
     *
     * see TokenWriter.writeLong
     */
    open fun writeShort(s: Short) {
        writer.writeLong(s.toLong())
    }

    /**
     * Writes the boolean through the backing writer.
     *
     * @param z the boolean to write
     *
     * see TokenWriter.writeRaw
     */
    open fun writeBoolean(z: Boolean) {
        // This writes the bare text "true" or "false", not a quoted string.
        writer.writeRaw(z.toString())
    }

    /**
     * Writes the string value through the backing writer.
     *
     * @param value the string to write
     *
     * see TokenWriter.writeString
     */
    open fun writeString(value: String) {
        writer.writeString(value)
    }

    /**
     * Does nothing by default; subclasses may override.
     *
     */
    open fun beginBlock() {
    }

    /**
     * Does nothing by default; subclasses may override.
     *
     */
    open fun endBlock() {
    }
}
