/*
 * Wraps a TokenWriter and sends strings through writeString when quoted is true, otherwise through
 * writeRaw.
 */
package unnamed

class ConditionalQuotingWriter(writer: TokenWriter, private val quoted: Boolean) : ToggleableWriter(writer){
    override fun writeString(value: String) {
        if (quoted) {
            super.writeString(value)
        } else {
            super.writeRaw(value)
        }
    }
}
