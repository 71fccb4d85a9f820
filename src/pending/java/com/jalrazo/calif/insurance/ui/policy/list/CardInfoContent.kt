/*
 * Builds, without running it, a composable LazyItemScope lambda that passes its flags, nullable
 * questionnaire state and both callbacks straight to showQuestionnaireReminder when a lazy list
 * composes the item.
 */
package com.jalrazo.calif.insurance.ui.policy.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import unnamed.PolicyFlags
import unnamed.QuestionnaireState

internal fun CardInfoContent(
    flags: PolicyFlags,
    questionnaireState: QuestionnaireState?,
    onEvent: (PolicyTaskListEvent) -> Unit,
    onWebView: (url: String) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    showQuestionnaireReminder(
        flags = flags,
        questionnaireState = questionnaireState,
        onEvent = onEvent,
        onWebView = onWebView
    )
}
