package com.jalrazo.calif.account.ui.prelogin

import unnamed.Club
import unnamed.HostActivity
import unnamed.NavigationRequest

/**
 * Events sent from the pre-login screen to [PreLoginViewModel]. Each navigation callback travels
 * inside its event, so the view model tracks the tap and builds the request before running it.
 */
sealed class PreLoginEvent {
    data class ZipCodeSubmitted(val zipCode: String, val club: Club) : PreLoginEvent()
    data class RetryAction(val retryFunction: () -> Unit) : PreLoginEvent()
    data class JoinNow(val openJoinNowFlow: (NavigationRequest) -> Unit) : PreLoginEvent()
    data class EditZipCode(val editZipCode: () -> Unit) : PreLoginEvent()
    data class RoadsideAssistance(val roadsideActivity: HostActivity) : PreLoginEvent()
    data class ContactUsFeedback(val openWebViewFunction: () -> Unit) : PreLoginEvent()
    data class ClubSettingsRequest(val openClubSettings: (String, String) -> Unit) : PreLoginEvent()
    data class CreateAccount(
        val openNativeCreateAccountFlow: (String, Club) -> Unit,
        val openWebViewFunction: (NavigationRequest) -> Unit,
    ) : PreLoginEvent()
    data class MembershipPwol(val openMembershipPwolFunction: (NavigationRequest) -> Unit) : PreLoginEvent()
    data class InsurancePwol(val openInsurancePwolFunction: (NavigationRequest) -> Unit) : PreLoginEvent()
    data class InsuranceQuote(val openAutoInsuranceFunction: (NavigationRequest) -> Unit) : PreLoginEvent()
}
