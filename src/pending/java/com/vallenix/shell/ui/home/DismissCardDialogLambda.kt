/*
 * Shows a dialog asking whether to permanently dismiss the event's card; the OK button runs the
 * view model's dismiss listener built for that card.
 */
package com.vallenix.shell.ui.home

import com.vallenix.shell.production.R
import unnamed.DialogUtils

suspend fun dismissCardDialogLambda(event: HomeEvent.UbiCompleteEvent, model: HomeViewModel) {
    DialogUtils.buildDialogFromResources(
        event.activity,
        null,
        messageRes = R.string.want_to_permanently_dismiss_card,
        positiveButtonRes = R.string.ok,
        positiveButtonAction = model.createDismissClickListener(event.card),
        negativeButtonRes = R.string.cancel,
        null,
    )
}
