/*
 * Turns checkout details into the payment card UI state, picking a mapper by whether the details
 * carry a card.
 */
package unnamed

import android.app.Application
import javax.inject.Inject

class CheckoutFlowFactory @Inject constructor(private val application: Application) {

  fun create(checkoutDetails: CheckoutDetails): PaymentCardUiState {
    val cardInfo = checkoutDetails.card
    // A null card goes to the empty mapper, so a state is always returned.
    return when {
      cardInfo != null -> PaymentCardUiMapper(cardInfo, application).buildCardInfo()
      else -> EmptyPaymentCardUiMapper(application).buildCardInfo()
    }
  }

}
