package com.jalrazo.calif.account.ui.zipcode

/**
 * Events sent from the national-app screen to [NationalAppViewModel]. Each navigation callback
 * travels inside its event, so the view model tracks the tap before running it.
 */
sealed class NationalAppEvent {
    data object ShownEvent : NationalAppEvent()
    data class BackEvent(val onBack: () -> Unit) : NationalAppEvent()
    data class EditZipCodeEvent(val onEdit: () -> Unit) : NationalAppEvent()
    data class DownloadAppEvent(val onDownload: () -> Unit) : NationalAppEvent()
    data class RoadsideAssistanceEvent(val onCall: () -> Unit) : NationalAppEvent()
}
