/*
 * Builds a PropertyInfo from low-level Realm schema values. If a linked Kotlin class is given, it
 * is first turned into the class name from its registered companion, and all other arguments are
 * passed through unchanged.
 */
package unnamed

import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.PropertyType
import kotlin.reflect.KClass

/**
 * Convenience method for creating [PropertyInfo] from low level models.
 */
object RealmPropertyFactory {

    @Suppress("LongParameterList")
    @JvmStatic
    fun createProperty(
        name: String,
        publicName: String?,
        type: PropertyType,
        collectionType: CollectionType,
        clazz: KClass<*>?,
        linkOriginPropertyName: String?,
        isNullable: Boolean,
        isIndexed: Boolean,
        isPrimaryKey: Boolean,
        isUnique: Boolean
    ): PropertyInfo {
        // A null clazz gives a null link target. A class with no registered companion throws
        // IllegalStateException, which names its qualified name.
        val linkTarget = clazz?.let { kClass ->
            RealmObjectCompanionRegistry.companionOf(kClass)?.className ?: throw IllegalStateException("Could not find RealmObjectCompanion for: ${kClass.qualifiedName}")
        }
        return PropertyInfo.create(name, publicName, type, collectionType, linkTarget, linkOriginPropertyName, isNullable, isIndexed, isPrimaryKey, isUnique)
    }
}
