/*
 * StringTransformer whose transform returns the given string unchanged.
 */
package unnamed

class IdentityStringTransformer : StringTransformer {
    override fun transform(value: String): String {
        return value
    }
}
