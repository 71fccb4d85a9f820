/*
 * Wraps content of any type, with a truncation flag that defaults to false.
 */
package unnamed

data class OtherInfo(
    val content: Any,
    val isTruncated: Boolean = false
)
