package unnamed

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens (shell part): an AppCompatActivity, since the screens cast their
 * context to AppCompatActivity. Hilt's generated Hilt_X classes extend it (long form
 * `@AndroidEntryPoint(BaseActivity::class)`).
 */
abstract class BaseActivity : AppCompatActivity()
