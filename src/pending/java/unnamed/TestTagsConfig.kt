package unnamed

/**
 * Defaults to false; merging discards the child's value, even for a null parent.
 */
object TestTagsConfig {
    // Merging keeps the parent's value.
    val TestTagsAsResourceId = AccessibilityKey(
        "TestTagsAsResourceId",
        false,
        { parent: Boolean?, _: Boolean ->
            parent
        }
    )
}
