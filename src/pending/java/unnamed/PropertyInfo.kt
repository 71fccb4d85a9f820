/*
 * Describes one Realm schema property: its names, type, collection kind, link target and origin,
 * column key and a flag bit set. The Boolean views are computed from flags at construction. create
 * builds that bit set from four Booleans, turns null optional strings into "", and uses a default
 * column key.
 */
package unnamed

import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.PropertyType

data class PropertyInfo(
    val name: String,
    val publicName: String,
    val type: PropertyType,
    val collectionType: CollectionType,
    val linkTarget: String,
    val linkOriginPropertyName: String,
    val key: ColumnKey,
    val flags: Int
) {
    // Individual flag bits decoded from [flags]
    val isIndexed: Boolean = (PropertyInfoFlags.indexed and flags) != 0
    /**
     * Being body properties, these are left out of equals and hashCode but recomputed whenever
     * copy constructs a new instance.
     */
    val isNullable: Boolean = (PropertyInfoFlags.nullable and flags) != 0
    val isPrimaryKey: Boolean = (PropertyInfoFlags.primaryKey and flags) != 0
    val isUnique: Boolean = (PropertyInfoFlags.unique and flags) != 0
    /**
     * Comes from the property type, not from flags.
     */
    val isLinkingObjects = type == PropertyType.RLM_PROPERTY_TYPE_LINKING_OBJECTS
    companion object {
        fun create(
            name: String,
            publicName: String?,
            type: PropertyType,
            collectionType: CollectionType,
            linkTarget: String?,
            linkOriginPropertyName: String?,
            indexed: Boolean,
            nullable: Boolean,
            primaryKey: Boolean,
            unique: Boolean
        ): PropertyInfo {
            // For example, indexed and primaryKey true with the others false gives flags = indexed
            // or primaryKey, which the constructor reads back through the same constants.
            var propertyInfoFlags = 0
            propertyInfoFlags =
                propertyInfoFlags or if (indexed) PropertyInfoFlags.indexed else 0
            propertyInfoFlags =
                propertyInfoFlags or if (nullable) PropertyInfoFlags.nullable else 0
            propertyInfoFlags =
                propertyInfoFlags or if (primaryKey) PropertyInfoFlags.primaryKey else 0
            propertyInfoFlags =
                propertyInfoFlags or if (unique) PropertyInfoFlags.unique else 0
            // A null publicName, linkTarget or origin name becomes "", so null and empty inputs
            // yield equal instances.
            return PropertyInfo(
                name,
                publicName ?: "",
                type,
                collectionType,
                linkTarget ?: "",
                linkOriginPropertyName ?: "",
                ValueConverter2.defaultColumnKey(),
                propertyInfoFlags
            )
        }
    }
}
