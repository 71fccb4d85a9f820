package unnamed

// The given settings are not retained; getSettings always yields null.
class ClientOptions(
    settings: Settings? = null,
    private var enabled: Boolean = false
) {
    fun getSettings(): Settings? {
        return null
    }

    fun setSettings(settings: Settings?) {
    }

    /**
     * Enabled is fixed at construction; nothing in this class changes it.
     */
    fun isEnabled () = enabled
}
