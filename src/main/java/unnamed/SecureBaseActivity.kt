package unnamed

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import com.vallenix.shell.ui.web.BaseWebViewActivity
import javax.inject.Inject

/**
 * The secure web view's base. Protected content first asks a member who stays logged in, and whose
 * last authentication is older than [AuthGate]'s window, to confirm who they are; the prompt's
 * result goes to the presenter's [Presenter.activityResultCallback].
 */
abstract class SecureBaseActivity : BaseWebViewActivity() {

    abstract override val presenter: Presenter

    abstract val isProtectedContent: Boolean

    @Inject
    lateinit var protectedContentPromptManager: AuthGate

    // Registered at construction, before the presenter is injected, so the presenter is read when
    // the result arrives.
    private val protectedContentPromptLauncher =
        registerForActivityResult(StartActivityForResult()) { presenter.activityResultCallback.onActivityResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isProtectedContent) {
            protectedContentPromptManager.launchPromptForActivity(protectedContentPromptLauncher, this)
        }
    }

    /** A secure page's presenter: it handles the prompt's result. */
    abstract class Presenter : WebViewPresenter2() {
        abstract val activityResultCallback: ActivityResultCallback<ActivityResult>
    }
}
