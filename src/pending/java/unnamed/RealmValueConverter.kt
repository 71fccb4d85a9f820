package unnamed

import io.realm.kotlin.internal.interop.realm_value_t

/**
 * [RealmValueConverter] is a base class responsible for converting between Kotlin types and
 * RealmValue. This class is designed to be extended by other converter classes that are specific
 * to certain types.
 */
public abstract class RealmValueConverter :
    RealmConverterBase,
    RealmTypeMapper,
    RealmNullableConverter {

    /**
     * [publicToRealmValue] is responsible for converting a Kotlin value to a RealmValue within the
     * receiver scope. It performs a two-step conversion process:
     *
     * 1. Convert the Kotlin value to an intermediate representation.
     * 2. Convert the intermediate representation to a RealmValue.
     *
     * @param kotlinValue The value to be converted.
     * @return A RealmValue object representing the converted value.
     */
    override fun PublicConverterScope.publicToRealmValue(
        kotlinValue: Any?
    ): realm_value_t {
        // The result of b on the Kotlin value is passed to e together with this receiver scope; b
        // must run first.
        return e(this, b(kotlinValue))
    }

    /**
     * [fromRealmValue] is responsible for converting a RealmValue to a Kotlin value.
     * It performs a two-step conversion process:
     *
     * 1. Convert the RealmValue to an intermediate representation.
     * 2. Convert the intermediate representation to a Kotlin value.
     *
     * @param realmValue The value to be converted.
     * @return A Kotlin object representing the converted value.
     */
    override fun fromRealmValue(realmValue: realm_value_t): Any? {
        // Order is the other way round from publicToRealmValue: f runs on the raw realm_value_t
        // and its result goes to c.
        return c(f(realmValue))
    }
}
