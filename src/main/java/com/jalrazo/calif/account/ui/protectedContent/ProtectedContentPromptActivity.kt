/*
 * Runs the protected-content prompt as its own activity, started for a result through a
 * ResultLauncher. onCreate composes the prompt inside AppScaffold and passes it two callbacks:
 * success sets RESULT_OK, back sets RESULT_CANCELED, and each then finishes the activity.
 */
package com.jalrazo.calif.account.ui.protectedContent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.content.Context
import unnamed.AppScaffold
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint
import unnamed.HostActivity
import unnamed.ResultLauncher
import unnamed.StringResources4
import androidx.activity.compose.setContent
import androidx.activity.viewModels

@AndroidEntryPoint(AppCompatActivity::class)
class ProtectedContentPromptActivity : Hilt_ProtectedContentPromptActivity() {

    companion object {

        /**
         * Unlike launchFromActivity, this takes a HostActivity directly and needs no cast.
         */
        fun launch(
            activityResultLauncher: ResultLauncher,
            activity: HostActivity
        ) {
            activityResultLauncher.launch(
                Intent(
                    activity,
                    ProtectedContentPromptActivity::class.java
                )
            )
        }

        /**
         * The Context is cast to Activity, so passing any other kind of Context throws
         * ClassCastException at launch.
         */
        fun launchFromActivity(
            activityResultLauncher: ResultLauncher,
            activity: Context
        ) {
            activityResultLauncher.launch(
                Intent(
                    activity as Activity,
                    ProtectedContentPromptActivity::class.java
                )
            )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppScaffold {
                setTitle(StringResources4.PROTECTED_CONTENT_TITLE)
                // viewModels reads from the activity's ViewModelStore, so recompositions and
                // configuration changes reuse the same instance.
                val viewModel by viewModels<ProtectedContentPromptViewModel>()

                // setResult must run before finish so the launcher receives the outcome.
                ProtectedContentPrompt(
                    viewModel = viewModel,
                    onSuccess = {
                        setResult(Activity.RESULT_OK)
                        finish()
                    },
                    onBack = {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    },
                )
            }
        }

    }

}
