package unnamed

/** Told when a logout has finished; each caller overrides the step it reacts to. */
interface LoginCallback {
    fun onLoggedOut() {}

    fun onLogout() {}

    fun onComplete() {}
}
