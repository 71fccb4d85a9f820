/*
 * Registers two destinations in the navigation graph: a feedback screen and a contact-me screen
 * that hands a result back to it. The contact-me screen stores its submitted model in the previous
 * back stack entry's saved state under "ARGS_CONTACT_ME_MODEL" and then pops, and the feedback
 * screen watches that key as a state flow. Back on the feedback screen finishes the host activity,
 * while back on contact-me only pops. Both view models come from the activity, so they outlive
 * switches between the two destinations.
 */
package unnamed

import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.jalrazo.calif.account.ui.feedback.ContactMeScreen
import com.jalrazo.calif.account.ui.feedback.ContactMeViewModel
import com.jalrazo.calif.account.ui.feedback.FeedbackScreen
import com.jalrazo.calif.account.ui.feedback.FeedbackViewModel

/**
 * Registers the feedback and contact-me destinations.
 */
fun NavGraphBuilder.registerFeedbackGraph(
    navController: NavController,
    activity: HostActivity,
) {
    composable<FeedbackRoute> {
        activity.setTitle(StringResources.FeedbackS1_Feedback)

        val feedbackViewModel: FeedbackViewModel by activity.viewModels()

        val navigateBack: () -> Unit = { finishActivity(activity) }

        // The flow starts as null until a result is saved, and the whole argument is null if there
        // is no current back stack entry.
        FeedbackScreen(
            feedbackViewModel,
            navController
                .currentBackStackEntry
                ?.savedStateHandle
                ?.getStateFlow<ContactMeModel?>(
                    "ARGS_CONTACT_ME_MODEL",
                    null,
                ),
            { navigateToContactMe(navController) },
            navigateBack,
        )

        // Clicks run the same navigateBack the screen was given, so both paths leave the same way.
        ButtonSurface(
            enabledStateless = false,
            onClick = { invokeBack(navigateBack) }
        )
    }

    composable<ContactMeRoute> {
        activity.setTitle(StringResources.Contact_Me)

        val contactMeViewModel: ContactMeViewModel by activity.viewModels()

        val navigateBack: () -> Unit = { popBackStack(navController) }

        ContactMeScreen(
            viewModel = contactMeViewModel,
            onSubmit = { saveContactMeResult(navController, navigateBack, contactMeModel = it) },
            onBack = navigateBack,
        )

        ButtonSurface(
            enabledStateless = false,
            onClick = { invokeBack(navigateBack) }
        )
    }
}

private fun finishActivity(activity: HostActivity) {
    activity.finish()
}

private fun navigateToContactMe(navController: NavController) {
    // launchSingleTop stops repeated taps from stacking a second contact-me entry while one is
    // already on top.
    navController.navigate(ContactMeRoute) {
        launchSingleTop = true
    }
}

private fun invokeBack(navigateBack: () -> Unit) {
    navigateBack()
}

private fun popBackStack(navController: NavController) {
    navController.popBackStack()
}

private fun saveContactMeResult(
    navController: NavController,
    navigateBack: () -> Unit,
    contactMeModel: ContactMeModel,
) {
    // The key must match the one read by the feedback screen; with no previous entry the result is
    // dropped, yet navigateBack still runs.
    navController.previousBackStackEntry?.savedStateHandle?.set(
        "ARGS_CONTACT_ME_MODEL",
        contactMeModel,
    )
    navigateBack()
}
