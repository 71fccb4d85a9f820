package com.dratetec.mobilesdk.core.internal

internal object TrueMotionCoreHolder {
    private var component: AppComponent? = null

    /**
     * Sets component.
     * @param component The component.
     */
    fun setComponent(component: AppComponent) { this.component = component }

    /**
     * Returns the SDK configuration of the initialized component.
     */
    @JvmStatic
    val sdkConfiguration: SessionStateHolder get() = requireComponent().sdkConfigLoader
    /**
     * Returns the session controller of the initialized component.
     */
    @JvmStatic
    val sessionController: SessionController get() = requireComponent().tokenStore

    /**
     * Throws IllegalStateException if read before setComponent. Both getters resolve through here
     * on every access, so a replaced component is picked up.
     */
    private fun requireComponent(): AppComponent = component
        ?: error("TrueMotionCore is not initialized.")
}
