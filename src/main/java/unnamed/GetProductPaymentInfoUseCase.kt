/*
 * Fetches a product's payment details from a remote API and maps them, together with any auto-pay
 * discount, into a ProductPayment. For memberships, the discount lookup runs alongside the payment
 * request, and a failed lookup only drops the discount. Insurance skips the lookup. A wrapper
 * turns failures into a Result2.
 */
package unnamed

import com.common.app.data.remote.dto.payment.AwsProductPaymentDto
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class GetProductPaymentInfoUseCase @Inject constructor(
    private val awsPaymentMapper: AwsPaymentMapper,
    private val getMembershipAutoPayDiscountUseCase: GetAutoPayDiscountUseCase,
    private val awsGetProductPaymentInfoService: AwsProductPaymentApi,
    private val getApiUrlUseCase: ApiUrlProvider
) {

    suspend fun requestProductPayment(
        productType: ProductType,
        productNumber: String
    ): AwsProductPaymentDto = awsGetProductPaymentInfoService.fetchProductPayment(
        url = getApiUrlUseCase.buildUrl("v1/product-payment"),
        productType = when (productType) {
            // The when has no else, so each new ProductType needs its own code here before this
            // compiles.
            ProductType.MEMBERSHIP -> "M"
            ProductType.INSURANCE -> "I"
        },
        productNumber = productNumber
    )

    suspend fun getProductPaymentInfo(
        productType: ProductType,
        productNumber: String,
        productNumberSuffix: String? = null
    ): ProductPayment? = coroutineScope {

        // Started before the request so both calls overlap. If the request throws, coroutineScope
        // cancels this job and rethrows.
        val membershipPromoDiscounts = async {
            when (productType) {
                ProductType.MEMBERSHIP -> try {
                    getMembershipAutoPayDiscountUseCase.findAutoPayDiscount()
                        ?.let(::listOf)
                        ?: emptyList()
                } catch (e: Exception) {
                    Logger.logError(e)
                    emptyList()
                }
                else -> emptyList()
            }
        }

        val productPayment = requestProductPayment(productType, productNumber)

        awsPaymentMapper.map(
            productPayment,
            productNumberSuffix,
            membershipPromoDiscounts.await(),
            productType
        )
    }

    /** A policy's bill by its number, as a result: Success with the payment, or Error. */
    suspend fun fetchProductByPartialPolicyId(policyNumber: String?): Result2 =
        try {
            Result2.Success(getProductPaymentInfo(ProductType.INSURANCE, policyNumber!!))
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled caller is not reported as an Error. A null
            // policyNumber fails at !! and becomes an Error, while a null mapping result is still
            // wrapped in Success.
            if (e is kotlinx.coroutines.CancellationException) throw e
            Logger.logError(e)
            Result2.Error(e)
        }

}
