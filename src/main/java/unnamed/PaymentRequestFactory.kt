/*
 * Turns a product's payment details and the user's checkout choices into one payment request: a
 * payment method DTO from card or e-check, order lines from a PaymentSplitter, and an optional ISO
 * payment date. createPaymentRequest is the only public entry; it and the private helpers throw
 * when the user, the payment method or a required field is missing.
 */
package unnamed

import com.jalrazo.calif.insurance.data.remote.dto.AwsSavedPaymentMethodDto
import com.jalrazo.calif.insurance.data.remote.dto.NewElectronicCheckDto
import com.jalrazo.calif.insurance.data.remote.dto.NewPaymentCardDto
import com.jalrazo.calif.insurance.data.remote.dto.SavedElectronicCheckDto
import com.common.app.data.remote.dto.payment.AbstractPaymentMethodDto
import com.common.app.data.remote.dto.payment.AwsPaymentDto
import com.common.app.data.remote.dto.payment.AwsPaymentRequestDto
import com.common.app.data.remote.dto.payment.AwsProcessProductPaymentDto

import java.text.SimpleDateFormat
import java.util.TimeZone

import javax.inject.Inject

/**
 * Factory building fully formed payment API requests
 */
class PaymentRequestFactory @Inject constructor(
    private val accountManagerHelper: AccountManagerHelper,
    private val paymentNetworkMapper: CardTypeMapper
) {
    private val dateFormat: SimpleDateFormat =
        SimpleDateFormat("MM/dd/yyyy HH.mm.ss", LocaleDefaults.usLocale).also {
            it.timeZone = TimeZone.getTimeZone("UTC")
        }

    /**
     * Builds the abstract payment method DTO, either as a new or existing card or e-check
     */
    private fun createPaymentMethodDto(
        checkoutDetails: CheckoutDetails
    ) : AbstractPaymentMethodDto {
        // Fetched before either branch, so a missing user aborts even a verified card payment that
        // does not use it.
        val user = accountManagerHelper.currentUser ?: throw Exception("user is null")
        // A card always wins: the return inside let leaves the function, so the e-check branch
        // below runs only when card is null.
        checkoutDetails.card?.let { paymentCard ->
            val paymentType = when (paymentCard.getType()) {
                PaymentMethod.AccountType.CREDIT_CARD -> "C"
                PaymentMethod.AccountType.DEBIT_CARD -> "D"
                // Cards are credit or debit only; an e-check account type on a card is rejected
                // rather than mapped.
                PaymentMethod.AccountType.ELECTRONIC_CHECK ->
                    throw Exception("Payment Card cannot be eCheck")
            }

            // Verified cards send full card data and keep only the last two characters of expiry,
            // so "12/27" becomes "27"; each !! field throws a NullPointerException when absent.
            return if (paymentCard.isVerified) {
                NewPaymentCardDto(
                    paymentType,
                    paymentCard.resolveTitle(null)!!,
                    paymentNetworkMapper.toName(paymentCard.brand),
                    paymentCard.lastFour,
                    paymentCard.expiry?.takeLast(2),
                    paymentCard.cardId!!,
                    paymentCard.displayNumber(),
                    paymentCard.token!!
                )
            }
            else {
                AwsSavedPaymentMethodDto(
                    paymentType,
                    paymentCard.resolveTitle(user)!!,
                    paymentCard.cardId!!,
                    paymentCard.lastFour!!
                )
            }
        } ?: run {
            val paymentMethod = checkoutDetails.eCheck ?: throw Exception("payment method is null")
            // New e-checks carry raw account and routing numbers; saved ones are referenced by
            // their payment key.
            return if (paymentMethod.isNewPaymentMethod) {
                NewElectronicCheckDto(
                    name = paymentMethod.nickname!!,
                    bankAccountNumber = paymentMethod.accountNumber!!,
                    routingNumber = paymentMethod.routingNumber!!
                )
            } else {
                SavedElectronicCheckDto(
                    name = paymentMethod.resolveNickname(user),
                    paymentMethodToken = paymentMethod.paymentKey!!
                )
            }
        }
    }

    private fun buildOrderLines(
        productDetails: ProductDetails,
        checkoutDetails: CheckoutDetails
    ) : List<AwsProcessProductPaymentDto> {
        // Feed every payment item of the product into the splitter
        val autoPayItem = productDetails.paymentInfo.autoPayDetails
        // Zero-amount lines are kept only for a new autopay enrollment; the remaining amount
        // starts at the checkout amount.
        var splitter = PaymentSplitter()
            .setProductCategory(productDetails.productCategory)
            .setRemainingAmount(checkoutDetails.paymentAmount)
            .setKeepZeroAmounts(autoPayItem?.isNewAutoPayEnrollment == true)
        // The result of addItem is reassigned, so each step continues from the returned splitter.
        for (item in productDetails.paymentInfo.paymentDueInfoList) {
            splitter = splitter.addItem(item)
        }
        return splitter.buildPayments()
    }

    /**
     * Passes the slash date through only when it parses in the America/Los_Angeles zone and is not
     * before the current date; empty, unparseable or past input all yield null, so the payment is
     * sent without a date.
     */
    private fun validatePaymentDate(input: String?): String? {
        if (input.isNullOrEmpty()) {
            return null
        }

        val date = DateUtils.parseSlashDate(input, "America/Los_Angeles")

        return if (date == null || date.before(DateUtils.currentDate())) {
            null
        } else {
            input
        }
    }

    private fun createPaymentDto(
        productDetails: ProductDetails,
        checkoutDetails: CheckoutDetails,
        user: User
    ) : AwsPaymentDto {
        // Verify the payment method and convert to api
        val paymentMethodDto = createPaymentMethodDto(checkoutDetails)
        // converting payment date to iso format to send to API
        val validatedDate = validatePaymentDate(checkoutDetails.paymentDate)
        // A date whose ISO conversion comes back null or empty is also dropped.
        val paymentDate = if(validatedDate.isNullOrEmpty()) null
        else DateUtils.slashToIsoDate(validatedDate).takeIf { it.isNullOrEmpty().not() }
        val orderLines = buildOrderLines(productDetails, checkoutDetails)
        val autoPayItem = productDetails.paymentInfo.autoPayDetails
        // The same new-enrollment check drives both this flag and the zero-amount rule in
        // buildOrderLines; the payer name is first and last name joined by one space.
        return AwsPaymentDto(
            autoPayItem?.isNewAutoPayEnrollment == true,
            user.clubCode,
            user.customerId,
            user.firstName + " " + user.lastName,
            paymentMethodDto,
            paymentDate = paymentDate,
            products = orderLines
        )
    }

    /**
     * Build the API payment arrangement request
     */
    fun createPaymentRequest(
        productDetails: ProductDetails,
        checkoutDetails: CheckoutDetails
    ) :AwsPaymentRequestDto  = createPaymentDto(
        productDetails = productDetails,
        checkoutDetails = checkoutDetails,
        user = accountManagerHelper.currentUser ?: throw Exception("user is null")
    ).let { paymentDto -> AwsPaymentRequestDto(paymentDto) }

    companion object
}
