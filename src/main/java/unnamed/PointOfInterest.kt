/*
 * Read-only record for one nearby place at a given position in a list. It passes its weight to
 * Measurement and sets title2 and subtitle to the same fixed text for every instance.
 */
package unnamed

class PointOfInterest(
    val position: Int,
    val poiId: String,
    val title: String,
    val detail: String?,
    val fullAddress: String,
    val distance: Double?,
    val website: String?,
    val ctaLabel: String,
    val hours: String?,
    val rating: String?,
    val imageUrl: String?,
    val deepLink: String?,
    val branchLabel: String,
    weight: Double
) : Measurement(weight) {
    override val title2 = "aaa nearby"
    override val subtitle = "aaa nearby"

    companion object
}
