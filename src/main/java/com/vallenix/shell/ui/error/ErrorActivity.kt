/*
 * Shows a crash-details screen after an uncaught error. launch stores a throwable's stack trace
 * under the crash library's stack-trace extra key and starts this activity in a fresh, cleared
 * task. onCreate reads the details back through CustomActivityOnCrash and passes them, with an
 * activity-scoped ErrorViewModel, to the Compose crash screen.
 */
package com.vallenix.shell.ui.error

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.vallenix.shell.production.R
import unnamed.AppScaffold
import unnamed.BaseActivity
import unnamed.ButtonSurface
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import unnamed.Logger
import androidx.activity.compose.setContent

class ErrorActivity : BaseActivity() {
    private fun extractCrashDetails(): String {
        return try {
            CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, intent)
        } catch (e: Exception) {
            Logger.logException(e)
            ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppScaffold {
                setTitle(R.string.customactivityoncrash_error_activity_error_details_title)
                val viewModel: ErrorViewModel by viewModels()
                showCrashScreen(crashDetails = extractCrashDetails(), viewModel = viewModel)
                // Sends the whole task to the background instead of finishing this activity.
                ButtonSurface(onClick = { moveTaskToBack(true) })
            }
        }
    }

    companion object {
        fun launch(context: Context, e: Throwable) {
            context.startActivity(
                Intent(context, ErrorActivity::class.java).apply {
                    putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", e.stackTraceToString())
                    // NEW_TASK is required when context is not an activity, and CLEAR_TASK removes
                    // the task's existing activities, so only the error screen remains.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
            )
        }
    }
}
