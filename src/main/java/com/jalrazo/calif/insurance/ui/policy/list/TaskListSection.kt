package com.jalrazo.calif.insurance.ui.policy.list

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import unnamed.FaqItem
import unnamed.FaqList
import unnamed.PolicyItem
import unnamed.PolicyType
import unnamed.R
import unnamed.WebViewRequest

/**
 * The policy's questions and answers (the source form of the lowered PolicyTaskListItem): each
 * expanded question is reported as ShareLabel; "show more" is offered for auto and home policies
 * only and opens all of that type's questions through ViewAllFaqs.
 */
@Composable
fun TaskListSection(
    tasks: List<*>,
    policyItem: PolicyItem,
    onEvent: (PolicyEvent) -> Unit,
    onWebView: (WebViewRequest) -> Unit,
) {
    FaqList(
        modifier = Modifier.padding(top = 32.dp),
        faqList = tasks.filterIsInstance<FaqItem>(),
        allFaqsLabel = stringResource(R.string.faq_list_title),
        onAllFaqsClick = when (policyItem.policyType) {
            PolicyType.AUTO, PolicyType.HOME -> {
                {
                    onEvent(
                        PolicyEvent.ViewAllFaqs(
                            policyType = policyItem.policyType?.code.orEmpty(),
                            onWebView = onWebView
                        )
                    )
                }
            }
            else -> null
        },
        onFaqExpandedEvent = {
            onEvent(PolicyEvent.ShareLabel(it))
        },
    )
}
