/*
 * Wraps an Int code in a value class, with a named constant for each keyboard action and a
 * readable name for printing.
 */
package unnamed

@JvmInline
value class ImeAction(val value: Int) {
  companion object {
    val Default: ImeAction = ImeAction(1)

    val None: ImeAction = ImeAction(0)

    val Go: ImeAction = ImeAction(2)

    val Next: ImeAction = ImeAction(6)

    val Previous: ImeAction = ImeAction(5)

    val Search: ImeAction = ImeAction(3)

    val Send: ImeAction = ImeAction(4)

    val Done: ImeAction = ImeAction(7)

    val Unspecified: ImeAction = ImeAction(-1)
  }

  /**
   * when compares the wrapped Int, so ImeAction(6) prints "Next", while any code not covered, such
   * as ImeAction(8), prints "Invalid".
   */
  override fun toString(): String {
    return when (this) {
      None -> "None"
      Unspecified -> "Unspecified"
      Default -> "Default"
      Go -> "Go"
      Search -> "Search"
      Send -> "Send"
      Previous -> "Previous"
      Next -> "Next"
      Done -> "Done"
      else -> "Invalid"
    }
  }
}
