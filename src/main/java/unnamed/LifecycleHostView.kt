/*
 * Extends NavController and marks setLifecycleOwner and setViewModelStore final, so subclasses
 * cannot override them; both simply delegate to the base implementation.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavController

open class LifecycleHostView(context: Context) : NavController(context) {
    final override fun setLifecycleOwner(owner: LifecycleOwner) {
        super.setLifecycleOwner(owner)
    }

    final override fun setViewModelStore(viewModelStore: ViewModelStore) {
        super.setViewModelStore(viewModelStore)
    }
}
