package unnamed

/**
 * The words [StringUtils.formatAddress] writes in capitals ("rv", "aaa"), keyed in lower case as
 * formatAddress looks them up. StringUtils keeps the same map privately; this reads it out for the
 * membership-level formatter.
 */
fun StringUtils.getAbbreviations(): HashMap<String, String> = hashMapOf("rv" to "RV", "aaa" to "AAA")
