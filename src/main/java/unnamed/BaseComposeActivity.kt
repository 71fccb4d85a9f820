package unnamed

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the screens built with Compose (`setContent`). An AppCompatActivity, as the app's other
 * screens, so that Hilt's generated bases (`@AndroidEntryPoint(BaseComposeActivity::class)`) and
 * the screens that cast their context to AppCompatActivity work the same.
 */
abstract class BaseComposeActivity : AppCompatActivity()
