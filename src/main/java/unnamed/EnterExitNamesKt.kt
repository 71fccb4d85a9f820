/*
 * Gives the fixed name string for an enter or exit record.
 */
package unnamed

fun CachedLocationRecord.toName(): String {
    return when (this) {
        CachedLocationRecord.Enter -> "Enter"
        CachedLocationRecord.Exit -> "Exit"
    }
}
