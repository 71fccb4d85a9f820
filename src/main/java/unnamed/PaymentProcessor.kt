/*
 * Validates a checkout request, posts it to the payment endpoint and turns the response into
 * either a returned CheckoutPaymentInfo or a thrown ProcessPaymentException. submitPayment is the
 * entry point: it rejects bad input before any network call, hands the post to postPayment and
 * evicts the home-card and membership caches only after a payment comes back full or partial.
 * handleResult decides success or failure from the payment status. buildPaymentParams and
 * addErrorDetails assemble the analytics parameters attached to logged events and thrown
 * exceptions.
 */
package unnamed

import com.jalrazo.calif.insurance.data.remote.dto.AwsSavedPaymentMethodDto
import com.jalrazo.calif.insurance.data.remote.dto.NewElectronicCheckDto
import com.jalrazo.calif.insurance.data.remote.dto.NewPaymentCardDto
import com.jalrazo.calif.insurance.data.remote.dto.SavedElectronicCheckDto
import com.jalrazo.calif.insurance.domain.model.error.ProcessPaymentException
import com.common.app.data.remote.dto.payment.AbstractPaymentMethodDto
import java.util.concurrent.CancellationException
import unnamed.AnalyticsParams2 as AnalyticsParams
import javax.inject.Inject

/**
 * Holds no mutable state of its own, so each call works only on its arguments and the injected
 * collaborators.
 */
class PaymentProcessor @Inject constructor(
    private val rateAppManager: RateAppManager,
    private val invalidateCacheUseCase: CacheInvalidator,
    private val paymentResultMapper: PaymentResultMapper,
    private val paymentRequestMapper: PaymentRequestMapper,
    private val awsPostPaymentService: AwsPostPaymentService,
    private val getApiUrlUseCase: ApiUrlProvider,
) {
    // Any failure other than a ProcessPaymentException is wrapped in one; cancellation is passed through.
    private suspend fun postPayment(
        productDetails: ProductDetails,
        checkoutDetails: CheckoutDetails,
    ): CheckoutPaymentInfo {
        // Built outside the try, so a failure in the request mapper reaches the caller as it is,
        // without being wrapped into a ProcessPaymentException.
        val paymentRequestDto =
            paymentRequestMapper.createPaymentRequest(
                productDetails,
                checkoutDetails,
            )

        return try {
            val endpoint = getApiUrlUseCase.buildUrl("v1/pay")
            val payment =
                awsPostPaymentService.post(
                    endpoint = endpoint,
                    paymentRequestDto = paymentRequestDto,
                )

            // A ProcessPaymentException thrown here for a failed status falls into the catch below
            // and is rethrown unchanged, keeping its hard-error flag and reasons.
            handleResult(
                paymentResult = paymentResultMapper.toPaymentResult(payment),
                isEnrollingInAutoPay = paymentRequestDto.payment.enrollInAutoPay,
                paymentMethod = paymentRequestDto.payment.paymentMethod,
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw if (e is ProcessPaymentException) {
                e
            } else {
                // URL, network and result-mapping failures end up here and are reported as soft
                // errors (isHardError = false), with the payment-method params attached.
                createException(
                    cause = e,
                    paymentMethod = paymentRequestDto.payment.paymentMethod,
                    isHardError = false,
                )
            }
        }
    }

    /**
     * Validation runs first, so no request is sent for invalid input. The cache eviction follows
     * the post, so it happens only when postPayment returns normally; any thrown exception skips
     * it.
     */
    suspend fun submitPayment(
        productDetails: ProductDetails,
        checkoutDetails: CheckoutDetails,
    ): CheckoutPaymentInfo {
        // All failing checks are reported together. For example, a missing payment method and an
        // empty product number give two reasons in one exception, which carries no analytics
        // params.
        val validationErrors = collectValidationErrors(productDetails, checkoutDetails)
        if (validationErrors.isNotEmpty()) {
            throw ProcessPaymentException(isHardError = false, reasons = validationErrors)
        }

        val result = this.postPayment(productDetails, checkoutDetails)
        invalidateCacheUseCase.evict(listOf(CacheType.HOME_CARDS, CacheType.MEMBERSHIP))
        return result
    }

    private fun handleResult(
        paymentResult: CheckoutPaymentInfo,
        isEnrollingInAutoPay: Boolean,
        paymentMethod: AbstractPaymentMethodDto?,
    ): CheckoutPaymentInfo {
        val params = buildPaymentParams(paymentMethod)
        // Full and Partial both count as success and return the result; every other status throws.
        return when (paymentResult.paymentStatus) {
            PaymentStatus.Full,
            PaymentStatus.Partial,
            -> {
                Logger.logEvent(params, "Payment success")
                when {
                    // A partial payment is still returned but is logged as an error with the first
                    // payment error's details; only a full payment is recorded with
                    // rateAppManager.
                    paymentResult.paymentStatus == PaymentStatus.Partial -> Logger.logError(
                        e = Exception("Partial payment"),
                        params = addErrorDetails(params, paymentResult.paymentErrors?.firstOrNull()),
                    )
                    else -> rateAppManager.recordPaymentSuccess()
                }

                // A failed AutoPay enrollment is only logged; the payment still succeeds and the
                // result is returned.
                if (isEnrollingInAutoPay &&
                    !paymentResult.isAutoPayEnrolled
                ) {
                    Logger.logError(
                        e = Exception("AutoPay enrollment failed"),
                        params = addErrorDetails(
                            params = params,
                            paymentError = paymentResult.autoPayErrors?.firstOrNull(),
                        ),
                    )
                }

                paymentResult
            }

            else -> {
                val error = paymentResult.paymentErrors

                // With no error details, the exception carries only the hard-error flag and the
                // method params.
                if (error.isNullOrEmpty()) {
                    throw ProcessPaymentException(
                        isHardError = paymentResult.isHardError,
                        params = params,
                    )
                }

                // The routing number is checked before the account number, so errors naming both
                // fields, in any order, produce INVALID_ROUTING_NUMBER. These two exceptions carry
                // reasons but no message or params.
                if (error.any { it.fieldName == "RoutingNumber" }) {
                    throw ProcessPaymentException(
                        isHardError = paymentResult.isHardError,
                        reasons = listOf(
                            ProcessPaymentException.Reason.PROCESS_PAYMENT_FAILED,
                            ProcessPaymentException.Reason.INVALID_ROUTING_NUMBER,
                        ),
                    )
                }
                if (error.any { it.fieldName == "AccountNumber" }) {
                    throw ProcessPaymentException(
                        isHardError = paymentResult.isHardError,
                        reasons = listOf(
                            ProcessPaymentException.Reason.PROCESS_PAYMENT_FAILED,
                            ProcessPaymentException.Reason.INVALID_ACCOUNT_NUMBER,
                        ),
                    )
                }

                // Otherwise the first error supplies the message, or an empty string when it has
                // none; later errors are not reported.
                val firstError = error.first()
                throw ProcessPaymentException(
                    isHardError = paymentResult.isHardError,
                    message = firstError.errorMessage ?: "",
                    params = addErrorDetails(
                        params = params,
                        paymentError = firstError,
                    ),
                )
            }
        }
    }

    private fun createException(
        cause: Exception,
        paymentMethod: AbstractPaymentMethodDto?,
        isHardError: Boolean,
    ): ProcessPaymentException {
        return ProcessPaymentException(
            isHardError = isHardError,
            message = cause.message,
            cause = cause,
            params = buildPaymentParams(paymentMethod),
        )
    }

    private fun collectValidationErrors(
        productDetails: ProductDetails,
        checkoutDetails: CheckoutDetails,
    ): List<ProcessPaymentException.Reason> {
        // Every payment must be at least 1.0; for membership products the floor rises to the
        // balance minus any amount already in transit.
        val minAmountDue = 1.0
        val minPaymentAmount =
            if (productDetails.productCategory == ProductType.MEMBERSHIP) {
                // Example: a balance of 120.0 with 20.0 in transit gives a floor of 100.0, so
                // paying 50.0 is too low; with 130.0 in transit the floor is -10.0 and only the
                // 1.0 minimum applies.
                productDetails.paymentInfo.paymentDueSummary!!.balanceAmount -
                    (productDetails.paymentInfo.paymentInTransit?.amount ?: 0.0)
            } else {
                minAmountDue
            }

        return buildList {
            // Requires paymentDueSummary to be non-null for every product type; otherwise the !!
            // throws a NullPointerException before any request, and it escapes submitPayment
            // unwrapped. Paying 130.0 against a 120.0 balance adds PAYMENT_AMOUNT_TOO_HIGH.
            if (checkoutDetails.paymentAmount > productDetails.paymentInfo.paymentDueSummary!!.balanceAmount) {
                add(ProcessPaymentException.Reason.PAYMENT_AMOUNT_TOO_HIGH)
            }
            // An amount exactly equal to the floor passes, since both comparisons are strict.
            if (checkoutDetails.paymentAmount < minAmountDue ||
                checkoutDetails.paymentAmount < minPaymentAmount
            ) {
                add(ProcessPaymentException.Reason.PAYMENT_AMOUNT_TOO_LOW)
            }
            if (checkoutDetails.paymentMethod == null) {
                add(ProcessPaymentException.Reason.INVALID_PAYMENT_METHOD)
            }
            if (productDetails.productNumber.isEmpty()) {
                add(ProcessPaymentException.Reason.INVALID_PRODUCT_NUMBER)
            }
        }
    }

    /**
     * A null payment method yields empty params.
     */
    private fun buildPaymentParams(
        paymentMethod: AbstractPaymentMethodDto?,
    ): AnalyticsParams = AnalyticsParams.builder()
        .apply {
            if (paymentMethod != null) {
                // This when is not exhaustive, so any other subtype gets only the common fields
                // added after it.
                when (paymentMethod) {
                    is SavedElectronicCheckDto -> {
                        // Tokens and account numbers are recorded only by their trimmed length,
                        // not their content.
                        putInt("paymentMethodTokenLength", paymentMethod.paymentMethodToken.trim().length)
                    }
                    is NewElectronicCheckDto -> {
                        putInt("bankAccountNumberLength", paymentMethod.bankAccountNumber.trim().length)
                        putString("routingNumber", paymentMethod.routingNumber)
                    }
                    is NewPaymentCardDto -> {
                        putInt("paymentMethodTokenLength", paymentMethod.paymentMethodToken.trim().length)
                        // Missing card fields are stored as the literal string "null", so these
                        // keys are always present for a new card.
                        putString("cardType", paymentMethod.cardType ?: "null")
                        putString("expiryMonth", paymentMethod.expiryMonth ?: "null")
                        putString("expiryYear", paymentMethod.expiryYear ?: "null")
                    }
                    is AwsSavedPaymentMethodDto -> {
                        putInt("paymentMethodTokenLength", paymentMethod.paymentMethodToken.trim().length)
                        putString("last4", paymentMethod.last4)
                    }
                }
                // Added for every non-null method, after the type-specific keys.
                putInt("accountHolderNameLength", paymentMethod.accountHolderName.trim().length)
                putString("paymentMethodType", paymentMethod.paymentMethodType)
                putBoolean("isNewPaymentMethod", paymentMethod.isNewPaymentMethod)
            }
        }.build()

    private fun addErrorDetails(
        params: AnalyticsParams,
        paymentError: ProcessPaymentError?,
    ): AnalyticsParams = AnalyticsParams.builder()
        .run {
            putAll(params)
            if (paymentError != null) {
                paymentError.productNumber?.let { putString("productNumber", it) }
                putBoolean("isHardError", paymentError.isHardError)
                paymentError.errorMessage?.let { putString("errorMessage", it) }
                paymentError.fieldName?.let { putString("fieldName", it) }
            }
            build()
        }

    companion object
}
