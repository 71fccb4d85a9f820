package unnamed

/**
 * Sealed, so when over it can be exhaustive; ViewResumeEvent is its only case.
 */
sealed class ViewEvent {
    data object ViewResumeEvent : ViewEvent()
}
