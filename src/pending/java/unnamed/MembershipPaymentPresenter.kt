/*
 * Chooses the payment action shown for a membership and handles its submission. Whether the member
 * is enrolled in auto-pay is the main input. Enrolled members are sent to the UpdateMembership web
 * endpoint, and the others are routed to one of two caller-supplied callbacks. Premier membership
 * levels, tested through isPremier, drop the upgrade text, label, analytics and query tag.
 */
package unnamed

import android.app.Activity
import android.content.Context

class MembershipPaymentPresenter(
    getProductPaymentInfoUseCase: GetProductPaymentInfoUseCase,
    getMyPaymentMethodsUseCase: GetMyPaymentMethodsUseCase,
    getMembershipDetailsUseCase: GetMembershipDetailsUseCase,
    private val membershipLevel: String,
    private val getEndpointUseCase: GetEndpointUseCase,
    accountManagerHelper: AccountManagerHelper,
    private val analyticsHelper: AnalyticsTracker,
    sourceTag: String?,
    private val navigationHelper: NavigationHelper,
    private val saveProductDetailsToLocalUseCase: ProductDetailsSaver,
    private val saveCheckoutDetailsToLocalUseCase: CheckoutEventStore
) : MembershipCheckout(
    getProductPaymentInfoUseCase,
    getMyPaymentMethodsUseCase,
    getMembershipDetailsUseCase,
    membershipLevel,
    accountManagerHelper,
    sourceTag
),
    PaymentActionProvider {

    /**
     * True only when auto-pay enrollment is explicitly true; a missing autoPayDetails counts as
     * false.
     */
    override fun isPaymentDue(productDetails: ProductDetails): Boolean =
        productDetails.paymentInfo.autoPayDetails?.isEnrolledInAutoPay == true

    override fun getPaymentActionText(context: Context, productDetails: ProductDetails): String? {
        val hasAutoPay = productDetails.paymentInfo.autoPayDetails?.isEnrolledInAutoPay == true
        return when {
            // No current bill and no auto-pay means no action text; with auto-pay, a missing bill
            // still falls through to the later branches.
            productDetails.paymentInfo.currentBill == null && !hasAutoPay -> null
            // Example: due, enrolled and premier gives null; the same case for a non-premier
            // member gives the upgrade text; anything else gives the review text.
            productDetails.paymentInfo.isPaymentDue && hasAutoPay ->
                if (RoadsideNumberFormatter.instance.isPremier(membershipLevel)) null else
                    context.getString(StringIds.upgradeMembership)

            else -> context.getString(StringIds.reviewPayment)
        }
    }

    override suspend fun submitPayment(
        activity: Activity,
        productDetails: ProductDetails,
        checkoutDetails: CheckoutDetails,
        onNoPaymentDue: () -> Unit,
        onPaymentDue: () -> Unit
    ) {
        // Both stores are written before branching, so they are saved on every path, including
        // when no endpoint is found.
        saveProductDetailsToLocalUseCase.saveProductDetails(productDetails)
        // The label follows the same enrollment and premier rule as the action text, so it is null
        // for enrolled premier members.
        val paymentLabel = getPaymentLabel(productDetails)
        saveCheckoutDetailsToLocalUseCase.saveCheckoutDetails(
            checkoutDetails.copy(
                paymentLabel = paymentLabel
            )
        )
        when {
            productDetails.paymentInfo.autoPayDetails?.isEnrolledInAutoPay == true -> {
                // A null endpoint ends the call without navigating and without invoking either
                // callback.
                getEndpointUseCase.getEndpoint(
                    "UpdateMembership", true
                )?.let { endpoint ->
                    var url = endpoint.endPointUrl
                    // Only non-premier members are tracked and get the area query parameter;
                    // premier members open the endpoint URL unchanged.
                    if (!RoadsideNumberFormatter.instance.isPremier(membershipLevel)) {
                        analyticsHelper.trackEventObject(
                            ClickEvent(
                                "my account", "view and manage bill",
                                "upgrade membership", "payment",
                                ProductCategory.ProductType.MEMBERSHIP.label(), checkoutDetails.productNumber
                            )
                        )
                        url = StringUtils.appendQueryParameters(
                            endpoint.endPointUrl, mapOf(
                                "area" to "mobileapp_myaccount_payment_viewandmanagebill_upgrademembership"
                            )
                        )
                    }
                    navigationHelper.navigate(
                        activity,
                        WebViewRequest(
                            endpoint.description,
                            url,
                            cameraSupport = true,
                            openExternally = false,
                            source = WebViewSource.PayBill,
                            reloadOnReturn = true,
                        )
                    )
                }
            }

            // Reached only when not enrolled in auto-pay.
            !productDetails.paymentInfo.isPaymentDue -> {
                onNoPaymentDue()
            }

            else -> {
                onPaymentDue()
            }
        }
    }

    /**
     * Same test as isPaymentDue.
     */
    override fun hasPaymentDue(productDetails: ProductDetails): Boolean =
        productDetails.paymentInfo.autoPayDetails?.isEnrolledInAutoPay == true

    /**
     * Enrolled non-premier gives "upgrade membership", enrolled premier gives null, and not
     * enrolled gives "review payment".
     */
    fun getPaymentLabel(productDetails: ProductDetails): String? = when {
        hasPaymentDue(productDetails) -> {
            if (RoadsideNumberFormatter.instance.isPremier(membershipLevel)) null else
                "upgrade membership"
        }

        else -> "review payment"
    }
}
