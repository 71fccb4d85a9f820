/*
 * Immutable card model that keeps its constructor values and returns them through overridden
 * getters for PayBillCard and CardWithoutDetails. viewType is passed on to PayBillCard.
 */
package unnamed

class CardListItem(
    viewType: Int,
    private val headline: String?,
    private val caption: String?,
    private val lowerBound: Int?,
    private val upperBound: Int?,
    private val index: Int,
    private val status: String,
    private val progress: Double,
    private val title: String,
    private val subTitle: String,
    private val detail: String?,
    private val trackingUrl: String?,
    private val icon: Payment?,
    private val trackingName: String,
) :
    PayBillCard(viewType),
    CardWithoutDetails {

    override fun getTrackingName(): String {
        return trackingName
    }

    override fun getTitle(): String {
        return title
    }

    /**
     * The icon parameter backs the payment getter, so the payment is whatever was passed in as
     * icon.
     */
    override fun getPayment(): Payment? {
        return icon
    }

    /**
     * The alias always equals trackingName, because it goes through getTrackingName rather than a
     * separate value.
     */
    override fun getTrackingNameAlias(): String {
        return getTrackingName()
    }

    override fun getTrackingUrl(): String? = trackingUrl

    override fun getProgress(): Double = progress

    override fun getStatus(): String = status

    override fun getUpperBound(): Int? = upperBound

    override fun getLowerBound(): Int? = lowerBound

    override fun getIndex(): Int = index

    override fun getSubTitle(): String = subTitle

    override fun getDetail(): String? = detail
}
