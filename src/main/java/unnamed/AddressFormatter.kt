package unnamed

import android.location.Address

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

    /**
     * The text a search field shows for a geocoded address: its first address line, or its city,
     * state and ZIP when the geocoder gave no line.
     */
    fun format(address: Address): String =
        address.getAddressLine(0)
            ?: listOfNotNull(address.locality, address.adminArea, address.postalCode).joinToString(", ")

    private fun capitalize(word: String): String =
        word.lowercase().replaceFirstChar { it.titlecase() }
}
