package unnamed

/** The fixed locales are kept in [LocaleDefaults]. */
typealias LocaleConstants = LocaleDefaults
