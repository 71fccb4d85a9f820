/*
 * Adds a character to the end of a string unless it is already there.
 */
package com.dratetec.mobilesdk.recording.internal

internal fun String.ensureTrailingChar(char: Char): String = this.appendIfMissing(char)

/**
 * On an empty string, last() throws NoSuchElementException.
 */
private fun String.appendIfMissing(char: Char): String = if (last() != char) this + char else this
