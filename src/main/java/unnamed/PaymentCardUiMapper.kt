/*
 * Builds localized payment card texts from string resources and gathers them into a
 * PaymentCardUiState. Each label inserts the shared payment_card string into its own template, and
 * buildCardInfo calls every builder with the injected Application as context.
 */
package unnamed

import android.app.Application
import android.content.Context

class PaymentCardUiMapper (
    private val paymentCard: CardInfo,
    private val application: Application,
) {
    fun buildTitle(context: Context): String = context.getString(
        R.string.payment_card_title,
        context.getString(R.string.payment_card)
    )

    fun buildSubtitle(context: Context): String {
        return context.getString(
            R.string.payment_card_subtitle,
            context.getString(R.string.payment_card)
        )
    }

    fun buildNameLabel(context: Context): String {
        return context.getString(
            R.string.payment_card_name_label, context.getString(R.string.payment_card).replaceFirstChar {
                // Uppercases only the first character, using US locale rules, when it is
                // lowercase. The rest of the text is left as is.
                if (it.isLowerCase()) it.titlecase(LocaleDefaults.usLocale) else it.toString()
            }
        )
    }

    fun buildTypeLabel(context: Context): String {
        return context.getString(
            R.string.payment_card_type_label,
            context.getString(R.string.payment_card).replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(LocaleDefaults.usLocale) else it.toString()
            }
        )
    }

    fun buildStatusLabel(context: Context): String {
        return context.getString(
            R.string.payment_card_status_label,
            context.getString(
                if (paymentCard.isDebit) R.string.payment_card_debit else R.string.payment_card_credit
            ).lowercase(LocaleDefaults.usLocale)
        )
    }

    /**
     * All arguments are positional, so their order must match PaymentCardUiState's constructor.
     */
    fun buildCardInfo() = PaymentCardUiState(
        true,
        false,
        buildStatusLabel(application),
        buildTitle(application),
        buildNameLabel(application),
        buildTypeLabel(application),
        buildSubtitle(application)
    )
}
