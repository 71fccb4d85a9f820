package unnamed

import io.realm.kotlin.internal.interop.realm_value_t

public interface RealmLongConverter : RealmNullableConverter {

    // Long? from realm.
    @Suppress("ComplexRedundantLet")
    public override fun realmValueToLong(realmValue: realm_value_t): Long? =
        realmValue
            .takeIf { it.l() != ValueType.RLM_TYPE_NULL.nativeValue }
            ?.let {
                // A value whose l() matches the null type yields Kotlin null. Any other value is
                // read through g().
                it.g()
            }

    // Convert a nullable kotlin Long to Realm value type realm_value_t
    public override fun PublicConverterScope.toRealmValue(value: Long?): realm_value_t = realmValueOf(value)
}
