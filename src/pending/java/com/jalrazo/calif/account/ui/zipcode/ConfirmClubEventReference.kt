/*
 * Wraps a receiver object as a one-argument function that forwards each ConfirmClubEvent to its
 * onEvent; invoking it throws ClassCastException if the receiver is not a ConfirmClubViewModel.
 */
package com.jalrazo.calif.account.ui.zipcode

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [ConfirmClubViewModel.onEvent]. */
class ConfirmClubEventReference(obj: Any?) :
    FunctionReferenceImpl(
        1,
        obj,
        ConfirmClubViewModel::class.java,
        "onEvent",
        "onEvent(Lcom/jalrazo/calif/account/ui/zipcode/ConfirmClubEvent;)V",
        0,
    ),
    Function1<ConfirmClubEvent, Unit> {

    fun dispatchEvent(event: ConfirmClubEvent) {
        (receiver as ConfirmClubViewModel).onEvent(event)
    }

    override fun invoke(event: ConfirmClubEvent) {
        dispatchEvent(event)
    }
}
