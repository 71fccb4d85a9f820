package com.jalrazo.calif.ubi.ui.tutorial

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import javax.inject.Inject
import unnamed.ActivitySetup
import unnamed.AppTheme
import unnamed.BaseTutorialActivity
import unnamed.LaunchEffect
import unnamed.TutorialUiEffect
import unnamed.UbiNavigationHelper
import unnamed.UbiStrings
import unnamed.collectEach
import unnamed.resourceString
import unnamed.setContent

class TutorialActivity : BaseTutorialActivity() {

    companion object Navigator {
        fun start(activity: Activity) = with(activity) {
            startActivity(Intent(this, TutorialActivity::class.java).apply {
                // If this activity is already in the task, the activities above it are cleared
                // rather than a second copy being stacked on top of them.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        }
    }

    @Inject
    internal lateinit var ubiNavigationHelper: UbiNavigationHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivitySetup.setUp(this)

        setContent {
            AppTheme {
                setTitle(resourceString(UbiStrings.tutorialTitle))

                val activity = this@TutorialActivity
                // The view model is scoped to the activity, so the same instance survives
                // recompositions and configuration changes.
                val viewModel by activity.viewModels<TutorialViewModel>()

                // Runs once: sends an event to the view model, then handles the effects it emits
                LaunchEffect(true) {
                    viewModel.onEvent(TutorialEvent.OnBackClicked)
                    // This collection suspends for as long as the effect stays in composition.
                    // Only GoBack is acted on, and every other effect is ignored.
                    viewModel.uiEffects.collectEach { effect ->
                        if (effect is TutorialUiEffect.GoBack) {
                            activity.ubiNavigationHelper.navigate(activity, false, true)
                        }
                    }
                }

                TutorialScreen(
                    TutorialViewModel.initialUiState(),
                    viewModel::onEvent
                )
            }
        }
    }
}
