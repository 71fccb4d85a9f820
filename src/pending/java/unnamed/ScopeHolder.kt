/*
 * Supplies a settable scope, null until something assigns it.
 */
package unnamed

open class ScopeHolder : Attachable, Owned {
    override var scope: vf7? = null
}
