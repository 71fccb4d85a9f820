package unnamed

/**
 * A media type held by its textual representation.
 */
class MediaType2(val representation: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MediaType2) {
            return false
        }
        // String comparison is exact and case-sensitive, so "Text/Plain" is not equal to
        // TEXT_PLAIN.
        return representation == other.representation
    }

    override fun hashCode(): Int = representation.hashCode()

    override fun toString(): String = "MediaType(representation='$representation')"

    companion object {
        val TEXT_WILDCARD = MediaType2("text/*")

        val TEXT_PLAIN = MediaType2("text/plain")

        val TEXT_HTML = MediaType2("text/html")

        val IMAGE_WILDCARD = MediaType2("image/*")

        val ANY = MediaType2("*/*")
    }
}
