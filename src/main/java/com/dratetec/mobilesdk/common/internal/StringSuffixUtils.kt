package com.dratetec.mobilesdk.common.internal

/** Appends [char] unless the string already ends with it. */
internal fun String.withTrailingChar(char: Char): String {
    return this.appendIfMissing(char)
}

private fun String.appendIfMissing(suffix: Char): String {
    // last() throws NoSuchElementException on an empty string. "a/b" becomes "a/b/".
    return if (this.last() == suffix) this else this + suffix
}
