/*
 * Builds the scan screen for the activity and turns its outcome into an activity result. The view
 * model comes from ViewModelLazy, using the activity's store, its default factory and its default
 * extras. The screen's onBack goes to onMembershipNumberResult, which sets a result and then
 * finishes. The dismiss button only finishes, without setting a result.
 */
package com.jalrazo.calif.account.ui.membership.membershipCardScan

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelLazy
import unnamed.ButtonSurface
import unnamed.StringResources
import unnamed.removeSpaces
import unnamed.title_membership_number_screen

private fun onDismiss(activity: MembershipCardScanActivity) {
    activity.finish()
}

private fun onMembershipNumberResult(activity: MembershipCardScanActivity, result: String?) {
    // A null or empty result cancels, while other text is returned after removeSpaces. finish runs
    // in both cases.
    if (result.isNullOrEmpty()) {
        activity.setResult(Activity.RESULT_CANCELED)
    } else {
        val text = result?.removeSpaces()
        activity.setResult(
            Activity.RESULT_OK,
            Intent().putExtra(
                MembershipCardScanActivity.MEMBERSHIP_NUMBER,
                text
            )
        )
    }
    activity.finish()
}

@Composable
fun MembershipCardScanContent(activity: MembershipCardScanActivity) {
    activity.setTitle(StringResources.title_membership_number_screen)

    val viewModel by ViewModelLazy(
        MembershipCardScanViewModel::class,
        ViewModelStoreProvider(activity),
        DefaultViewModelFactoryProvider(activity),
        CreationExtrasProvider(null, activity)
    )
    // Remembered per activity, so the callback keeps its identity across recompositions.
    val onResult = remember(activity) {
        { result: String? ->
            onMembershipNumberResult(activity, result)
        }
    }

    MembershipCardScanScreen(
        viewModel = viewModel,
        onBack = onResult
    )

    val onDismiss = remember(activity) {
        {
            onDismiss(activity)
        }
    }
    ButtonSurface(
        onClick = onDismiss
    )
}
