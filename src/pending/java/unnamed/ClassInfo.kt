/*
 * Holds a class's name, primary key, property counts, key and flag bits, and derives the indexed
 * and unique bits from flags when constructed. The create factory maps a nullable key and two
 * booleans onto these fields.
 */
package unnamed

data class ClassInfo(
    val name: String,
    val primaryKey: String = "",
    val numProperties: Long,
    val numComputedProperties: Long = 0L,
    val key: ClassKey = ValueConverter2.defaultKey(),
    val flags: Int = ClassFlags.defaultFlags(),
) {
    /**
     * A bit counts as set when masking flags with it gives a nonzero result.
     */
    private val indexed = (flags and ClassFlags.indexedFlag()) != 0
    private val unique  = (flags and ClassFlags.uniqueFlag()) != 0
    fun isIndexed(): Boolean = indexed

    companion object{
        fun create(
            name: String,
            primaryKey: String?,
            numProperties: Long,
            indexed: Boolean,
            unique: Boolean,
        ): ClassInfo {
            // A null primary key is stored the same way as the constructor default.
            val pk    = primaryKey ?: ""
            // Indexed takes precedence: if both booleans are true, only the indexed flag is
            // stored.
            val flags = when {
                indexed -> ClassFlags.indexedFlag()
                unique  -> ClassFlags.uniqueFlag()
                else    -> ClassFlags.defaultFlags()
            }

            // The computed property count is fixed at zero and the key keeps its default.
            return ClassInfo(
                name                  = name,
                primaryKey            = pk,
                numProperties         = numProperties,
                numComputedProperties = 0L,
                flags                 = flags
            )

        }
    }
}
