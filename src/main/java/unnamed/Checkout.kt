package unnamed

import android.content.Context

/**
 * A bill's checkout as the pay-bill form reads it (written from its implementations,
 * [PaymentSummaryLoader] for policies and [MembershipCheckout] for memberships, and the pay-bill
 * view model): loads the product's payment details and says what may be paid.
 */
interface Checkout {
    /** The product's payment state, its payment methods and (for a policy) the policy. */
    suspend fun loadPaymentSummary(productNumber: String): ProductDetails

    fun formatTitle(context: Context, productDetails: ProductDetails): String

    fun formatDescription(context: Context, productDetails: ProductDetails): String

    /** The least amount that may be paid now. */
    fun getPrice(productDetails: ProductDetails): Double

    fun getDiscountRatio(productDetails: ProductDetails): Double

    /** The amount options the form offers. */
    fun getPriceTypes(productDetails: ProductDetails): Set<PaymentOption>

    /** The option selected when the form opens. */
    fun getPriceType(productDetails: ProductDetails, state: CheckoutDetails?): PaymentOption
}
