/*
 * Sends a card or e-check payment method to the AWS payments service and returns that same method
 * when the service reports success. storePaymentMethod builds the request with buildStoreRequest,
 * calls the service and checks the reply with parseStoreResponse, passing any exception except
 * cancellation to handleStoreFailure. That handler runs a 400 error body through the same parser
 * so that known routing or account messages become InvalidElectronicCheckError; every other
 * failure is wrapped in StorePaymentMethodException.
 */
package unnamed

import com.jalrazo.calif.insurance.data.remote.dto.AwsPaymentCard
import com.jalrazo.calif.insurance.data.remote.dto.AwsPaymentDetails
import com.jalrazo.calif.insurance.data.remote.dto.AwsPaymentECheck
import com.jalrazo.calif.insurance.data.remote.dto.AwsStorePaymentMethodRequest
import com.jalrazo.calif.insurance.data.remote.dto.AwsStorePaymentMethodResponse
import com.jalrazo.calif.insurance.domain.model.error.InvalidElectronicCheckError
import com.jalrazo.calif.insurance.domain.model.error.InvalidElectronicCheckError.Reason.INVALID_ACCOUNT_NUMBER
import com.jalrazo.calif.insurance.domain.model.error.InvalidElectronicCheckError.Reason.INVALID_ROUTING_NUMBER
import com.jalrazo.calif.insurance.domain.model.error.StorePaymentMethodException
import com.google.gson.Gson
import java.util.concurrent.CancellationException
import javax.inject.Inject
import retrofit2.HttpException

/**
 * The service performs the network call, Gson decodes HTTP error bodies, and the mapper turns a
 * card brand into the network name sent in the request.
 */
class PaymentMethodStorer @Inject constructor(
    private val awsPaymentsService: AwsPaymentsService,
    private val gson: Gson,
    private val paymentNetworkMapper: CardTypeMapper,
) {

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun storePaymentMethod(
        paymentMethod: PaymentMethod,
        customerId: String,
        clubCode: String,
    ): PaymentMethod {
        return try {
            val request = buildStoreRequest(paymentMethod, customerId, clubCode)
            val storeResponse = awsPaymentsService.storePayment(request)
            parseStoreResponse(paymentMethod, storeResponse)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            handleStoreFailure(paymentMethod, e)
        }
    }

    /**
     * Never returns normally: it either throws from parseStoreResponse or throws
     * StorePaymentMethodException, even when a 400 body happens to report success.
     */
    fun handleStoreFailure(
        paymentMethod: PaymentMethod,
        throwable: Exception,
    ): PaymentMethod {
        // Only a 400 response has its error body parsed; other HTTP codes and non-HTTP exceptions
        // go straight to the generic exception, whose message is empty when the cause has none.
        if (throwable is HttpException && throwable.code() == HTTP_STATUS_BAD_REQUEST) {
            val errorBody = throwable.response()?.errorBody()?.string()
            if (errorBody != null) {
                // Only used to raise a more specific error; a parsed result is not returned
                gson.fromJson(errorBody, AwsStorePaymentMethodResponse::class.java)?.let {
                    parseStoreResponse(paymentMethod, it)
                }
            }
        }
        throw StorePaymentMethodException(throwable.message ?: "", throwable)
    }

    @Suppress("CyclomaticComplexMethod")
    fun buildStoreRequest(
        paymentMethod: PaymentMethod,
        customerId: String,
        clubCode: String,
    ): AwsStorePaymentMethodRequest {
        // Each field below comes from whichever cast matched; for a method that is neither type,
        // the title lookup throws through !!.
        val cardInfo = paymentMethod as? CardInfo
        val eCheckPaymentMethod = paymentMethod as? ECheckPaymentMethod

        val awsLabel = cardInfo?.label ?: eCheckPaymentMethod?.label
        val awsTitle = cardInfo?.resolveTitle(null) ?: eCheckPaymentMethod?.title!!
        // The type is chosen in order: e-check first, then debit only when isDebit is true, and
        // credit otherwise, which includes a card whose isDebit is null.
        val awsPaymentDetailType = when {
            paymentMethod is ECheckPaymentMethod -> "echeck"
            (cardInfo?.isDebit) == true -> "debit"
            else -> "credit"
        }
        val awsPaymentCard = cardInfo?.let {
            // A two-character expiry is added to 2000, so "27" gives "2027" and "07" gives "2007";
            // other lengths pass through unchanged, and a non-numeric pair throws
            // NumberFormatException.
            val expiry = if (it.expiry?.length == 2) {
                (SHORT_EXPIRY_YEAR_PREFIX + it.expiry!!.toInt()).toString()
            } else it.expiry
            AwsPaymentCard(
                it.bin,
                paymentNetworkMapper.toName(it.brand),
                it.cardId!!,
                it.lastFour,
                it.holderName,
                expiry,
                it.token,
            )
        }
        // An e-check needs both numbers; a null one throws here through !!, and storePaymentMethod
        // then wraps that in StorePaymentMethodException.
        val awsECheck = eCheckPaymentMethod?.let { AwsPaymentECheck(it.routingNumber!!, it.accountNumber!!) }
        val awsPaymentDetail = AwsPaymentDetails(
            awsTitle,
            awsPaymentDetailType,
            awsPaymentCard,
            awsECheck,
        )

        return AwsStorePaymentMethodRequest("mobile-android", clubCode, customerId, awsLabel, awsPaymentDetail)
    }

    /**
     * The status is compared ignoring case, so "Succeeded" also returns the input unchanged. Error
     * messages are matched as case-insensitive substrings with routing checked first, so a message
     * containing both ROUTING and INVALID ACCOUNT maps to the routing reason.
     */
    @Suppress("ThrowsCount")
    fun parseStoreResponse(
        paymentMethod: PaymentMethod,
        response: AwsStorePaymentMethodResponse,
    ): PaymentMethod = if (response.status.equals(SUCCEEDED, true)) {
        paymentMethod
    } else {
        // Maps known AWS error messages to the app's own errors
        when {
            response.error?.message?.contains(AWS_ERROR_MESSAGE_ROUTING_NUMBER, true) == true ->
                throw InvalidElectronicCheckError(INVALID_ROUTING_NUMBER)
            response.error?.message?.contains(AWS_ERROR_MESSAGE_ACCOUNT_NUMBER_AHDA, true) == true ||
                    response.error?.message?.contains(AWS_ERROR_MESSAGE_ACCOUNT_NUMBER_PV, true) == true ->
                throw InvalidElectronicCheckError(INVALID_ACCOUNT_NUMBER)
            else -> throw StorePaymentMethodException(
                "Failed to store payment method. " +
                        "status=${response.status}, " +
                        "errorCode=${response.error?.code}, " +
                        "errorMessage=${response.error?.message}",
            )
        }
    }

    companion object {
        /**
         * This is the base added to two-character expiry values in buildStoreRequest.
         */
        private const val SHORT_EXPIRY_YEAR_PREFIX = 2000
        private const val HTTP_STATUS_BAD_REQUEST = 400
        private const val SUCCEEDED = "succeeded"
        private const val AWS_ERROR_MESSAGE_ROUTING_NUMBER = "ROUTING"
        private const val AWS_ERROR_MESSAGE_ACCOUNT_NUMBER_AHDA = "INVALID ACCOUNT"
        private const val AWS_ERROR_MESSAGE_ACCOUNT_NUMBER_PV = "INVALID-ACCTNO"
    }
}
