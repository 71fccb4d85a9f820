package unnamed

import java.util.Locale

/** The locale the app formats times and dates in. */
object LocaleProvider {
    val defaultLocale: Locale get() = LocaleDefaults.usLocale
}

/** A word with a leading capital and the rest in lower case ("MONDAY" gives "Monday"). */
fun StringUtils.titleCase(text: String): String = text.lowercase(defaultLocaleOf()).replaceFirstChar { it.titlecase(defaultLocaleOf()) }

private fun defaultLocaleOf(): Locale = LocaleProvider.defaultLocale
