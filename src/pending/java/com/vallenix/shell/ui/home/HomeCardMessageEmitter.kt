/*
 * Turns each membership-card result into a greeting string for a downstream collector. A success
 * picks a random greeting resource, formats it with a name and saves it in the view model. Any
 * other result saves nothing.
 */
package com.vallenix.shell.ui.home

import java.util.Random

import unnamed.FlowCollector2
import unnamed.MembershipCard
import unnamed.Result2

class HomeCardMessageEmitter(
    private val collector: FlowCollector2<String>,
    private val model: HomeViewModel
) : FlowCollector2<Result2<MembershipCard>> {

    override suspend fun emit(value: Result2<MembershipCard>) {
        if (value is Result2.Success) {
            val context = model.application
            val greetingId = model.greetings[Random().nextInt(model.greetings.size)]
            // First word of the card title, falling back to the current user's display name
            val greetingName = value.value.title
                ?.let { s: String ->
                    s.substringBefore(' ')
                }
                ?.let { s: String ->
                    s.takeIf { it.isNotEmpty() }
                } ?: model.sessionManager.currentUser()?.displayName()
            model.saveGreeting(context.getString(greetingId, greetingName))
        }

        // This runs for every result, so a failure re-emits whatever greeting the view model
        // already holds.
        collector.emit(model.greeting)
    }
}
