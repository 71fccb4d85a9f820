/*
 * Builds a lazy-list item lambda that renders an FaqList with 32 dp of top padding and a title
 * from a string resource. Its show-more and expand actions become PolicyEvent values sent through
 * onEvent, with onWebView carried along for show-more.
 */
package com.jalrazo.calif.insurance.ui.policy.list

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import unnamed.FaqList
import unnamed.PolicyItem
import unnamed.PolicyType
import unnamed.StringResIds

fun PolicyTaskListItem(
    items: List<Faq>,
    policyItem: PolicyItem,
    onEvent: (PolicyTaskListEvent) -> Unit,
    onWebView: (url: String) -> Unit
): @Composable LazyItemScope.() -> Unit = {
            FaqList(
                modifier = Modifier.padding(top = 32.dp),
                items = items,
                title = stringResource(StringResIds.faqListTitle),
                // "Show more" is only offered for auto and home policies
                onShowMore = when (policyItem.policyType) {
                    // Any other policyType, including null, passes null for onShowMore.
                    PolicyType.AUTO, PolicyType.HOME -> {
                        {
                            // The event is built on each tap, not at composition, and a null
                            // policyType value becomes an empty string.
                            onEvent(
                                PolicyEvent.ViewAllFaqs(
                                    policyType = policyItem.policyType?.value.orEmpty(),
                                    onWebView = onWebView
                                )
                            )
                        }
                    }
                    else -> null
                },
                onExpanded = {
                    onEvent(PolicyEvent.ShareLabel(it))

                },
            )
        }
