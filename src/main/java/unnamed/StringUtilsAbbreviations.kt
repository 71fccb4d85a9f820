package unnamed

/**
 * The call form the membership-level formatter uses for [StringUtils.abbreviations], the words
 * [StringUtils.formatAddress] writes in capitals.
 */
fun StringUtils.getAbbreviations(): HashMap<String, String> = abbreviations
