package unnamed

/**
 * Enables and disables the app's manifest components.
 */
interface ComponentSwitch {
    fun setLibraryComponentsEnabled(libraryPackageName: String, isEnabled: Boolean, exceptions: List<Class<*>>)

    fun setComponentEnabled(component: String, isEnabled: Boolean)
}
