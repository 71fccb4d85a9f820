/*
 * Converts Realm values to byte arrays and back; reading returns null when l() equals
 * RLM_TYPE_NULL's b(), else the bytes' data.
 */
package unnamed

import io.realm.kotlin.internal.interop.realm_value_t

object ByteArrayMapper : BaseRealmConverter<ByteArray, realm_value_t>() {
    override fun fromRealmValue(realmValue: realm_value_t): ByteArray? {
        return if (realmValue.l() == cl9.RLM_TYPE_NULL.b()) null else realmValue.b().data
    }

    override fun toRealmValue(scope: PublicConverterScope, value: Any?): realm_value_t {
        return scope.byteArrayValue(value as ByteArray?)
    }
}
