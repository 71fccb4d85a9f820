package unnamed

/**
 * Plain value holder; equality and copy come from data class.
 */
data class ButtonConfig(
    val itemName: String,
    val drawableResId: Int,
    val keyName: String,
    val offlineKey: String
) {
    /** The travel screen and view model read the button by these names. */
    val title: String get() = itemName
    val icon: Int get() = drawableResId
    val endpointName: String get() = keyName
    val id: String get() = offlineKey
}
