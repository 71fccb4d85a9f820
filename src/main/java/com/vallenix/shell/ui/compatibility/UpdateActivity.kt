/*
 * Shows the forced-update screen with the same Back handling as the maintenance screen, where Back
 * moves the task to the background instead of leaving. The title comes from setTitle on the
 * activity rather than from the scaffold. UpdateScreen receives the whole UpdateViewModel instead
 * of an event callback.
 */
package com.vallenix.shell.ui.compatibility

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.vallenix.shell.production.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AppScaffold
import unnamed.CheckCompatibilityUseCase
import unnamed.UpdateBaseActivity

@AndroidEntryPoint(UpdateBaseActivity::class)
class UpdateActivity : Hilt_UpdateActivity(), CheckCompatibilityUseCase.ForceUpdateState {
    companion object {
        fun start(context: Context) {
            val i = Intent(context, UpdateActivity::class.java)
            context.startActivity(i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back sends the app to the background instead of leaving this screen
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    moveTaskToBack(true)
                }
            })

        setTitle(R.string.update_title)

        setContent {
            AppScaffold {

                // The viewModels delegate scopes this to the activity, so UpdateScreen sees the
                // same instance across recomposition and rotation.
                val viewModel: UpdateViewModel by viewModels()

                UpdateScreen(
                    viewModel = viewModel,
                )
            }
        }
    }
}
