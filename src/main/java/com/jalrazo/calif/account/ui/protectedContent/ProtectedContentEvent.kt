/*
 * Defines the closed set of user and lifecycle events for the protected-content prompt. Each event
 * carries the field data or callbacks its receiver needs, and completion or navigation is reported
 * back through those lambdas.
 */
package com.jalrazo.calif.account.ui.protectedContent

import unnamed.HostActivity
import unnamed.PasswordIconState

sealed class ProtectedContentEvent {

    data class TryLogInEvent(
        val onSuccess: () -> Unit,
    ) : ProtectedContentEvent()

    data class ViewStartEvent(
        val onSuccess: () -> Unit,
        val onClearFocus: () -> Unit,
        val appCompatActivity: HostActivity
    ) : ProtectedContentEvent()

    /**
     * value is typed Any? so one event type can carry any field's new content, keyed by
     * inputFieldName.
     */
    data class InputFieldUpdateEvent(
        val inputFieldName: String,
        val value: Any?
    ) : ProtectedContentEvent()

    data class InputFieldFocusLostEvent(
        val inputFieldName: String
    ) : ProtectedContentEvent()

    data class PasswordIconClickEvent(
        val iconState: PasswordIconState,
        val onSuccess: () -> Unit,
        val appCompatActivity: HostActivity
    ) : ProtectedContentEvent()

    data class BackEvent(val onBack: () -> Unit) : ProtectedContentEvent()

}
