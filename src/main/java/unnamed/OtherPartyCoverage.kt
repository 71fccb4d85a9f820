/*
 * Coverage details of another party, where each field is optional and defaults to null.
 */
package unnamed

data class OtherPartyCoverage(
    val type: String? = null,
    val name: String? = null,
    val loanNumber: String? = null,
    val address: Address2? = null,
)
