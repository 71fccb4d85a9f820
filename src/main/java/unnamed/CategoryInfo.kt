package unnamed

/** A discount category: its code (the service's mod_code), display name and number of offers. */
data class CategoryInfo(
    val code: String,
    val name: String,
    var count: Int = 0,
) {
    val id: String get() = code
    val title: String get() = name
    val categoryId: String get() = code
    val categoryName: String get() = name

    /** Categories are listed by name. */
    fun getSortKey(): String = name
}
