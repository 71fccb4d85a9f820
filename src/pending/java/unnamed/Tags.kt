/*
 * Wraps a string tag map; fromMap builds it through TagMaps.of.
 */
package unnamed

data class Tags(val tags: Map<String, String>) {
    companion object {
        val EMPTY = Tags(mapOf())

        fun fromMap(data: Map<String, String>): Tags {
            return Tags(TagMaps.of(data))
        }
    }
}
