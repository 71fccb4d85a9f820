package unnamed

/** The policy number as a screen reader should read it: character by character. */
val PolicyItem.policyNumberDescription: List<Char>
    get() = policyNumber.toList()

/** Characters joined with spaces, so that a screen reader reads them one at a time. */
fun List<Char>.toContentDescription(): String = joinToString(" ")
