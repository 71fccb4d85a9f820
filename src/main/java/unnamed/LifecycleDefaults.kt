package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver as sf4
import androidx.lifecycle.LifecycleOwner as tf4

/**
 * Default no-op implementations of the lifecycle callbacks, so an implementing class
 * can override only the ones it needs.
 */
interface LifecycleDefaults : sf4, DefaultLifecycleObserver {
    /**
     * None of these defaults reads the owner passed in.
     */
    override fun onCreate(owner: tf4) {}
    override fun onResume(owner: tf4) {}
    override fun onPause(owner: tf4) {}
    override fun onStart(owner: tf4) {}
    override fun onStop(owner: tf4) {}
    override fun onDestroy(owner: tf4) {}
}
