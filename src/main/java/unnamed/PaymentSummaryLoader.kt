/*
 * Builds the checkout summary for an insurance product and derives its display and pricing values.
 * loadPaymentSummary fetches payment info, payment methods and the matching policy in parallel and
 * packs them into a ProductDetails. Every other method only reads that ProductDetails, so
 * loadPaymentSummary has to run first. getDiscountRatio, getPriceTypes and getPriceType all depend
 * on the shared isMinimumPaymentRequired check, so changing that rule changes all three.
 */
package unnamed

import android.content.Context
import com.common.app.domain.model.error.CustomException
import kotlinx.coroutines.awaitAll
import unnamed.PaymentOption as PriceType

open class PaymentSummaryLoader(
    private val getProductPaymentInfoUseCase: ProductPaymentRepository,
    private val getMyPaymentMethodsUseCase: GetMyPaymentMethodsUseCase,
    private val getPoliciesListUseCase: GetPoliciesListUseCase
) : Checkout {

    // Loads the payment info, the payment methods and the matching policy concurrently.
    override suspend fun loadPaymentSummary(productNumber: String): ProductDetails =
        CoroutineHelper.withScope {

            // Each lateinit var is assigned by exactly one async block. Reading them after
            // awaitAll is valid only because awaitAll waits for all three, and it rethrows if any
            // of them fails.
            lateinit var paymentInfo: Payment
            lateinit var paymentMethods: PaymentMethods
            lateinit var policyItem: PolicyItem
            awaitAll(
                *arrayOf(
                    CoroutineLauncher.startAsync(this@withScope) {
                        // The !! turns a null result from the repository into a
                        // NullPointerException, which fails the whole load.
                        paymentInfo = getProductPaymentInfoUseCase.getProductPaymentInfo(
                            ProductCategory.ProductType.INSURANCE,
                            productNumber,
                            null
                        )!!
                    },
                    CoroutineLauncher.startAsync(this@withScope) {
                        paymentMethods = getMyPaymentMethodsUseCase.getMyPaymentMethods()
                    },
                    CoroutineLauncher.startAsync(this@withScope) {
                        policyItem = getPoliciesListUseCase.getPoliciesList().let {
                            // The policy must have a policyNumber equal to productNumber. With no
                            // match, the load fails with a CustomException that carries the
                            // number.
                            it.data.find { policy -> policy.policyNumber == productNumber }
                                ?: throw CustomException(
                                    "Policy not found",
                                    customData = AnalyticsParams2.builder()
                                        .put("policyNumber", productNumber)
                                        .build()
                                )
                        }
                    }
                )
            )

            ProductDetails(
                paymentInfo = paymentInfo,
                paymentMethods = paymentMethods,
                policyInfo = policyItem,
                productNumber = productNumber,
                null,
                null,
                productCategory = ProductCategory.ProductType.INSURANCE,
            )
        }

    override fun formatTitle(
        context: Context,
        productDetails: ProductDetails
    ): String {
        return context.getString(
            StringResources2.policyNumberFormat,
            productDetails.productNumber
        )
    }

    override fun formatDescription(
        context: Context,
        productDetails: ProductDetails
    ): String {
        // If policyInfo or its policyType is null, the empty string is formatted into the
        // description instead of a label.
        return context.getString(StringResources2.policyTypeFormat, productDetails.policyInfo?.policyType?.let { context.getString(
            it.labelResId
        ) } ?: "")
    }

    /**
     * A missing due summary or minimumDue gives a price of 0.0.
     */
    override fun getPrice(productDetails: ProductDetails): Double =
        productDetails.paymentInfo.paymentDueSummary?.minimumDue ?: 0.0

    /**
     * Suppose minimum payment is required. A minimumDue of 50.0 then returns 50.0, while a
     * minimumDue of 0.5 returns 1.0 because the price is below 1.
     */
    override fun getDiscountRatio(productDetails: ProductDetails): Double =
        if (!isMinimumPaymentRequired(productDetails) || getPrice(productDetails) < 1) {
            1.0
        } else {
            // A price of 1 or more means minimumDue was present, so the !! cannot fail here.
            productDetails.paymentInfo.paymentDueSummary?.minimumDue!!
        }

    /**
     * TOTAL and OTHER are always offered. MINIMUM is added only when a minimum payment is
     * required.
     */
    override fun getPriceTypes(productDetails: ProductDetails): Set<PriceType> =
        hashSetOf(PriceType.TOTAL, PriceType.OTHER).apply {
            if (isMinimumPaymentRequired(productDetails)) {
                add(PriceType.MINIMUM)
            }
        }

    /**
     * A payment option already chosen in state takes precedence over the computed default.
     */
    override fun getPriceType(productDetails: ProductDetails, state: CheckoutDetails?): PriceType =
        if (state?.paymentOption != null) {
            state.paymentOption!!
        } else if (isMinimumPaymentRequired(productDetails)) {
            PriceType.MINIMUM
        } else {
            PriceType.OTHER
        }

    /**
     * A minimum payment is required when the price is positive and the user is either newly
     * enrolling in autopay or not enrolled. Null autoPayDetails counts as not enrolled. A user who
     * is already enrolled and not newly enrolling gets false.
     */
    private fun isMinimumPaymentRequired(productDetails: ProductDetails) =
        getPrice(productDetails) > 0.0 && (productDetails.paymentInfo.autoPayDetails?.isNewAutoPayEnrollment == true || productDetails.paymentInfo.autoPayDetails?.isEnrolledInAutoPay != true)
}
