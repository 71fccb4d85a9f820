/*
 * Appends c only when it is missing; last() throws NoSuchElementException on an empty string.
 */
package com.dratetec.mobilesdk.ubi.internal

internal fun String.ensureTrailingChar(c: Char) = appendIfMissing(c)

private fun String.appendIfMissing(c: Char) = if (last() != c) this + c else this
