package unnamed

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/**
 * A screen that shows a loading indicator and an error snackbar with an action while work that
 * [RetryHelper] runs for it is under way or has failed.
 */
interface LifecycleActivity {
    fun showLoading(isBlocking: Boolean, isCancellable: Boolean)

    fun hideLoading()

    fun showSnackbar(textRes: Int, actionRes: Int, action: (View) -> Unit, duration: Int)
}

/** A screen that error snackbars can be shown on (views find it through their tag). */
interface SnackbarView

/** The scope that work for [view] runs in: its lifecycle's, while it has one. */
fun coroutineScopeOf(view: SnackbarView): CoroutineScope? = (view as? LifecycleOwner)?.lifecycleScope
