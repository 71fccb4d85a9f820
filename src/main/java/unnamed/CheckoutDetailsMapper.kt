/*
 * Converts a checkout in both directions between its domain model and its Realm entity.
 * PaymentMethodMapper handles the card and the bank account, and private helpers handle the
 * payment result and its two error lists. toRealm and map mirror each other field by field, so a
 * field added in one direction needs its twin in the other or it is lost on a round trip.
 */
package unnamed

import com.jalrazo.calif.insurance.data.local.entity.RealmV2CheckoutDetails
import com.jalrazo.calif.insurance.data.local.entity.RealmV2PaymentResult
import com.jalrazo.calif.insurance.data.local.entity.RealmV2ProcessPaymentError
import io.realm.kotlin.ext.toRealmList
import javax.inject.Inject

/**
 * Converts the checkout between its domain form (CheckoutDetails) and its stored form
 * (RealmV2CheckoutDetails), for CheckoutEventStore and CheckoutDetailsRepository. Only the fields
 * both forms hold travel: amount, date, option, card, bank account, the payment result and the
 * analytics tags (offering as flow2Tag, title as ctaTag, error type as errorTag, payment
 * options, which pay bill sets as the payment type, as paymentOptionsTag).
 */
class CheckoutDetailsMapper @Inject constructor(
    private val paymentMethodMapper: PaymentMethodMapper
) {

    fun toRealm(checkoutDetails: CheckoutDetails) = RealmV2CheckoutDetails().apply {
        // A null offering is stored as an empty string, and map turns an empty flow2Tag back into
        // null, so both "" and null read back as null.
        flow2Tag = checkoutDetails.offering.orEmpty()
        ctaTag = checkoutDetails.title
        errorTag = checkoutDetails.errorType
        // paymentOptions is stored when set, otherwise paymentType. For example, paymentOptions
        // null and paymentType "X" stores "X", which map then returns as paymentOptions.
        paymentOptionsTag = checkoutDetails.paymentOptions ?: checkoutDetails.paymentType
        paymentDate = checkoutDetails.paymentDate
        paymentAmount = checkoutDetails.paymentAmount
        paymentCard = checkoutDetails.card?.let { paymentMethodMapper.toRealmPaymentCard(it) }
        eCheck = checkoutDetails.eCheck?.let { paymentMethodMapper.toRealmECheck(it) }
        // Stored by enum name; map reads it back with PaymentOption.valueOf, which throws if the
        // stored name matches no constant.
        paymentOption = checkoutDetails.paymentOption?.name
        processPaymentResponse = checkoutDetails.paymentInfo?.let { toRealmResult(it) }
    }

    fun map(realmCheckoutDetails: RealmV2CheckoutDetails) = CheckoutDetails(
        paymentAmount = realmCheckoutDetails.paymentAmount,
        paymentOption = realmCheckoutDetails.paymentOption?.let { PaymentOption.valueOf(it) },
        paymentDate = realmCheckoutDetails.paymentDate,
        card = realmCheckoutDetails.paymentCard?.let { paymentMethodMapper.toPaymentCard(it) },
        eCheck = realmCheckoutDetails.eCheck?.let { paymentMethodMapper.toECheck(it) },
        paymentInfo = realmCheckoutDetails.processPaymentResponse?.let { toResult(it) },
        title = realmCheckoutDetails.ctaTag,
        offering = realmCheckoutDetails.flow2Tag.ifEmpty { null },
        paymentOptions = realmCheckoutDetails.paymentOptionsTag,
        errorType = realmCheckoutDetails.errorTag,
    )

    private fun toRealmResult(result: CheckoutPaymentInfo) = RealmV2PaymentResult().apply {
        // Stored by name; toResult reads a missing status as PaymentStatus.None.
        status = result.status.name
        confirmationNumber = result.confirmationNumber
        // A null error list is stored as an empty Realm list, so toResult gives back an empty list
        // rather than null; the same holds for autoEnrollmentError.
        makePaymentError = result.makePaymentError.orEmpty().map { toRealmError(it) }.toRealmList()
        isAutoPayEnrollmentSuccessful = result.isAutoPayEnrollmentSuccessful
        requestedAmount = result.requestedAmount
        successAmount = result.successAmount
        autoEnrollmentError = result.autoEnrollmentError.orEmpty().map { toRealmError(it) }.toRealmList()
        emailAddress = result.emailAddress
        isEmailSent = result.isEmailSent
        deletedPaymentMethod = result.deletedPaymentMethod
    }

    /**
     * Reverses toRealmResult; the two error lists come back non-null, possibly empty.
     */
    private fun toResult(result: RealmV2PaymentResult) = CheckoutPaymentInfo(
        status = result.status?.let { PaymentStatus.valueOf(it) } ?: PaymentStatus.None,
        confirmationNumber = result.confirmationNumber,
        makePaymentError = result.makePaymentError.map { toError(it) },
        isAutoPayEnrollmentSuccessful = result.isAutoPayEnrollmentSuccessful,
        requestedAmount = result.requestedAmount,
        successAmount = result.successAmount,
        autoEnrollmentError = result.autoEnrollmentError.map { toError(it) },
        emailAddress = result.emailAddress,
        isEmailSent = result.isEmailSent,
        deletedPaymentMethod = result.deletedPaymentMethod,
    )

    /**
     * Copies the four error fields one to one; toError below reverses it.
     */
    private fun toRealmError(error: ProcessPaymentError) = RealmV2ProcessPaymentError().apply {
        productNumber = error.productNumber
        isHardError = error.isHardError
        errorMessage = error.errorMessage
        fieldName = error.fieldName
    }

    private fun toError(error: RealmV2ProcessPaymentError) = ProcessPaymentError(
        productNumber = error.productNumber,
        isHardError = error.isHardError,
        errorMessage = error.errorMessage,
        fieldName = error.fieldName,
    )
}
