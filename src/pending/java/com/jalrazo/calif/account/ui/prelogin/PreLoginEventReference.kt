/*
 * Wraps a PreLoginViewModel as a one-argument function that forwards each PreLoginEvent to its
 * onEvent, with metadata identifying that method.
 */
package com.jalrazo.calif.account.ui.prelogin

import kotlin.jvm.internal.FunctionReferenceImpl

internal class PreLoginEventReference(receiver: PreLoginViewModel) :
    FunctionReferenceImpl(
        1, receiver,
        PreLoginViewModel::class.java, "onEvent",
        "onEvent(Lcom/jalrazo/calif/account/ui/prelogin/PreLoginEvent;)V", 0
    ), (PreLoginEvent) -> Unit {
    override fun invoke(p0: PreLoginEvent) {
        (receiver as PreLoginViewModel).onEvent(p0)
    }
}
