/*
 * Person entry with optional first and last names and a primary flag.
 */
package unnamed

data class Member(
    val firstName: String?,
    val lastName: String?,
    val isPrimary: Boolean
)
