package unnamed

/**
 * Plain value holder; equality and copy come from data class.
 */
data class ButtonConfig(
    val title: String,
    val iconId: Int,
    val endpointKey: String,
    val analyticsCta: String
)
