package unnamed

@JvmInline
value class hu3(val value: Int) {
  companion object {
    val Default: hu3 = hu3(1)

    val None: hu3 = hu3(0)

    val Go: hu3 = hu3(2)

    val Next: hu3 = hu3(6)

    val Previous: hu3 = hu3(5)

    val Search: hu3 = hu3(3)

    val Send: hu3 = hu3(4)

    val Done: hu3 = hu3(7)

    val Unspecified: hu3 = hu3(-1)
  }

  override fun toString(): String {
    // Matching is by the wrapped Int, so any value outside the constants above, such as 8, prints
    // "Invalid".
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
