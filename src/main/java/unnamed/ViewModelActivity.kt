package unnamed

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

/**
 * An activity drawn from a view layout ([inflateLayout]) whose screens are fragments shown one at a
 * time in the layout's container ([containerId]), with the view model its screens share.
 */
abstract class ViewModelActivity : AppCompatActivity() {

    abstract val viewModel: BaseViewModel

    abstract fun inflateLayout(): View

    abstract val containerId: Int

    /** The layout's toolbar, if it has one; it shows the navigation icon of the screen in view. */
    abstract val toolbarView: View?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(inflateLayout())
    }

    /** Shows [request]'s screen in the container, under its title. */
    fun navigate(request: NavigationRequest) {
        setTitle(request.title)
        (toolbarView as? Toolbar)?.setNavigationIcon(request.icon)
        supportFragmentManager.beginTransaction()
            .replace(containerId, request.screen)
            .apply { if (request.addToBackStack) addToBackStack(null) }
            .commit()
    }

    /** A screen to show in the container: Back returns to the previous one when [addToBackStack]. */
    class NavigationRequest(
        val screen: Fragment,
        @DrawableRes val icon: Int,
        val addToBackStack: Boolean,
        @StringRes val title: Int,
    )
}
