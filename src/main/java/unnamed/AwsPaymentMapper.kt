/*
 * Turns a product-payment answer, with a product-number suffix, the available promos and the
 * product type, into a Payment. map builds due info for the product and for any alternate product
 * through toDueInfo. It totals the payments in transit and derives the enablement flags from the
 * DTO's allow fields. The injected CardTypeMapper turns the card-type names of autopay and of the
 * deny lists into card types.
 */
package unnamed

import com.common.app.data.remote.dto.payment.AwsPaymentDueInfoDto
import com.common.app.data.remote.dto.payment.AwsProductPaymentDto
import java.time.LocalDate
import javax.inject.Inject

/** Turns the product-payment service's answer into the app's [Payment]. */
class AwsPaymentMapper @Inject constructor(
    private val cardTypeMapper: CardTypeMapper,
) {
    /**
     * A missing paymentDueInfo marks the payment state unknown and sets allowPayment false. Promos
     * are kept only for MEMBERSHIP products.
     */
    fun map(
        dto: AwsProductPaymentDto,
        productNumberSuffix: String?,
        availablePromosOrDiscounts: List<PromoDiscount>,
        productType: ProductType,
    ): Payment {
        // A null suffix adds nothing, so "12345" with null gives "12345". The alternate product
        // keeps its own number without the suffix.
        val productNumber = dto.productNumber + productNumberSuffix.orEmpty()
        // The main due info is both paymentDueSummary and the first entry of paymentDueInfoList,
        // and the alternate's is second. listOfNotNull drops either one when it is missing.
        val dueSummary = dto.paymentDueInfo?.let { toDueInfo(it, productNumber, dto.sourceSystem) }
        val alternateDue = dto.alternateProduct?.let { alternate ->
            alternate.paymentDueInfo?.let { toDueInfo(it, alternate.productNumber, alternate.sourceSystem) }
        }
        // An empty list gives a null paymentInTransit. Otherwise the amounts are summed, so 40.0
        // and 10.0 give 50.0, together with the greatest non-null date, or null when none has a
        // date.
        val inTransit = dto.pendingPayments?.paymentsInTransit.orEmpty()
        // Autopay counts as enrolled exactly when these details exist. The account type matches an
        // enum name ignoring case, and an unmatched name gives null.
        val autoPay = dto.autoPayDetails
        // Payments are enabled when any one of credit card, debit card or eCheck is allowed.
        return Payment(
            productNumber = productNumber,
            isPaymentStateUnknown = dto.paymentDueInfo == null,
            paymentDueInfoList = listOfNotNull(dueSummary, alternateDue),
            paymentInTransit = inTransit.takeIf { it.isNotEmpty() }
                ?.let { payments -> PaymentAmountInfo(payments.sumOf { it.amount }, payments.mapNotNull { it.date }.maxOrNull()) },
            scheduledPayment = dto.scheduledPayment?.let { ScheduledPayment(it.amount, it.paymentDate) },
            autoPayDetails = AutoPayDetails(
                accountLastFour = autoPay?.accountLastFour,
                cardType = autoPay?.cardType?.let { cardTypeMapper.fromName(it) },
                cardExpirationDate = autoPay?.cardExpirationDate,
                isEnrolledInAutoPay = autoPay != null,
                accountType = autoPay?.autoPayAccountType?.let { type ->
                    PaymentMethod.AccountType.entries.firstOrNull { it.name.equals(type, ignoreCase = true) }
                },
                isNewAutoPayEnrollment = false,
            ),
            isPaymentsEnabled = dto.allowCreditCard || dto.allowDebitCard || dto.allowECheck,
            lastPayment = dto.lastPayment?.let { LastPayment(it.paymentDate, it.amount) },
            allowCreditCard = dto.allowCreditCard,
            allowDebitCard = dto.allowDebitCard,
            allowECheck = dto.allowECheck,
            allowScheduledPayment = dto.allowScheduledPayment,
            allowAutoPaySetup = dto.allowAutoPaySetup,
            lastUsedAccount = null,
            denyOneTimePayTypes = dto.denyOneTimePayTypes.orEmpty().map { cardTypeMapper.fromName(it) }.toSet(),
            denyAutoPayTypes = dto.denyAutoPayTypes.orEmpty().map { cardTypeMapper.fromName(it) }.toSet(),
            paymentDueSummary = dueSummary,
            availablePromosOrDiscounts = if (productType == ProductType.MEMBERSHIP) availablePromosOrDiscounts else emptyList(),
            allowPayment = dto.paymentDueInfo != null,
        )
    }

    /**
     * A due date counts as past due only when the balance is above zero, so a 0.0 balance with an
     * old due date is not past due.
     */
    private fun toDueInfo(dto: AwsPaymentDueInfoDto, productNumber: String, sourceSystem: String?) = PaymentDueInfo(
        minimumDue = dto.minimumDue,
        balanceAmount = dto.balanceAmount,
        dueDate = dto.dueDate,
        isPastDue = dto.balanceAmount > 0.0 && isBeforeToday(dto.dueDate),
        productNumber = productNumber,
        sourceSystem = sourceSystem,
    )

    /** The service's due dates are ISO dates (yyyy-MM-dd); one that doesn't parse is not past. */
    private fun isBeforeToday(dueDate: String?): Boolean =
        dueDate?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() }?.isBefore(LocalDate.now()) == true
}
