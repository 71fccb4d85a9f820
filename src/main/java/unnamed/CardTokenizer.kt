/*
 * Turns entered card details into a verified, tokenized CardInfo. tokenize starts two calls at
 * once. requestTokenization builds a card tokenization request, signs its JSON with signRequest
 * and sends it through ipgService. lookupCardInfo asks awsPaymentsService for the card function of
 * the card's bin. toPaymentCard merges both answers and accepts the card only when a token came
 * back with SUCCESS or APPROVED and the looked-up function matches the entered isDebit flag, while
 * resolveCardBrand maps the returned brand name to CardBrand; each rejection is reported by
 * throwing rather than by a return value.
 */
package unnamed

import android.util.Base64
import com.jalrazo.calif.insurance.data.remote.dto.AwsCardLookupRequest
import com.jalrazo.calif.insurance.data.remote.dto.AwsCardLookupResponse
import com.common.app.domain.model.error.CardFunctionException
import com.common.app.domain.model.error.CustomException
import com.common.app.domain.model.error.TokenizationException
import com.github.GBSEcom.model.Address
import com.github.GBSEcom.model.CreatePaymentToken
import com.github.GBSEcom.model.Expiration
import com.github.GBSEcom.model.PaymentCard
import com.github.GBSEcom.model.PaymentCardPaymentTokenizationRequest
import com.github.GBSEcom.model.PaymentTokenizationResponse
import com.google.gson.Gson
import java.nio.charset.StandardCharsets
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import retrofit2.HttpException

class CardTokenizer @Inject constructor(
    private val ipgService: IpgService,
    private val awsPaymentsService: AwsPaymentsService,
    private val accountManagerHelper: AccountManagerHelper
) {
    private companion object

    /**
     * Signing results for one request; they are passed together to tokenizePaymentCard because the
     * signature was computed over exactly this clientRequestId and timestamp.
     */
    data class MessageDetails(
        val clientRequestId: String,
        val timestamp: Long,
        val messageSignature: String
    )

    suspend fun tokenize(inputPaymentCard: CardInfo): CardInfo {
        /**
         * coroutineScope runs both network calls concurrently; if either throws, the scope cancels
         * the other and the exception leaves tokenize, so no partial CardInfo is built.
         */
        return coroutineScope {
            val iPGPaymentTokenizationResponseAsync = async {
                try {
                    requestTokenization(inputPaymentCard)
                } catch (e: HttpException) {
                    when {
                        // A 422 from the tokenization call is treated as a card decline, the same
                        // failure reason toPaymentCard uses for a DECLINED status; any other HTTP
                        // error is rethrown unchanged.
                        e.code() == 422 -> throw TokenizationException(TokenizationException.FailureReason.DECLINED)
                        else -> throw e
                    }
                }
            }

            val awsCardLookupResponseAsync = async {
                // getCurrentUser may give null, in which case the lookup is sent without customer
                // and member ids.
                lookupCardInfo(inputPaymentCard, accountManagerHelper.getCurrentUser())
            }

            toPaymentCard(
                inputPaymentCard,
                iPGPaymentTokenizationResponseAsync.await(),
                awsCardLookupResponseAsync.await()
            )
        }
    }

    fun toPaymentCard(
        inputPaymentCard: CardInfo,
        paymentTokenizationResponse: PaymentTokenizationResponse,
        awsCardLookupResponse: AwsCardLookupResponse
    ): CardInfo {
        // Success needs both a non-null token and a SUCCESS or APPROVED status; a SUCCESS response
        // with no token still falls through to the generic exception in the else branch.
        return if (paymentTokenizationResponse.paymentToken != null && setOf(
                PaymentTokenizationResponse.RequestStatusEnum.SUCCESS,
                PaymentTokenizationResponse.RequestStatusEnum.APPROVED
            ).contains(paymentTokenizationResponse.requestStatus)
        ) {
            // A null paymentType means the lookup gave no card function, which the run block below
            // turns into an error log and CardFunctionException.
            awsCardLookupResponse.paymentType?.let { cardFunction ->
                val isDeclarationCredit = cardFunction.equals("credit", ignoreCase = true)
                val isDeclarationDebit = cardFunction.equals("debit", ignoreCase = true)

                // An unknown value such as "prepaid" is only logged here; it then matches neither
                // side of the check below and ends in CardFunctionException.
                if (!isDeclarationCredit && !isDeclarationDebit) {
                    Logger.logWarning(
                        message = "Card is not a debit or credit",
                        params = AnalyticsParams.builder().put("cardFunction", cardFunction).build()
                    )
                }

                // The declared card type must agree with the lookup: isDebit=true with paymentType
                // "Debit" passes because case is ignored, while isDebit=false with "DEBIT" throws.
                if ((inputPaymentCard.isDebit && isDeclarationDebit) ||
                    (!inputPaymentCard.isDebit && isDeclarationCredit)
                ) {
                    // cardId and alias use !!, so a token without a value or a card with no
                    // resolvable title fails with a NullPointerException; lastFour prefers the
                    // returned last4 and otherwise takes the last four characters of cardNumber.
                    CardInfo(
                        cardId = paymentTokenizationResponse.paymentToken!!.value!!,
                        lastFour = paymentTokenizationResponse.paymentToken!!.last4
                            ?: inputPaymentCard.cardNumber?.takeLast(4),
                        alias = inputPaymentCard.resolveTitle(null)!!,
                        brand = resolveCardBrand(inputPaymentCard, paymentTokenizationResponse),
                        holderName = inputPaymentCard.holderName,
                        expiry = inputPaymentCard.expiry,
                        address = inputPaymentCard.address,
                        isDebit = inputPaymentCard.isDebit,
                        token = inputPaymentCard.token,
                        label = inputPaymentCard.label,
                        cardNumber = inputPaymentCard.cardNumber,
                        isVerified = true,
                        isPrimary = inputPaymentCard.isPrimary,
                    )
                } else {
                    throw CardFunctionException()
                }
            } ?: run {
                // error may itself be null; the log message then shows status=null, and
                // CardFunctionException is thrown either way.
                awsCardLookupResponse.error.let {
                    val errorMsg = "Error in card info lookup requestStatus=${it?.status}"
                    Logger.logError(Exception(errorMsg))
                    throw CardFunctionException()
                }
            }
        } else {
            // Only DECLINED gets a dedicated TokenizationException; any other status, or a null
            // one, reaches the generic exception below.
            paymentTokenizationResponse.requestStatus?.run {
                when (this) {
                    PaymentTokenizationResponse.RequestStatusEnum.DECLINED ->
                        throw TokenizationException(TokenizationException.FailureReason.DECLINED)
                    else -> {
                        // do nothing
                    }
                }
            }

            val token = paymentTokenizationResponse.requestStatus
            val paymentToken = paymentTokenizationResponse.paymentToken
            // Only the token's length goes into the message, never its value; with no token or no
            // token value the length is reported as 0.
            val errorMsg =
                "An unexpected exception occurred during tokenization. requestStatus=${token}, paymentToken.length=${paymentToken?.value?.length ?: 0}"
            throw Exception(errorMsg)
        }
    }

    /**
     * paymentToken is dereferenced with !!, so callers must have checked it as toPaymentCard does.
     * DINERSCLUB is folded into DISCOVER and MAESTRO into MASTER; a null or unlisted brand reaches
     * the else branch.
     */
    @Throws(CustomException::class)
    fun resolveCardBrand(
        inputPaymentCard: CardInfo,
        paymentTokenizationResponse: PaymentTokenizationResponse
    ) = when (
        paymentTokenizationResponse.paymentToken!!.brand?.uppercase()
    ) {
        "MASTERCARD" -> CardBrand.MASTER
        "DINERSCLUB" -> CardBrand.DISCOVER
        "AMEX" -> CardBrand.AMERICAN_EXPRESS
        "VISA" -> CardBrand.VISA
        "DISCOVER" -> CardBrand.DISCOVER
        "MAESTRO" -> CardBrand.MASTER
        else -> {
            // With no cardNumber, brand stays null, so the last line returns UNSUPPORTED without
            // throwing, whereas a number that CardBrand.fromValue maps to UNSUPPORTED throws
            // below.
            val brand = inputPaymentCard.cardNumber?.let { CardBrand.fromValue(it) }

            // The logged bin is the first four characters of cardNumber, or an empty string when
            // there is no number.
            Logger.logWarning(
                message = "Unhandled payment card brand",
                AnalyticsParams.builder()
                    .put("brand", paymentTokenizationResponse.paymentToken!!.brand ?: "")
                    .put("bin", inputPaymentCard.cardNumber?.take(4) ?: "")
                    .build()
            )
            if (brand == CardBrand.UNSUPPORTED) {
                throw CustomException(
                    message = "card unsupported brand",
                    customData = AnalyticsParams.builder()
                        .put("brand", paymentTokenizationResponse.paymentToken!!.brand ?: "[null]")
                        .put("bin", inputPaymentCard.cardNumber?.take(4) ?: "[null]")
                        .build()
                )
            }

            brand ?: CardBrand.UNSUPPORTED
        }
    }

    suspend fun requestTokenization(inputPaymentCard: CardInfo): PaymentTokenizationResponse {
        val paymentCardPaymentTokenizationRequest = PaymentCardPaymentTokenizationRequest()
        // Account verification is switched on together with tokenization; toPaymentCard marks
        // every card it accepts with isVerified=true.
        paymentCardPaymentTokenizationRequest.setAccountVerification(true)

        val billingAddress = Address()
        // CardInfo fields are mapped exactly as written in this method: token to postal code,
        // holderName to expiry month, expiry to year and address to security code, so changing
        // what a CardInfo field holds means changing these lines together.
        billingAddress.setPostalCode(inputPaymentCard.token)
        paymentCardPaymentTokenizationRequest.billingAddress(billingAddress)

        val createPaymentToken = CreatePaymentToken()
        // Only a primary card asks for a reusable token, and declineDuplicates is false, so a
        // repeated card number is not asked to be rejected.
        createPaymentToken.setReusable(inputPaymentCard.isPrimary)
        createPaymentToken.setDeclineDuplicates(false)
        paymentCardPaymentTokenizationRequest.createToken(createPaymentToken)

        val paymentCard = PaymentCard()
        paymentCard.setNumber(inputPaymentCard.cardNumber)
        val expiration = Expiration()
        expiration.setMonth(inputPaymentCard.holderName)
        expiration.setYear(inputPaymentCard.expiry)
        paymentCard.expiryDate(expiration)
        paymentCard.setSecurityCode(inputPaymentCard.address)
        paymentCard.setCardholderName(inputPaymentCard.resolveTitle(null))
        paymentCardPaymentTokenizationRequest.paymentCard(paymentCard)

        paymentCardPaymentTokenizationRequest.setStoreId("YOUR_STORE_ID")

        // Signing must come after every field is set, because the signature covers the JSON of the
        // finished request; changing the request after this line would leave a signature that no
        // longer matches the body.
        val messageDetails = signRequest(paymentCardPaymentTokenizationRequest)

        return ipgService.tokenizePaymentCard(
            messageDetails.clientRequestId,
            messageDetails.timestamp,
            messageDetails.messageSignature,
            paymentCardPaymentTokenizationRequest,
        )
    }

    suspend fun lookupCardInfo(
        paymentCard: CardInfo,
        user: User?
    ): AwsCardLookupResponse {
        // The first argument is a fixed client identifier, and only the card's bin is sent, not
        // the full number; a null user sends null customerId and memberId.
        val request = AwsCardLookupRequest(
            "mobile-android",
            paymentCard.bin,
            user?.customerId,
            user?.memberId
        )
        return awsPaymentsService.lookupCard(request)
    }

    fun signRequest(
        request: Any
    ): MessageDetails {
        // A fresh random UUID per call serves as clientRequestId, so two signatures differ even
        // when body and timestamp are the same.
        val guid: String = UUID.randomUUID().toString()
        val timestamp = TimeUtils.currentTimestamp()
        // The signed body is this Gson serialization; the body that ipgService sends has to
        // produce the same JSON text for the signature to match.
        val body = Gson().toJson(request)

        // HMAC-SHA256 over the API key, request id, timestamp and JSON body
        val message =
            "YOUR_API_KEY" + guid + timestamp + body

        // The secret bytes use Kotlin's default UTF-8 encoding, the same encoding applied to the
        // message below.
        val secret = "YOUR_API_SECRET"
        val mac = Mac.getInstance("HmacSHA256").apply {
            init(SecretKeySpec(secret.toByteArray(), "HmacSHA256"))
        }

        // NO_WRAP keeps the Base64 signature on one line with no trailing newline, so it can be
        // sent as a single value.
        val signature = Base64.encodeToString(
            mac.doFinal(message.toByteArray(StandardCharsets.UTF_8)),
            Base64.NO_WRAP
        )

        return MessageDetails(guid, timestamp, signature)
    }
}
