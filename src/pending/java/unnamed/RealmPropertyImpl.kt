/*
 * Describes a named Realm property and its value or collection kind. Equality and hashing depend
 * on name and type only. The companion builds instances from core PropertyInfo by mapping the core
 * collection type to one of four PropertyType subclasses.
 */
package unnamed

import io.realm.kotlin.internal.interop.CollectionType

class RealmPropertyImpl(override var name: String, override var type: PropertyType) : RealmProperty {
    /**
     * Computed once at construction: only value types carry nullability, and list, set and
     * dictionary properties always report false. The when has no else, so it must cover every
     * PropertyType subtype.
     */
    val isNullable: Boolean = when (type) {
        is ValuePropertyType -> type.isNullable
        is ListPropertyType, is SetPropertyType, is DictionaryPropertyType -> false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RealmPropertyImpl) return false

        val that = other
        if (this.name != that.name) return false
        return this.type == that.type
    }

    /**
     * Combines the same two fields that equals compares, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "RealmPropertyImpl(name=" + name + ", type=" + type + ")"
    }

    companion object RealmPropertyFactory {
        fun fromCoreProperty(corePropertyImpl: PropertyInfo): RealmPropertyImpl {
            var type = StorageTypes.fromCorePropertyType(corePropertyImpl.type)

            // Each collection kind keeps a different subset of the core flags. For example, only
            // lists keep isComputed and only plain values keep linking-object, primary-key and
            // unique flags. Any other collection type throws.
            val type1 = when (corePropertyImpl.collectionType) {
                CollectionType.RLM_COLLECTION_TYPE_NONE -> ValuePropertyType(type, corePropertyImpl.isIndexed, corePropertyImpl.isLinkingObjects, corePropertyImpl.isPrimaryKey, corePropertyImpl.isUnique)
                CollectionType.RLM_COLLECTION_TYPE_LIST -> ListPropertyType(type, corePropertyImpl.isIndexed, corePropertyImpl.isComputed)
                CollectionType.RLM_COLLECTION_TYPE_SET -> SetPropertyType(type, corePropertyImpl.isIndexed)
                CollectionType.RLM_COLLECTION_TYPE_DICTIONARY -> DictionaryPropertyType(type, corePropertyImpl.isIndexed)
                else -> throw IllegalStateException("Unsupported type ${corePropertyImpl.collectionType}")
            }
            return RealmPropertyImpl(corePropertyImpl.name, type1)
        }
    }
}
