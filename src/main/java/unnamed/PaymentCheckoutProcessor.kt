/*
 * Submits a checkout payment, optionally stores the payment method used, persists product and
 * checkout details locally and reports the outcome through caller-supplied callbacks.
 * submitPayment drives the flow. A processing failure goes to handlePaymentFailure, which may
 * clear the selected card or e-check and reload the payment methods, then saves and calls either
 * onReason or onComplete. A success passes through the optional store step to
 * saveDetailsAndContinue, which saves and calls onSuccess. Store failures are only tracked and
 * never stop the checkout, while coroutine cancellation is rethrown at both catch sites rather
 * than being treated as a failure.
 */
package unnamed

import com.jalrazo.calif.insurance.domain.model.error.InvalidElectronicCheckError
import com.jalrazo.calif.insurance.domain.model.error.ProcessPaymentException
import java.util.concurrent.CancellationException
import unnamed.AnalyticsEvent as ErrorTrackingEvent
import javax.inject.Inject

class PaymentCheckoutProcessor @Inject constructor(
    private val processPaymentUseCase: PaymentProcessor,
    private val storePaymentMethodUseCase: PaymentMethodStorer,
    private val analyticsHelper: AnalyticsHelper,
    private val accountManagerHelper: AccountManagerHelper,
    private val getMyPaymentMethodsUseCase: GetMyPaymentMethodsUseCase,
    private val saveProductDetailsToLocalUseCase: ProductDetailsSaver,
    private val saveCheckoutDetailsToLocalUseCase: CheckoutEventStore,
) {
    /**
     * Branch order matters: an e-check wins over any card, so details holding both give "echeck".
     * A card whose isDebit is null or false gives "creditcard", and so do details with neither.
     */
    fun getPaymentType(checkoutDetails: CheckoutDetails): String = when {
        checkoutDetails.eCheck != null -> "echeck"
        checkoutDetails.card?.isDebit == true -> "debitcard"
        else -> "creditcard"
    }

    /**
     * Stores the payment method for the current user before tracking the success event, and does
     * nothing when no user is signed in. An exception from storing propagates to submitPayment and
     * reaches reportStoreFailure, so the event is tracked only after a successful store.
     */
    private suspend fun trackPaymentSuccess(productDetails: ProductDetails, checkoutDetails: CheckoutDetails) {
        val customer = accountManagerHelper.currentUser ?: return
        // The !! requires a card or an e-check to be set; submitPayment calls this only when one
        // of them is flagged for saving.
        val paymentMethod =
            (if (checkoutDetails.card != null) checkoutDetails.card else checkoutDetails.eCheck)!!
        storePaymentMethodUseCase.storePaymentMethod(paymentMethod, customer.customerId, customer.clubCode)

        analyticsHelper.trackEventObject(
            ClickEvent(
                channel = "my account",
                page = "payment method store",
                cta = "success",
                subChannel = "payment",
                flow = productDetails.productCategory.analyticsName,
                customData = mapOf("flow2" to checkoutDetails.checkoutId, "payment_type" to getPaymentType(checkoutDetails))
            )
        )
    }

    fun trackPaymentError(productDetails: ProductDetails, checkoutDetails: CheckoutDetails, error: String) {
        analyticsHelper.trackErrorEvent(
            ErrorTrackingEvent(
                channel = "my account",
                page = "confirmation",
                error = error,
                subChannel = "payment",
                label = productDetails.productCategory.analyticsName,
                detail = checkoutDetails.checkoutId
            )
        )
    }

    fun reportStoreFailure(productDetails: ProductDetails, checkoutDetails: CheckoutDetails, ex: Throwable) {
        // Branches are checked in order, so an error listing both the routing and the account
        // reason is tracked as a bad routing number. Only the generic branch also logs the
        // exception.
        when {
            // Storing the payment method failed because the routing number is invalid
            ex is InvalidElectronicCheckError && ex.reasons
                .contains(InvalidElectronicCheckError.Reason.INVALID_ROUTING_NUMBER) -> {
                trackPaymentError(productDetails, checkoutDetails, "failure to store payment method bad routing number")
            }
            // Storing the payment method failed because the account number is invalid
            ex is InvalidElectronicCheckError && ex.reasons
                .contains(InvalidElectronicCheckError.Reason.INVALID_ACCOUNT_NUMBER) -> {
                trackPaymentError(productDetails, checkoutDetails, "failure to store payment method bad account number")
            }
            // Storing the payment method failed for any other reason
            else -> {
                AppLogger.logError(ex)
                trackPaymentError(productDetails, checkoutDetails, "generic failure to store payment method")
            }

        }
    }

    private suspend fun handlePaymentFailure(
        productDetails: ProductDetails,
        checkoutDetails: CheckoutDetails,
        onReason: (ProcessPaymentException.Reason) -> Unit,
        onComplete: (Boolean) -> Unit,
        throwable: Exception
    ) {
        // Any exception other than ProcessPaymentException leaves this null, so errorReason is
        // null, nothing is reset, and the result after logging is onComplete(false).
        val processPaymentException = throwable as? ProcessPaymentException
        checkoutDetails.errorMessage = throwable.message

        // Look for the first bank account validation error
        val errorReason = processPaymentException?.reasons?.firstOrNull { reason ->
            reason == ProcessPaymentException.Reason.INVALID_ROUTING_NUMBER ||
                reason == ProcessPaymentException.Reason.INVALID_ACCOUNT_NUMBER
        }

        // Clearing the selection and refetching the list before saving keeps the persisted details
        // from pointing at the deleted method.
        if (processPaymentException?.deletedPaymentMethod == true) {
            // reset current payment method
            checkoutDetails.card = null
            checkoutDetails.eCheck = null
            // reset list of payment methods
            productDetails.paymentMethods = getMyPaymentMethodsUseCase.execute()
        }

        // Both details are saved on every failure path, before either callback runs.
        saveProductDetailsToLocalUseCase.saveProductDetails(productDetails)
        saveCheckoutDetailsToLocalUseCase.saveCheckoutDetails(checkoutDetails)

        // A routing or account reason goes only to onReason, with no logging and no onComplete.
        // For example, reasons [INVALID_ACCOUNT_NUMBER] lead to onReason(INVALID_ACCOUNT_NUMBER).
        if (errorReason != null) {
            onReason(errorReason)
        } else {
            // Report the original cause of the error
            AppLogger.logError(throwable)
            processPaymentException?.customData?.values?.let { extras ->
                AppLogger.logExtras("process payment exception", extras)
            }

            onComplete(processPaymentException?.deletedPaymentMethod == true)
        }
    }

    suspend fun submitPayment(
        productDetails: ProductDetails,
        checkoutDetails: CheckoutDetails,
        onSuccess: () -> Unit,
        onReason: (ProcessPaymentException.Reason) -> Unit,
        onComplete: (Boolean) -> Unit
    ) {
        // Process the main payment
        val paymentResult = try {
            processPaymentUseCase.submitPayment(productDetails, checkoutDetails)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Returning here skips the store step and onSuccess, since the failure handler has
            // already invoked a callback.
            handlePaymentFailure(productDetails, checkoutDetails, onReason, onComplete, e)
            return
        }

        // Store the payment method when the card or e-check is flagged for it
        val savePayment =
            checkoutDetails.card?.isPrimary == true || checkoutDetails.eCheck?.shouldSavePaymentMethod == true
        // A card is stored when isPrimary is true and an e-check when shouldSavePaymentMethod is
        // true, with null treated as false.
        if (savePayment) {
            try {
                trackPaymentSuccess(productDetails, checkoutDetails)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A store failure is tracked and the checkout still continues to onSuccess.
                reportStoreFailure(productDetails, checkoutDetails, e)
            }
        }

        saveDetailsAndContinue(productDetails, checkoutDetails, paymentResult, onSuccess)
    }

    private suspend fun saveDetailsAndContinue(
        productDetails: ProductDetails,
        checkoutDetails: CheckoutDetails,
        paymentInfo: CheckoutPaymentInfo,
        onContinue: () -> Unit
    ) {
        saveProductDetailsToLocalUseCase.saveProductDetails(productDetails)

        // Only the saved copy carries paymentInfo; the checkoutDetails object passed in is left
        // unchanged.
        val updatedCheckoutDetails = checkoutDetails.copy(
            paymentInfo = paymentInfo
        )

        saveCheckoutDetailsToLocalUseCase.saveCheckoutDetails(updatedCheckoutDetails)
        // Called only after both saves have returned.
        onContinue()
    }
}
