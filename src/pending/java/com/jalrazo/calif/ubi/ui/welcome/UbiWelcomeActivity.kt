package com.jalrazo.calif.ubi.ui.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import javax.inject.Inject
import unnamed.ActivitySetup
import unnamed.AppTheme
import unnamed.BaseUbiWelcomeActivity
import unnamed.NavigationHelper
import unnamed.UbiStrings
import unnamed.setContent

class UbiWelcomeActivity : BaseUbiWelcomeActivity() {
    companion object Navigator {
        fun start(
            context: Context,
        ) = with(context) {
            // No task flags are added, so the context is expected to be an Activity.
            startActivity(Intent(this, UbiWelcomeActivity::class.java))
        }
    }

    @Inject
    lateinit var navigationHelper: NavigationHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivitySetup.setUp(this)
        setTitle(UbiStrings.welcomeTitle)

        setContent {
            AppTheme {
                // Activity-scoped, so the view model outlives recompositions and configuration
                // changes.
                val viewModel by viewModels<UbiWelcomeViewModel>()
                UbiWelcomeScreen(
                    navigationHelper,
                    viewModel
                )
            }
        }
    }

}
