package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Holds the last used account of each payment method type.
 */
@Parcelize
data class LastUsedAccount(
    val eCheck: ECheckPaymentMethod?,
    val creditCard: CardInfo?,
) : Parcelable
