/*
 * Converts payment methods between the remote DTO list, the domain types CardInfo and
 * ECheckPaymentMethod, and their Realm entities. Remote entries are split into cards and e-checks
 * by paymentType, and card brands go through the injected CardTypeMapper. The e-check pair copies
 * field by field in both directions. Cards store the brand as an enum name and read it back
 * through CardBrand.valueOf.
 */
package unnamed

import com.common.app.data.remote.dto.payment.AwsPaymentMethodDto
import com.jalrazo.calif.insurance.data.local.entity.RealmV2ECheck
import com.jalrazo.calif.insurance.data.local.entity.RealmV2PaymentCard
import javax.inject.Inject

class PaymentMethodMapper @Inject constructor(
    private val paymentNetworkMapper: CardTypeMapper
) {

    fun mapPaymentMethods(dto: List<AwsPaymentMethodDto>): PaymentMethods {
        // Every entry whose paymentType is not exactly "echeck", a null type included, becomes a
        // card. expiryDate must be non-null and contain a "/", or the !! or the index 1 lookup
        // throws and the whole mapping fails. For "08/27" the two parts are "08" and "27".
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
        // Only entries typed exactly "echeck" land here, so each DTO goes to exactly one of the
        // two lists, and input order is kept within each.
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

    /** The stored form of a card (the brand by enum name). */
    fun toRealmPaymentCard(card: CardInfo) = RealmV2PaymentCard().apply {
        cardId = card.cardId
        lastFour = card.lastFour
        alias = card.alias
        holderName = card.holderName
        expiry = card.expiry
        address = card.address
        isDebit = card.isDebit
        token = card.token
        label = card.label
        isVerified = card.isVerified
        isPrimary = card.isPrimary
        // A null brand stays null. toPaymentCard reads this back with CardBrand.valueOf, so a
        // stored name that matches no constant makes reading throw.
        brand = card.brand?.name
    }

    /** A stored card; the full card number is never stored, so it reads back as null. */
    fun toPaymentCard(realmCard: RealmV2PaymentCard) = CardInfo(
        cardId = realmCard.cardId,
        lastFour = realmCard.lastFour,
        alias = realmCard.alias,
        holderName = realmCard.holderName,
        expiry = realmCard.expiry,
        address = realmCard.address,
        isDebit = realmCard.isDebit,
        token = realmCard.token,
        label = realmCard.label,
        cardNumber = null,
        isVerified = realmCard.isVerified,
        isPrimary = realmCard.isPrimary,
        brand = realmCard.brand?.let { CardBrand.valueOf(it) }
    )

    /**
     * The domain id and digits are stored as accountKey and accountLastFour. toECheck reverses the
     * same nine-field mapping, so a round trip keeps every field.
     */
    fun toRealmECheck(eCheck: ECheckPaymentMethod) = RealmV2ECheck().apply {
        accountKey = eCheck.id
        accountLastFour = eCheck.digits
        bankName = eCheck.bankName
        routingNumber = eCheck.routingNumber
        accountHolderName = eCheck.accountHolderName
        nickName = eCheck.nickname
        accountNumber = eCheck.accountNumber
        isNewPaymentMethod = eCheck.isNewPaymentMethod
        shouldSavePaymentMethod = eCheck.shouldSavePaymentMethod
    }

    fun toECheck(realmECheck: RealmV2ECheck) = ECheckPaymentMethod(
        id = realmECheck.accountKey,
        digits = realmECheck.accountLastFour,
        bankName = realmECheck.bankName,
        routingNumber = realmECheck.routingNumber,
        accountHolderName = realmECheck.accountHolderName,
        nickname = realmECheck.nickName,
        accountNumber = realmECheck.accountNumber,
        isNewPaymentMethod = realmECheck.isNewPaymentMethod,
        shouldSavePaymentMethod = realmECheck.shouldSavePaymentMethod
    )

    companion object
}
