package unnamed

import android.os.Bundle
import android.view.Menu

/**
 * A screen's presenter: it is attached to its view ([botView], also [attachedView]) with the
 * screen's launch arguments and dropped when the screen goes.
 */
abstract class BasePresenter<V> {

    var botView: V? = null
        private set

    val attachedView: V? get() = botView

    /** Called by the screen with its arguments; hands the view on in its own type. */
    @Suppress("UNCHECKED_CAST")
    open fun onViewAttached(args: Bundle?, savedInstanceState: Bundle?, view: BaseView) =
        onViewAttached(args, savedInstanceState, view as V)

    open fun onViewAttached(args: Bundle?, savedInstanceState: Bundle?, view: V) =
        attachView(args, savedInstanceState, view)

    open fun attachView(args: Bundle?, savedInstanceState: Bundle?, view: V) {
        botView = view
    }

    fun detachView() {
        botView = null
    }

    /** Shows the screen's menu items as they are. */
    open fun onPrepareMenu(menu: Menu) {
        for (index in 0 until menu.size()) {
            menu.getItem(index).isVisible = true
            menu.getItem(index).isEnabled = true
        }
    }
}
