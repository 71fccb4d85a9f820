/*
 * Models the three inputs that DeleteProfileViewModel.onEvent handles: a loading flag, a delete
 * request carrying its host activity, and an acknowledgement check state.
 */
package com.jalrazo.calif.account.ui.delete

import unnamed.HostActivity

sealed class DeleteProfileEvent {

    data class DeleteAnimationEvent(
        val isActive: Boolean
    ) : DeleteProfileEvent()

    data class DeleteEvent(
        val appCompatActivity: HostActivity
    ) : DeleteProfileEvent()

    data class CheckAcknowledgementEvent(
        val isChecked: Boolean
    ) : DeleteProfileEvent()
}
