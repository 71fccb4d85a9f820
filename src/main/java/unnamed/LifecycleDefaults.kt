package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Default no-op implementations of the lifecycle callbacks, so an implementing class
 * can override only the ones it needs.
 */
interface LifecycleDefaults : LifecycleObserver, DefaultLifecycleObserver {
    /**
     * None of these defaults reads the owner passed in.
     */
    override fun onCreate(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) {}
    override fun onPause(owner: LifecycleOwner) {}
    override fun onStart(owner: LifecycleOwner) {}
    override fun onStop(owner: LifecycleOwner) {}
    override fun onDestroy(owner: LifecycleOwner) {}
}
