/*
 * Holds an optional postal address, whose text form is labelled Address.
 */
package unnamed

data class Address2(
    val street: String? = null,
    val city: String? = null,
    val state: String? = null,
    val zip: String? = null
) {
    override fun toString(): String {
        return "Address(street=$street, city=$city, state=$state, zip=$zip)"
    }
}
