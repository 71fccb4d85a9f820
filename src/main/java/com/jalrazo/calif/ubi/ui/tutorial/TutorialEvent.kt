package com.jalrazo.calif.ubi.ui.tutorial

/** What the tutorial pager tells its view model. */
sealed class TutorialEvent {
    /** The pager became visible. */
    data object ViewStartEvent : TutorialEvent()

    /** The user moved to [page]. */
    data class PageChangedEvent(val page: Int) : TutorialEvent()

    /** A button whose [action] the view model runs (done, skip). */
    data class CallbackEvent(val action: () -> Unit) : TutorialEvent()
}
