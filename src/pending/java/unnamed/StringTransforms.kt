package unnamed

import java.util.Locale

// Replaces every character from startIndex to the end with '*'
fun String.maskFromIndex(startIndex: Int) =
    if (startIndex <= length) {
        // "12345".maskFromIndex(2) gives "12***". A startIndex equal to length leaves the string
        // unchanged.
        replaceRange(startIndex, length, "*".repeat(length - startIndex)).toString()
    } else {
        this
    }

/**
 * \p{Punct} matches only ASCII punctuation.
 */
fun String.removePunctuation() = replace(Regex("\\p{Punct}"), "")
fun String.removeSpaces() = replace(" ", "")
/**
 * transform is called once per occurrence, so each match can get a different string.
 */
fun String.replaceChar(char: Char, transform: () -> String) =
    buildString {
        this@replaceChar.forEach { c ->
            if (c == char) {
                append(transform())
            } else {
                append(c)
            }
        }
    }

fun String.toTitleCase() =
    this
        .split(' ')
        .mapIndexed { index, word ->
            when (index) {
                0 -> {
                    val lowercaseWord = word.lowercase(LocaleConstants.usLocale)
                    // Only the first word is capitalized, so "HELLO WORLD" becomes "Hello world".
                    // An empty first word stays empty.
                    val firstChar = lowercaseWord.getOrNull(0) ?: return@mapIndexed lowercaseWord
                    val firstCharUpper = if (firstChar.isLowerCase()) {
                        firstChar.titlecase(LocaleConstants.usLocale)
                    } else {
                        firstChar.toString()
                    }
                    firstCharUpper + lowercaseWord.substring(1)
                }

                else -> {
                    word.lowercase(LocaleConstants.usLocale)
                }
            }
        }
        .joinToString(" ")

fun String.spaceCharacters() =
    toCharArray().joinToString(" ") { char ->
        char.toString().lowercase(Locale.ROOT).replace("a", "ae")
    }
