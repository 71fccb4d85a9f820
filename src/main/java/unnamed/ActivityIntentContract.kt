/*
 * Passes the caller's Intent through unchanged as the launch intent, and wraps the returned result
 * code and data intent into an ActivityResult.
 */
package unnamed

import android.content.Context
import android.content.Intent

class ActivityIntentContract : IntentContract<Intent, ActivityResult>() {

    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }

    companion object
}
