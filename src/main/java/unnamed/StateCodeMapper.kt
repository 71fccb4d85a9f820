package unnamed

/** US state names to their two-letter postal codes (for the discount analytics location). */
object StateCodeMapper {

    private val codes = mapOf(
        "alabama" to "AL", "alaska" to "AK", "arizona" to "AZ", "arkansas" to "AR", "california" to "CA",
        "colorado" to "CO", "connecticut" to "CT", "delaware" to "DE", "district of columbia" to "DC",
        "florida" to "FL", "georgia" to "GA", "hawaii" to "HI", "idaho" to "ID", "illinois" to "IL",
        "indiana" to "IN", "iowa" to "IA", "kansas" to "KS", "kentucky" to "KY", "louisiana" to "LA",
        "maine" to "ME", "maryland" to "MD", "massachusetts" to "MA", "michigan" to "MI", "minnesota" to "MN",
        "mississippi" to "MS", "missouri" to "MO", "montana" to "MT", "nebraska" to "NE", "nevada" to "NV",
        "new hampshire" to "NH", "new jersey" to "NJ", "new mexico" to "NM", "new york" to "NY",
        "north carolina" to "NC", "north dakota" to "ND", "ohio" to "OH", "oklahoma" to "OK", "oregon" to "OR",
        "pennsylvania" to "PA", "rhode island" to "RI", "south carolina" to "SC", "south dakota" to "SD",
        "tennessee" to "TN", "texas" to "TX", "utah" to "UT", "vermont" to "VT", "virginia" to "VA",
        "washington" to "WA", "west virginia" to "WV", "wisconsin" to "WI", "wyoming" to "WY",
    )

    /** The code for a state name; a value that already is a code comes back as it is; else null. */
    fun mapState(state: String): String? {
        val key = state.trim().lowercase()
        return codes[key] ?: state.trim().uppercase().takeIf { it in codes.values }
    }

    /** The state's full name for its two-letter code; a value that is no code comes back as it is. */
    fun toStateName(code: String): String = codes.entries.firstOrNull { it.value == code.trim().uppercase() }
        ?.key?.split(" ")?.joinToString(" ") { if (it == "of") it else it.replaceFirstChar(Char::uppercase) } ?: code
}
