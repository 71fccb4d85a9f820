/*
 * Holds a card's display and tracking values, all fixed at construction, and returns them through
 * the getters that PayBillCard and CardWithDetails require; viewType goes only to the superclass.
 */
package unnamed

class InsuranceCard(
    viewType: Int,
    private val policyItem: PolicyItem,
    private val trackingName: String,
    private val status: String,
    private val priority: Int,
    private val maxValue: Int?,
    private val minValue: Int?,
    private val title: String,
    private val subTitle: String,
    private val description: String?,
) : PayBillCard(viewType), CardWithDetails {

    /**
     * Unlike the constructor values, these four start at defaults: disabled, zero rating, no badge
     * and no icon.
     */
    private var enabled: Boolean = false
    private var rating: Double = 0.0
    private var badge: String? = null
    private var icon: Payment? = null

    override fun getTrackingName() = trackingName

    override fun getPolicyItem() = policyItem

    override fun getTitle() = title

    override fun getIcon() = icon

    /**
     * The label returns the same string as the tracking name.
     */
    override fun getLabel() = getTrackingName()

    override fun getBadge() = badge

    override fun getRating() = rating

    override fun getStatus() = status

    override fun getMinValue() = minValue

    override fun getMaxValue() = maxValue

    override fun getPriority() = priority

    override fun getSubTitle() = subTitle

    override fun getDescription() = description

    override fun isEnabled() = enabled
}
