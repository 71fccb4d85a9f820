package unnamed

import android.net.Uri
import android.text.Html
import android.util.Patterns
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.LinkedList
import java.util.regex.Pattern

object StringUtils {
    /**
     * Accepts an optional leading 1 and one whitespace, then exactly ten digits, e.g.
     * "15551234567" gives the groups 555, 123 and 4567.
     */
    private val PHONE_PATTERN = Pattern.compile("^1?\\s?(\\d{3})(\\d{3})(\\d{4})$")
    /**
     * Keys are lowercase because formatAddress lowercases each word before lookup.
     */
    private val STATE_ABBREVIATIONS = hashMapOf("rv" to "RV", "aaa" to "AAA")
    private val DIRECTIONS = hashMapOf("ne" to "NE", "nw" to "NW", "se" to "SE", "sw" to "SW")

    /**
     * Fills each '#' of the pattern "### ### ##########" with the next digit taken from the
     * membership number. Characters that are left over are appended to the result.
     *
     * @param membershipNumber
     * @return the formatted membershipNumber
     */
    fun formatMembershipNumber(membershipNumber: String): String {
        // Digits are taken front to back; anything not taken is appended unchanged.
        val represents = LinkedList(membershipNumber.toList())

        fun firstDigit(digits: LinkedList<Char>): String {
            val character = digits.removeFirstMatching { it.isDigit() }
            return character?.toString().orEmpty()
        }

        // There are sixteen slots, and empty slots become nothing, so short input keeps both
        // spaces, e.g. "12" gives "12" followed by two spaces.
        val result = "### ### ##########".replaceChar('#') { firstDigit(represents) }
        // Non-digits and any digits past the sixteenth are appended here with no separator, e.g.
        // "A123" gives "123A".
        return if (represents.isEmpty()) {
            result
        } else {
            result + represents.joinToString("")
        }

    }

    /**
     * Converts a string to title case without removing any characters from the string
     *
     * @param stringToChange a string to with possible white space
     * @return the string passed in as a parameter will all the complete words capitalized
     */
    @JvmOverloads
    fun formatAddress(

        stringToChange: String, abbreviations: HashMap<String, String>? = null
    ): String {

        // Build new string with replaced characters
        val stringBuilder = StringBuilder()

        // Temp string used to join characters and check if it's an abbreviation
        val word = StringBuilder()
        if (stringToChange.isNotEmpty()) {
            // Only consider the string if it's longer than 0 characters
            // Create string with the first character of each word capitalized
            for (character in stringToChange.lowercase(LocaleConstants.usLocale).toCharArray()) {
                // if we encounter a white space or period, stop adding characters,
                // and append the completed word if it is not an abbreviation
                if (Character.isWhitespace(character) || character == '.') {
                    // Separators are copied as they are, so runs of spaces or periods survive.
                    appendWord(stringBuilder, word, abbreviations)
                    stringBuilder.append(character)
                } else {
                    // otherwise keep building the current word
                    word.append(character)
                }
            }
            // Flushes the last word, since the input need not end in a separator.
            appendWord(stringBuilder, word, abbreviations)
            return stringBuilder.toString()
        }
        return stringToChange
    }

    /**
     * append the word to the string builder
     */
    private fun appendWord(
        wordBuilder: StringBuilder,

        word: StringBuilder, abbreviations: Map<String, String>?
    ) { // if we are closing off the
        // word, capitalize it, then clear it.
        if (word.isNotEmpty()) {

            // A match replaces the whole word, e.g. "ne" becomes "NE", so keys must be lowercase
            // to match.
            if (abbreviations != null && abbreviations.containsKey(word.toString())) {
                wordBuilder.append(abbreviations[word.toString()])
            } else {
                wordBuilder.append(word[0].uppercaseChar())
                if (word.length > 1) {
                    wordBuilder.append(word.substring(1))
                }
            }
            // Clears the buffer so the next word starts empty.
            word.setLength(0)
        }
    }

    fun appendQueryParameters(
        baseUrl: String,
        parameters: Map<String?, String?>,

    ): String {
        val uri = Uri.parse(baseUrl)
        val queryParameterBuilder = Uri.Builder()
        // Rebuilt from its parts so the old query string is dropped; the decoded path is encoded
        // again.
        queryParameterBuilder.scheme(uri.scheme)
            .fragment(uri.fragment)
            .encodedAuthority(uri.encodedAuthority)
            .path(uri.path)
        // Add query parameters that are not overwritten
        for (keyToCopy in uri.queryParameterNames.filter { parameter -> !parameters.containsKey(parameter) }) {
            // getQueryParameter returns only the first value, so a repeated key keeps just one
            // value.
            queryParameterBuilder.appendQueryParameter(keyToCopy, uri.getQueryParameter(keyToCopy))
        }
        // Add/overwrite/etc. query parameters
        for (key in parameters.keys) {
            queryParameterBuilder.appendQueryParameter(
                key, parameters[key]
            )
        }
        return queryParameterBuilder.toString()
    }

    @Suppress("SpellCheckingInspection")
    fun buildUrlWithZip(url: String, zipEntry: String?): String {
        // The campaign parameter is always set and replaces any value already in the URL.
        val queryParams: MutableMap<String?, String?> = HashMap()
        queryParams["ctcampaign"] = "mobilesuppress"
        // Sets the zip code under two query parameter names
        if (zipEntry != null && zipEntry.isNotEmpty()) {
            queryParams["ZipCodeEntry"] = zipEntry
            queryParams["zip"] = zipEntry
        }

        return appendQueryParameters(url, queryParams)
    }

    /**
     * Lowercases every character of each space-separated word except its first one.
     */
    fun normalizeWordCase(str: String): String {
        val sb = StringBuilder(str.length)
        // Runs of inner spaces give empty words that are re-emitted as spaces; leading and
        // trailing spaces are lost to trim.
        for (word in str.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()) {
            val cArray = word.toCharArray()
            // Starts at 1 so the first character keeps its case, e.g. "ABC" becomes "Abc".
            for (i in 1 until cArray.size) {
                if (Character.isUpperCase(cArray[i])) {
                    cArray[i] = Character.toLowerCase(
                        cArray[i]
                    )
                }
            }
            sb.append(String(cArray))
            sb.append(" ")
        }
        return sb.toString().trim()
    }

    fun formatPhoneNumber(phoneNumberString: String): String {
        if (phoneNumberString.isNotEmpty()) {
            val matcher = PHONE_PATTERN.matcher(phoneNumberString)
            // The pattern is anchored, so find acts as a full match; anything else is returned
            // untouched, e.g. "555-123-4567" because of the dashes.
            if (matcher.find()) {
                return String.format(
                    "(%s) %s-%s", matcher.group(1), matcher.group(2), matcher.group(3)
                )
            }
        }
        return phoneNumberString
    }

    /**
     * Both getters return the shared maps themselves, so a change made through one is seen by
     * every caller.
     */
    val directions: HashMap<String, String>
        get() = DIRECTIONS
    val abbreviations: HashMap<String, String>
        get() = STATE_ABBREVIATIONS

    /**
     * Get the base url of a given url
     *
     * @return The base of the url, without query parameters or URI fragment
     */
    fun getBaseUrl(url: String): String {
        // An empty URL gives an empty string.
        if (url.isNotEmpty()) {
            val uri = Uri.parse(url)
            val baseUrlBuilder = Uri.Builder()

            // Create base of new uri using the protocol and URI authority (domain and subdomain)
            baseUrlBuilder.scheme(uri.scheme)
                .encodedAuthority(uri.encodedAuthority)
            return baseUrlBuilder.build().toString()
        }
        return ""
    }

    /**
     * split always yields at least one element, so this is the whole string when there is no
     * comma.
     */
    fun firstAddress(address: String): String {
        val addresses = address.split(",")
        return addresses.first()
    }

    /**
     * Validate the form of an email address.
     *
     * @param target text to be validated as an email address
     * @return true if valid email, otherwise false
     */
    fun isValidEmail(target: String): Boolean {
        return target.isNotEmpty() // Only consider non-empty strings
                && Patterns.EMAIL_ADDRESS.matcher(target)
            .matches() // Check EMAIL_ADDRESS pattern against target (email)
    }

    /**
     * Replaces all slashes with and in a phrase. If the slash has a number on one or both sides of them, it will not be replaced
     *
     * @param description The description with slashes in it
     * @return The description with only "and" in it
     */
    fun replaceSlashes(description: String): String {
        // Only a slash between two characters that are neither digits nor whitespace is replaced,
        // e.g. "oil/filter" becomes "oil and filter" while "1/2" stays.
        val tempDescription = description.replace("([^0-9\\s])/([^0-9\\s])".toRegex(), "$1 and $2")
        // Handles slashes set off by spaces, which the pattern above skips.
        return tempDescription.replace(" / ", " and ")
    }

    /**
     * SHA-256 over the salt followed by the plain text, returned as lowercase hex.
     */
    fun hashWithSalt(
        plainText: String, salt: String
    ): String {
        try {
            val md = MessageDigest.getInstance("SHA-256")
            // The salt goes in first, so the digest covers the salt then the text, both encoded as
            // UTF-8.
            md.update(salt.toByteArray())
            val bytes = md.digest(plainText.toByteArray())
            val sb = StringBuilder()
            for (b in bytes) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps two with a leading
                // zero, e.g. byte 0x0A gives "10a", then "0a".
                sb.append(Integer.toString((b + 256 and 0x00ff) + 0x100, 16).substring(1))
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw RuntimeException(e)
        }
    }

    /**
     * @param description - text with HTML tags
     * @return a string of the input text without any HTML tags
     */
    fun stripHtml(description: String?): String {
        // Null gives an empty string; whitespace left at the ends by block tags is trimmed.
        return if (description == null) ""
        else
            Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY).toString().trim()
    }

}
