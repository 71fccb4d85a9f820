/*
 * Presents a PolicyItem as a CardWithDetails whose title and subtitle are both one fixed label,
 * with a zero measurement and a settable pending payment that starts as null.
 */
package unnamed

class ProductBillingInfo(private val policyItem: PolicyItem) :
    Measurement(0.0), CardWithDetails {

    private val displayName: String = "product billing info"

    override val title2: String
        get() = displayName



    override fun getPolicyItem(): PolicyItem {
        return policyItem
    }

    override fun getPendingPayment(): Payment? {
        return pendingPayment
    }

    override fun getSubtitle(): String {
        return displayName
    }

    @JvmField
    var pendingPayment: Payment? = null
}
