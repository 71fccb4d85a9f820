/*
 * Holds a session id, an optional display name and optional locale settings whose fields may be
 * null.
 */
package unnamed

import java.util.Locale
import java.util.TimeZone

class SessionInfo(
    val id: String,
    val displayName: String?,
    val settings: LocaleSettings?
) {
    class LocaleSettings(
        val tag: String?,
        val label: String?,
        val timeZone: TimeZone?,
        val locale: Locale?
    )
}
