package unnamed

/**
 * A stored or entered way to pay: a card ([CardInfo]) or a bank account ([ECheckPaymentMethod]).
 */
abstract class PaymentMethod {
    abstract var isVerified: Boolean
    abstract var isPrimary: Boolean

    abstract fun getType(): AccountType

    abstract fun displayNumber(): String

    enum class AccountType { CREDIT_CARD, DEBIT_CARD, ELECTRONIC_CHECK }

    enum class Type { CREDIT_CARD, DEBIT_CARD, ELECTRONIC_CHECK }
}
