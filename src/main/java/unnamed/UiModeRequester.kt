package unnamed

/**
 * Sends each UI mode change to the drive detector's events (see [UiModeTracker]).
 */
interface UiModeRequester {
    suspend fun trackUiModes()
}
