package unnamed

import android.os.Bundle

/**
 * Sealed, so when over it can be exhaustive.
 */
sealed class ViewEvent {
    data object ViewResumeEvent : ViewEvent()

    /** A result a view model hands its screen, with the values the screen reads in [arguments]. */
    data class Result(val arguments: Bundle?) : ViewEvent()
}
