/*
 * Forwards a UBI activation event straight to its navigate-to-welcome callback.
 */
package com.vallenix.shell.ui.home

suspend fun callbackLambda(event: HomeEvent.UbiActivationEvent) {
    event.onNavigateToUbiWelcome()
}
