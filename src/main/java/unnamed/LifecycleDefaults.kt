package unnamed

import androidx.lifecycle.LifecycleObserver as sf4
import androidx.lifecycle.LifecycleOwner as tf4

/**
 * Default no-op implementations of the lifecycle callbacks, so an implementing class
 * can override only the ones it needs.
 */
interface LifecycleDefaults : sf4 {
    /**
     * None of these defaults reads the owner passed in.
     */
    fun onCreate(owner: tf4) {}
    fun onResume(owner: tf4) {}
    fun onPause(owner: tf4) {}
    fun onStart(owner: tf4) {}
    fun onStop(owner: tf4) {}
    fun onDestroy(owner: tf4) {}
}
