package unnamed

/** The app's fixed locales, named as the membership and roadside formatters name them. */
typealias AppLocales = LocaleDefaults
