package unnamed

/**
 * Formats partner addresses from the discount service, which sends them in capitals: each word
 * gets a leading capital, except compass directions, which stay abbreviated in capitals.
 */
object AddressFormatter {

    val directions: Set<String> = setOf("N", "S", "E", "W", "NE", "NW", "SE", "SW")

    fun formatAddress(address: String, keepUpperCase: Set<String>): String =
        address.trim().split(Regex("\\s+")).joinToString(" ") { word ->
            if (word.uppercase() in keepUpperCase) word.uppercase() else capitalize(word)
        }

    fun formatCity(city: String): String =
        city.trim().split(Regex("\\s+")).joinToString(" ") { capitalize(it) }

    private fun capitalize(word: String): String =
        word.lowercase().replaceFirstChar { it.titlecase() }
}
