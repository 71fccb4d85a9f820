/*
 * These are the UI events a zip-code screen sends to its view model, each carrying input data or
 * callbacks for navigation outcomes.
 */
package com.jalrazo.calif.account.ui.zipcode

import unnamed.Club
import unnamed.HostActivity

sealed class ZipCodeEvent {

    data class InputFieldFocusLostEvent(val inputFieldName: String) : ZipCodeEvent()

    data class InputFieldUpdateEvent(val inputFieldName: String, val value: Any?) : ZipCodeEvent()

    data class BackEvent(val onBack: () -> Unit) : ZipCodeEvent()

    /**
     * The lookup result picks one callback: a single club passes the zip code and club, while the
     * others receive a String.
     */
    data class LookupClubCodeEvent(
        val onSingleClub: (zipCode: String, club: Club) -> Unit,
        val onMultipleClubs: (String) -> Unit,
        val onNationalAppDownload: (String) -> Unit,
    ) : ZipCodeEvent()

    data class RsoEvent(val appCompatActivity: HostActivity) : ZipCodeEvent()

    data object ViewStartEvent : ZipCodeEvent()
}
