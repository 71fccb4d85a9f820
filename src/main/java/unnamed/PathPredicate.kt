/*
 * Accepts a URL when, after removeSpaces cleans it, it matches the entry CardBrand looks up for
 * it.
 */
package unnamed

import java.util.function.Predicate

class PathPredicate : Predicate<String> {
    override fun test(url: String): Boolean = isAllowed(url)

    private fun isAllowed(url: String): Boolean {
        val cleanedUrl = url.removeSpaces()
        return CardBrand.instance.lookup(cleanedUrl).matches(cleanedUrl)
    }
}
