/*
 * Shared constants: the US locale and a digit limit of 8.
 */
package unnamed

import java.util.Locale

object LocaleDefaults {
    val usLocale: Locale = Locale.US
    val maxDigits: Int = 8
}
