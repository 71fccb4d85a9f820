/*
 * Property type for a map, holding its storage type and nullability.
 */
package unnamed

data class MapPropertyType(
    val storageType: StorageType,
    override val isNullable: Boolean
) : PropertyType
