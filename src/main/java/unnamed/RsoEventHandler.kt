package unnamed

/**
 * The roadside request a screen's roadside button starts (the travel landing's), in the way the
 * club offers it (a call, the chatbot or the online request form).
 */
suspend fun CardAction.handleEvent(activity: HostActivity) = handleEvent(activity, true)
