/*
 * Logs, then emits null into the view model's dismissed-card flow.
 */
package com.vallenix.shell.ui.home

import unnamed.Logger

class DismissCardEmitter(
    private val model: HomeViewModel
) {

    suspend fun emitNull() {
        Logger.log("dismissedHomeCardMutable emit null")
        model.dismissedCardMutable.emit(null)
    }
}
