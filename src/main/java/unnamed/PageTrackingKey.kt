/*
 * Builds colon-separated tracking keys from a channel, an optional segment with extra path values,
 * and a page, plus an optional variant key.
 */
package unnamed

open class PageTrackingKey(
    open val channel: String,
    private val page: String,
    open val segment: String? = null,
    open val campaign: String? = null,
    open val source: String? = null,
    open val attributes: Map<String, Any?>? = null,
    value: List<String>? = null,
    val variant: String? = null
) : TrackingKeyProvider {

    /**
     * Joins value with a leading colon, so [a, b] gives ":a:b"; null gives an empty string and an
     * empty list gives ":".
     */
    private val segmentKey: String = value?.joinToString(":", ":") ?: ""

    override fun getTrackingKey(): String {
        return if (segment.isNullOrEmpty()) {
            "$channel:$page"
        } else {
            "$channel:$segment$segmentKey:$page"
        }
    }

    /** The page part of the key. */
    fun getPage(): String = page

    /**
     * Unlike getTrackingKey, this leaves out segmentKey; it returns null whenever variant is null
     * or empty.
     */
    open fun getVariantKey(): String? {
        return if (variant.isNullOrEmpty()) {
            null
        } else {
            if (segment.isNullOrEmpty()) {
                "$channel:$page-$variant"
            } else {
                "$channel:$segment:$page-$variant"
            }
        }
    }
}
