/*
 * Converts RealmInstant values to and from native realm values.
 */
package unnamed

import io.realm.kotlin.internal.interop.Timestamp
import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.types.RealmInstant

object RealmInstantConverter : BaseValueConverter() {
    /**
     * The nullable casts let a null value reach timestamp.
     */
    override inline fun PublicConverterScope.toRealm(value: Any?): realm_value_t =
        this.timestamp((value as RealmInstant?) as Timestamp?)

    override fun fromRealm(value: realm_value_t): Any? {
        // A native null type reads back as Kotlin null; any other value is read as a timestamp and
        // wrapped.
        return if (value.l() == ValueType.RLM_TYPE_NULL.b()) {
            null
        } else {
            RealmInstantImpl(ValueConverter2.toTimestamp(value))
        }
    }
}
