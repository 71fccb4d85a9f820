/*
 * Models feedback UI events: start, card scan, submit, and field update or focus loss, each naming
 * the field by string or carrying a callback to run.
 */
package com.jalrazo.calif.account.ui.feedback

import unnamed.ContactMeModel

sealed class FeedbackUiEvent {
    data object ViewStartEvent : FeedbackUiEvent()
    
    data class ScanCardEvent(
        val onMembershipCardScan: () -> Unit
    ) : FeedbackUiEvent()
    
    data class SubmitEvent(
        val onSubmit: (ContactMeModel) -> Unit
    ) : FeedbackUiEvent()
    
    data class InputFieldUpdateEvent(
        val inputFieldName: String,
        val value: Any?
    ) : FeedbackUiEvent()
    
    data class InputFieldFocusLostEvent(
        val inputFieldName: String
    ) : FeedbackUiEvent()
}
