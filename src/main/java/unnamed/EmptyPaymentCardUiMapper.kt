package unnamed

import android.app.Application

/**
 * The payment method form's labels when the checkout carries no card: the member pays from a bank
 * account (CheckoutFlowFactory picks this mapper then). The counterpart of PaymentCardUiMapper.
 */
class EmptyPaymentCardUiMapper(
    private val application: Application,
) {
    fun buildCardInfo(): PaymentCardUiState {
        val bankAccount = application.getString(R.string.payment_bank_account)
        return PaymentCardUiState(
            false,
            true,
            application.getString(R.string.payment_bank_account_status_label),
            application.getString(R.string.payment_card_title, bankAccount.lowercase(LocaleDefaults.usLocale)),
            application.getString(R.string.payment_card_name_label, bankAccount),
            application.getString(R.string.payment_card_type_label, bankAccount),
            application.getString(R.string.payment_card_subtitle, bankAccount.lowercase(LocaleDefaults.usLocale)),
        )
    }
}
