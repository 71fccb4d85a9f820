/*
 * Policy list card: the id goes to PayBillCard, and every other constructor argument is stored
 * unchanged, without validation, as a PolicyUiModel property.
 */
package unnamed

class PolicyListItem(
    id: Int,
    policyItem: PolicyItem,
    lowerBound: Int?, upperBound: Int?,
    order: Int,
    status: String,
    weight: Double,
    title: String,
    subTitle: String,
    description: String?,
    iconUrl: String?,
    icon: PolicyIcon?,
    trackingName: String,
) : PayBillCard(id), PolicyUiModel {

  override val policyItem: PolicyItem = policyItem
  override val lowerBound: Int? = lowerBound
  override val upperBound: Int? = upperBound
  override val status: String = status
  override val weight: Double = weight
  override val title: String = title
  override val subTitle: String = subTitle
  override val description: String? = description
  override val iconUrl: String? = iconUrl
  override val icon: PolicyIcon? = icon
  override val trackingName: String = trackingName
  override val order: Int = order
  /**
   * Analytics reuse the tracking name as the key, so changing trackingName also changes the
   * reported key.
   */
  override fun getAnalyticsKey(): String = trackingName

}
