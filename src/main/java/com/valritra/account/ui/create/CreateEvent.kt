/*
 * Events that the create screen sends to its handler. Most carry the field name, value or icon
 * state involved, while the submit and back events carry callbacks for the handler to invoke.
 */
package com.valritra.account.ui.create

import unnamed.PasswordIconState

sealed class CreateEvent {
  data object ViewStartEvent: CreateEvent()
  data class PasswordIconClickEvent(val iconState: PasswordIconState): CreateEvent()
  data class PasswordConfirmIconClickEvent(val iconState: PasswordIconState): CreateEvent()
  data class InputFieldUpdateEvent(val inputFieldName: String, val value: Any?): CreateEvent()
  data class InputFieldFocusLostEvent(val inputFieldName: String): CreateEvent()
  data class SubmitRequestEvent(val onLogin: (String, String, String) -> Unit): CreateEvent()
  data object CloseAlertEvent: CreateEvent()
  data class BackEvent(val onBack: () -> Unit): CreateEvent()
}
