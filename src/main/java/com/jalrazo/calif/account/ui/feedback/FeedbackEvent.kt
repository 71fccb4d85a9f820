/*
 * Defines the events the feedback logic reacts to: screen start, a submission carrying result
 * callbacks, and a form field change with its new value.
 */
package com.jalrazo.calif.account.ui.feedback

import unnamed.ContactMeModel

sealed class FeedbackEvent {
    data object ViewStartEvent : FeedbackEvent()
    
    data class SubmitFeedbackEvent(
        val contactMeModel: ContactMeModel?,
        val onContactMe: () -> Unit,
        val onFeedbackSent: (contactMeModel: ContactMeModel?) -> Unit,
        val onFeedbackError: () -> Unit
    ) : FeedbackEvent()
    
    data class InputFieldUpdateEvent(
        val inputFieldName: String,
        val value: Any?
    ) : FeedbackEvent()
}
