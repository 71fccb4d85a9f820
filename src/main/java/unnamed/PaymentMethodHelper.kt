package unnamed

/**
 * The pay-bill form's view of a product's payment methods (written from its caller, the pay-bill
 * view model): the stored cards and bank accounts, and whether a method the member just entered
 * is one of them.
 */
object PaymentMethodHelper {
    fun getCards(productDetails: ProductDetails): List<CardInfo>? = productDetails.paymentMethods?.cards

    fun getECheckAccounts(productDetails: ProductDetails): List<ECheckPaymentMethod>? = productDetails.paymentMethods?.eChecks

    /** A card is stored when a stored card has its brand, last four digits and expiry. */
    fun isNewCard(card: CardInfo, productDetails: ProductDetails): Boolean =
        getCards(productDetails).orEmpty().none { it.brand == card.brand && it.lastFour == card.lastFour && it.expiry == card.expiry }

    /** A bank account is stored when a stored account has its routing number and last digits. */
    fun isNewECheck(eCheck: ECheckPaymentMethod, productDetails: ProductDetails): Boolean =
        getECheckAccounts(productDetails).orEmpty().none { it.routingNumber == eCheck.routingNumber && it.displayNumber() == eCheck.displayNumber() }
}
