package unnamed

import androidx.lifecycle.SavedStateHandle
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * BackStackEntryKeeper keeps the UUID used as the key for this entry's saveable state and a
 * [WeakReference] to the [SaveableStateStore]. When this is cleared, the state stored under
 * that key is removed and [holderRef] is cleared.
 */
internal class BackStackEntryKeeper(handle: SavedStateHandle) : CloseableOwner() {
    private val keyName = "SaveableStateHolder_BackStackEntryKey"

    /**
     * The key is stored in the handle, so the same UUID is reused when the entry's state is
     * restored.
     */
    val uuid: UUID =
        handle.get<UUID>(keyName) ?: UUID.randomUUID().also { handle[keyName] = it }

    lateinit var holderRef: WeakReference<SaveableStateStore>

    /**
     * holderRef must be set before this runs, or the lateinit access throws. If the store was
     * already collected, no removal happens.
     */
    override fun onCleared() {
        super.onCleared()
        holderRef.get()?.removeState(uuid)
        holderRef.clear()
    }
}
