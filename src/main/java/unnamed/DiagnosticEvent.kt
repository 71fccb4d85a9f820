/*
 * Holds a timestamped key with its value kept as JSON text.
 */
package unnamed

internal data class DiagnosticEvent(
    val timeMillis: Long,
    val key: String,
    val valueJson: String,
)
