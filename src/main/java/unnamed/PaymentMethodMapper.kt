package unnamed

import com.common.app.data.remote.dto.payment.AwsPaymentMethodDto
import javax.inject.Inject

class PaymentMethodMapper @Inject constructor(
    private val paymentNetworkMapper: CardTypeMapper
) {

    fun mapPaymentMethods(dto: List<AwsPaymentMethodDto>): PaymentMethods {
        // Every type except "echeck", including unknown ones, becomes a card. A null expiryDate
        // throws. The date is split on "/", so "12/27" gives month "12" and year "27", and a value
        // with no slash throws.
        val cards = dto.filterNot { it.paymentType == "echeck" }.map { rawCard ->
            val expiration = rawCard.expiryDate!!.split("/")
            CardInfo(
                cardId = rawCard.id,
                lastFour = rawCard.last4,
                null,
                holderName = expiration[0],
                expiry = expiration[1],
                null,
                isDebit = rawCard.paymentType == "debit",
                null,
                label = rawCard.nickname,
                null,
                false,
                false,
                brand = paymentNetworkMapper.fromName(rawCard.brand)
            )
        }
        // Together with the filter above, this puts each entry in exactly one list. An empty input
        // gives two empty lists.
        val ecs = dto.filter { it.paymentType == "echeck" }.map { rawEC ->
            ECheckPaymentMethod(
                id = rawEC.id,
                digits = rawEC.last4,
                null,
                routingNumber = rawEC.routingNumber,
                null,
                nickname = rawEC.nickname,
                null,
                false,
                false
            )
        }
        return PaymentMethods(
            cards = cards,
            eChecks = ecs
        )
    }

    companion object
}
