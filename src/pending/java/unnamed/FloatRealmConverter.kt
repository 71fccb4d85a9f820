/*
 * Converts between Kotlin Float values and Realm native values, including null.
 */
package unnamed

import io.realm.kotlin.internal.interop.realm_value_t

object FloatRealmConverter : RealmConverter<Float, Float>() {
    override fun RealmValueAllocator.toRealmValue(value: Float?): realm_value_t {
        return createFloatValue(value)
    }

    override fun fromRealmValue(realmValue: realm_value_t): Float? {
        // A value tagged with the null type reads back as null, and any other value reads from its
        // float field.
        return if (realmValue.type == NativeValueType.RLM_TYPE_NULL.code) null else realmValue.fnum
    }

}
