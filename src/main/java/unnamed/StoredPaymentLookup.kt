package unnamed

/** Finds the payment methods a product already has on file. */
object StoredPaymentLookup {
    /** The product's saved cards and bank accounts. */
    fun primaryPayments(productDetails: ProductDetails): List<PaymentMethod>? {
        val methods = productDetails.paymentMethods ?: return null
        return methods.cards.orEmpty() + methods.eChecks.orEmpty()
    }

    /** The accounts last used to pay the product's bill. */
    fun fallbackPayments(productDetails: ProductDetails): List<PaymentMethod>? {
        val lastUsed = productDetails.paymentInfo.lastUsedAccount ?: return null
        return listOfNotNull(lastUsed.creditCard, lastUsed.eCheck)
    }
}
