/*
 * Adapts a HomeViewModel into a plain function that forwards each HomeEvent to its onEvent.
 */
package com.vallenix.shell.ui.home

class HomeEventForwarder(private val viewModel: HomeViewModel) : (HomeEvent) -> Unit {
    override fun invoke(event: HomeEvent) {
        viewModel.onEvent(event)
    }
}
