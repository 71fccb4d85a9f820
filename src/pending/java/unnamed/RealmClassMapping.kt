/*
 * Maps a type to the class Realm handles in its place; any type not listed comes back unchanged.
 */
package unnamed

import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.types.RealmInstant
import kotlin.reflect.KClass

internal fun KClass<*>.mapToRealmClass(): KClass<*> =
    when (this) {
        ByteArrayType::class -> ByteSource::class
        InstantType::class -> RealmInstant::class

        // These three types all map to BaseUiModel.
        Attachable::class,
        ObjectListType::class,
        DynamicMutableRealmObject::class -> BaseUiModel::class
        MutableMapType::class -> RealmMapType::class

        else -> this
    }
