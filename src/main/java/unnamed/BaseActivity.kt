package unnamed

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import com.google.android.material.snackbar.Snackbar

/**
 * Base of the app's screens (shell part): an AppCompatActivity, since the screens cast their
 * context to AppCompatActivity. Hilt's generated Hilt_X classes extend it (long form
 * `@AndroidEntryPoint(BaseActivity::class)`).
 *
 * A screen built from a view layout (the web views) returns its root from [inflateContentView];
 * the base then shows it, sets up the toolbar ([getToolbar], [toolbarTitle], [getCloseIcon] as the
 * navigation icon that closes the screen), calls [setupViews] and attaches the screen to its
 * [presenter]. [enterAnimation]/[exitAnimation] slide the screen in and out.
 */
abstract class BaseActivity : AppCompatActivity(), BaseView {

    open val enterAnimation: Int = 0

    open val exitAnimation: Int = 0

    /** The view that snackbars are shown on. */
    open val contentView: View? get() = null

    open val toolbarTitle: String? get() = null

    /** The presenter this screen attaches to once its views are set up. */
    open val presenter: BasePresenter<*>? get() = null

    /** The request of the page a web screen is loading (see [WebView]). */
    open var pageRequest: WebViewRequest3? = null
        protected set

    /** Keeps the request of the page a web screen is about to load. */
    open fun setWebViewRequest(request: WebViewRequest3?) {
        pageRequest = request
    }

    open fun getCloseIcon(): Int = 0

    open fun getToolbar(): Toolbar? = null

    open fun inflateContentView(): View? = null

    open fun setupViews(savedInstanceState: Bundle?) {
        getToolbar()?.let { toolbar ->
            setSupportActionBar(toolbar)
            supportActionBar?.title = toolbarTitle
            if (getCloseIcon() != 0) {
                toolbar.setNavigationIcon(getCloseIcon())
                toolbar.setNavigationOnClickListener { finish() }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (enterAnimation != 0) overridePendingTransition(enterAnimation, android.R.anim.fade_out)
        val root = inflateContentView() ?: return
        setContentView(root)
        setupViews(savedInstanceState)
        if (this is WebView) {
            (presenter as? WebViewListener)?.let { configureWebView(WebPageClient(it, this)) }
        }
        presenter?.onViewAttached(intent?.extras, savedInstanceState, this as BaseView)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        presenter?.onPrepareMenu(menu)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onDestroy() {
        presenter?.detachView()
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        if (exitAnimation != 0) overridePendingTransition(android.R.anim.fade_in, exitAnimation)
    }

    /** Shows [messageRes] with an action [actionRes] that runs [listener], for [duration]. */
    fun showSnackbar(messageRes: Int, listener: View.OnClickListener?, actionRes: Int, duration: Int) {
        val view = contentView ?: findViewById(android.R.id.content) ?: return
        Snackbar.make(view, messageRes, duration).setAction(actionRes, listener).show()
    }

    /** Shows or hides the screen's progress view (tagged "progress" in its layout). */
    open fun showLoading(show: Boolean) {
        contentView?.findViewWithTag<View>("progress")?.isVisible = show
    }
}
