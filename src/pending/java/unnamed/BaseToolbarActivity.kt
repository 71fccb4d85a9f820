/*
 * Gives activities a toolbar-backed action bar with a back-navigation icon, an optional title and
 * a click handler. setupToolbar installs the toolbar as the support action bar first. It then
 * takes the icon, title, back-enabled flag and listener from open hooks, so subclasses change
 * behavior by overriding them. Each setter only logs when there is no action bar or toolbar.
 */
package unnamed

import android.view.View

abstract class BaseToolbarActivity : UploadContextSource(), BaseView {

    private var title: String? = null
    /**
     * Runs the subclass hooks in this order, then passes the press to the back dispatcher so its
     * registered callbacks still apply.
     */
    private val navigationClickListener = View.OnClickListener { view ->
        onBackNavigationClick()
        prepareBackNavigation()
        beforeBackPressed()
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * setSupportActionBar must come first, because without it supportActionBar is null and the
     * action-bar steps only log.
     */
    override fun setupToolbar() {
        setSupportActionBar(getToolbar())
        enableBackNavigationIcon()
        setAppBarNavigationIcon(getAppBarIconRes())
        setAppBarTitle(getAppBarTitle())
        setToolbarNavigationClick(getNavigationClickListener())
    }

    open fun enableBackNavigationIcon() {
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(isBackNavigationEnabled())
            it.setHomeButtonEnabled(isBackNavigationEnabled())
        } ?: run {
            AppLogger.log(
                "${javaClass.simpleName} - enableBackNavigationIcon - no action bar"
            )
        }
    }

    open fun getAppBarIconRes(): Int = DrawableIds.ic_back_navigation

    open fun getNavigationClickListener(): View.OnClickListener {
        return navigationClickListener
    }

    open fun getAppBarTitle(): String? = title

    open fun isBackNavigationEnabled(): Boolean = true

    open fun setAppBarNavigationIcon(iconRes: Int) {
        supportActionBar?.let {
            it.setHomeAsUpIndicator(iconRes)
        } ?: run {
            AppLogger.log(
                "${javaClass.simpleName} - setAppBarNavigationIcon - no action bar"
            )
        }
    }

    open fun setAppBarTitle(barTitle: String?) {
        supportActionBar?.let {
            // A null or empty title hides the title display rather than showing a blank one.
            if (!barTitle.isNullOrEmpty()) {
                it.setDisplayShowTitleEnabled(true)
                it.title = barTitle
            } else {
                it.setDisplayShowTitleEnabled(false)
            }
        } ?: run {
            AppLogger.log(
                "${javaClass.simpleName} - setAppBarTitle - no action bar"
            )
        }
    }

    open fun setToolbarNavigationClick(navigationClickListener: View.OnClickListener?) {
        getToolbar()?.let {
            it.setNavigationOnClickListener(navigationClickListener)
        } ?: run {
            AppLogger.log(
                "${javaClass.simpleName} - setToolbarNavigationClick - no toolbar"
            )
        }
    }
}
