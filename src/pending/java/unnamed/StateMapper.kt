/*
 * Converts an EditState into an rx9 built from its text and selection.
 */
package unnamed

fun EditState.toState(): rx9 = rx9(text, selection)
