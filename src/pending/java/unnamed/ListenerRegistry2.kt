package unnamed

class ListenerRegistry2 {
    val listeners = mutableListOf<RegistryListener>()

    fun addListener(listener: RegistryListener) {
        listeners.add(listener)
    }

    fun notifyListeners() {
        // Notifies from the most recently added listener to the first one
        for (index in listeners.lastIndex downTo 0) {
            listeners[index]()
        }
    }

    fun removeListener(listener: RegistryListener) {
        // Removes only the first matching entry if a listener was added twice.
        listeners.remove(listener)
    }
}
