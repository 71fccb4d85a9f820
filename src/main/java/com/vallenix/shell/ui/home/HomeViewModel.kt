package com.vallenix.shell.ui.home

import android.app.Application
import android.content.DialogInterface
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import unnamed.AccountManagerHelper
import unnamed.AnalyticsHelper
import unnamed.FeatureFlagManager
import unnamed.HomeCardsLoader
import unnamed.HomeCardsRepository
import unnamed.HomeScreenInformation
import unnamed.Measurement
import unnamed.PaymentCheckoutEvent
import unnamed.PaymentCheckoutEventSaver
import unnamed.ProductType
import unnamed.ScanResult2

/**
 * The home screen's state: the cards from the server (otherCardsState), the app's own cards
 * (homeCardsMutableState, from the club's content pages through cmsHomeCardsUseCase), the card
 * whose options are open (dismissedCardMutable) and the cards the member dismissed
 * (dismissedCardState, collected into dismissedCards).
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    val application: Application,
    val homeCardsUseCase: HomeCardsRepository,
    val cmsHomeCardsUseCase: HomeCardsLoader,
    val analyticsHelper: AnalyticsHelper,
    private val getFeatureFlagUseCase: FeatureFlagManager,
    val userSession: AccountManagerHelper, // the member whose token a content card's page gets
    private val paymentCheckoutEventSaver: PaymentCheckoutEventSaver,
) : ViewModel() {

    val otherCardsState = MutableStateFlow<ScanResult2<HomeScreenInformation>?>(null)
    val homeCardsMutableState = MutableStateFlow<ScanResult2<List<Measurement>>?>(null)
    val dismissedCardMutable = MutableStateFlow<Measurement?>(null)
    val dismissedCardState = MutableSharedFlow<Measurement?>()
    val rsoActiveCallState = MutableStateFlow(false)
    val useRedesignedHome: StateFlow<Boolean> = MutableStateFlow(getFeatureFlagUseCase.isFeatureEnabled("Home 3.0"))

    private val dismissed = MutableStateFlow<List<Measurement>>(emptyList())
    val dismissedCards: StateFlow<List<Measurement>> = dismissed
    val dismissedCardSnackbar = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            dismissedCardState.collect { card -> if (card != null) dismissed.value = dismissed.value + card }
        }
    }

    fun isDismissFeatureEnabled() = getFeatureFlagUseCase.isFeatureEnabled("Dismiss Homecard Prod")

    fun isGiveFeedbackEnabled() = getFeatureFlagUseCase.isFeatureEnabled("Give Feedback Prod")

    /**
     * Loads the home cards from the server into otherCardsState (a failure is kept as EmptyResult)
     * and the app's own content cards into homeCardsMutableState.
     */
    fun loadHomeCards() = viewModelScope.launch {
        launch { homeCardsFlowLambda(this@HomeViewModel) }
        otherCardsState.value = try {
            ScanResult2.SuccessResult(homeCardsUseCase.fetchHomeCards())
        } catch (ex: Exception) {
            ScanResult2.EmptyResult(ex)
        }
    }

    /** The dismiss dialog's positive button: the card is dismissed and its options close. */
    fun createDismissClickListener(card: Measurement) = DialogInterface.OnClickListener { _, _ ->
        viewModelScope.launch {
            EmitCardAndRefresh(this@HomeViewModel).emitAndRefresh(card)
            DismissCardEmitter(this@HomeViewModel).emitNull()
        }
    }

    /** The home's bill entry: the member's membership is saved as the checkout event the bill screen loads, then [openBill]. */
    fun openMembershipBill(openBill: () -> Unit) {
        viewModelScope.launch {
            paymentCheckoutEventSaver.saveEvent(PaymentCheckoutEvent(userSession.currentUser().memberNumber, ProductType.MEMBERSHIP, null, null, null, null))
            openBill()
        }
    }

    fun showDismissedCardSnackbar() {
        dismissedCardSnackbar.value = true
    }
}
