package unnamed

import java.util.concurrent.atomic.AtomicReference

/**
 * The driving score's current suspended state: the permission screen sets [UbiSuspendedState]
 * while it is shown and clears it when it stops; the permission notification stays away meanwhile.
 */
object ConfigHolder {
    val configProvider = AtomicReference<Any?>(null)

    fun update(state: Any?) = configProvider.set(state)
}
