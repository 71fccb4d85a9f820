/*
 * When invoked, ignores its argument and writes newValue into the object at propertyKey of owner,
 * passing target and extras along.
 */
package unnamed

import io.realm.kotlin.internal.interop.f

/**
 * Copies [newValue] into the object created at [propertyKey] of [owner].
 */
internal class ValueWriter2(
    private val owner: vf7,
    private val propertyKey: Long,
    private val newValue: Any,
    private val target: ii9,
    private val extras: Map<Any, Any>,
) : (md7) -> Unit {

    override fun invoke(realmValue: md7) {
        val parent = f.M0(owner.c(), propertyKey)
        f.x(parent)
        // newValue must be an md7, or the cast throws ClassCastException.
        cf7.a(owner.v(), owner.x(), parent, false, false).r((newValue as md7).c(), target, extras)
    }
}
