package unnamed

class PathPredicate : Predicate<String> {
    override fun test(url: String): Boolean = isAllowed(url)

    private fun isAllowed(url: String): Boolean {
        // Lookup and match both use the space-stripped URL.
        val cleanedUrl = StringTransforms.removeSpaces(url)
        return CardBrand.instance.lookup(cleanedUrl).matches(cleanedUrl)
    }
}
