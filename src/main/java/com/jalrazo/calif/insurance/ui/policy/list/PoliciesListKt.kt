/*
 * Renders the policies home screen as one lazy column built from several view-model state flows.
 * PoliciesListScreen collects those flows, asks for a reload on each start and hands plain values
 * and callbacks to PoliciesListContent, which leaves item building to buildPoliciesList. Clicks
 * handled in this file become PoliciesListEvent values sent through onEvent to the view model,
 * usually carrying the navigation callback (onWebView, onPhoneNumber, onPolicyTaskList,
 * onSelectClaim) instead of calling it here. The header item picks between an alternate-insurance
 * phone block, the policy list or a blank placeholder, based on the result type and
 * alternativeTitle. Private helpers such as InsuranceGuide and SectionTitle give the shared card
 * row and heading layouts.
 */
package com.jalrazo.calif.insurance.ui.policy.list

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect

import com.common.app.domain.model.Endpoint

import unnamed.AceButtons
import unnamed.AceCard
import unnamed.AceDivider
import unnamed.AceTopBar
import unnamed.AceLink
import unnamed.AceOutlinedButton
import unnamed.AceScaffold
import unnamed.CardCarousel
import unnamed.ClaimInfo
import unnamed.R as CommonR
import unnamed.DateFormatter
import unnamed.InfoMessage
import unnamed.InsuranceQuote
import unnamed.InsuranceQuoteCard
import unnamed.Result2 as PoliciesResult
import unnamed.PolicyCard
import unnamed.WebViewRequest
import unnamed.R
import unnamed.SupportLinks
import unnamed.accessibleNumber
import unnamed.body1Style
import unnamed.body2Style
import unnamed.heading2Style
import unnamed.heading3Style
import unnamed.linkStyle

@Composable
fun PoliciesListScreen(
    bottomBar: @Composable () -> Unit,
    viewModel: PoliciesListViewModel,
    openDrawer: () -> Unit,
    onPolicyTaskList: (String) -> Unit,
    onSelectClaim: () -> Unit,
    onPhoneNumber: (String) -> Unit,
    onWebView: (WebViewRequest) -> Unit
) {
    // Remembered so the same snackbar host survives recomposition; it is only passed on to the
    // scaffold.
    val snackbarHostState = remember { SnackbarHostState() }

    // Fire onScreenStart when the screen starts
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        // ON_START fires each time the lifecycle reaches started, so Load is sent again when the
        // user comes back from the background or from another destination, not just on first
        // composition.
        viewModel.onEvent(PoliciesListEvent.Load)
    }

    // Both endpoints are read directly from the view model rather than collected as state like the
    // values below, so they are taken as they are when this composes.
    val currentEndpoint = viewModel.promoteFreeInsuranceGuideEndpoint
    // collectAsState is called without an initial value, so these are state flows; each new
    // emission recomposes the screen with the latest value.
    val policiesResult by viewModel.policiesState.collectAsState()
    val alternativeTitle by viewModel.alternateTitleState.collectAsState()
    val insuranceQuotes by viewModel.policyItemsState.collectAsState()
    val alternativeInsuranceEndpoint = viewModel.noInsurancePoliciesEndpoint
    val claimInfoList by viewModel.openClaimsState.collectAsState()
    val supportLinks by viewModel.faqsState.collectAsState()

    // The content below scrolls through its own LazyColumn, and loading is not signalled through
    // the scaffold here.
    AceScaffold(
        topBar = {
            AceTopBar(openDrawer = openDrawer)
        },
        bottomBar = bottomBar,
        snackbarHostState = snackbarHostState,
        viewModel = viewModel,
        isLoading = false,
        scrollable = false
    ) {
        // Gets only values and callbacks, no view model, so the content can be driven with fixed
        // data.
        PoliciesListContent(
            policiesResult = policiesResult,
            claimInfoList = claimInfoList,
            currentEndpoint = currentEndpoint,
            alternativeTitle = alternativeTitle,
            insuranceQuotes = insuranceQuotes,
            alternativeInsuranceEndpoint = alternativeInsuranceEndpoint,
            supportLinks = supportLinks,
            onPolicyTaskList = onPolicyTaskList,
            onSelectClaim = onSelectClaim,
            onPhoneNumber = onPhoneNumber,
            onWebView = onWebView,
            // process ui events through view model
            onEvent = viewModel::onEvent
        )
    }
}

@Composable
fun PoliciesListContent(
    policiesResult: PoliciesResult?,
    claimInfoList: List<ClaimInfo>?,
    currentEndpoint: Endpoint?,
    alternativeTitle: String?,
    insuranceQuotes: List<InsuranceQuote>?,
    alternativeInsuranceEndpoint: Endpoint?,
    supportLinks: List<Any>?,
    onPolicyTaskList: (String) -> Unit,
    onSelectClaim: () -> Unit,
    onPhoneNumber: (String) -> Unit,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (PoliciesListEvent) -> Unit
) {
    // The test tag lets UI tests find the list.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.screen_background))
            .testTag("policies_list")
    ) {
        // Items are emitted into the LazyColumn scope in a fixed order: header, info message,
        // claim button, open claims, quotes, support links, bottom spacer.
        buildPoliciesList(
            policiesResult = policiesResult,
            alternativeTitle = alternativeTitle,
            claimInfoList = claimInfoList,
            insuranceQuotes = insuranceQuotes,
            supportLinks = supportLinks,
            currentEndpoint = currentEndpoint,
            onWebView = onWebView,
            onEvent = onEvent,
            onPolicyTaskList = onPolicyTaskList,
            onPhoneNumber = onPhoneNumber,
            alternativeInsuranceEndpoint = alternativeInsuranceEndpoint,
            onSelectClaim = onSelectClaim
        )
    }
}

/**
 * No item keys are given, so positions depend on which of the optional items are present in a
 * given pass.
 */
private fun LazyListScope.buildPoliciesList(
    policiesResult: PoliciesResult?,
    alternativeTitle: String?,
    claimInfoList: List<ClaimInfo>?,
    insuranceQuotes: List<InsuranceQuote>?,
    supportLinks: List<Any>?,
    currentEndpoint: Endpoint?,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (PoliciesListEvent) -> Unit,
    onPolicyTaskList: (String) -> Unit,
    onPhoneNumber: (String) -> Unit,
    alternativeInsuranceEndpoint: Endpoint?,
    onSelectClaim: () -> Unit
) {
    // The whole header is a single item, so one gradient sits behind the guide section, the
    // policies or phone block and the contact row together.
    item {
        Column(
            modifier = Modifier
                .background(
                    Brush.verticalGradient(
                        listOf(
                            colorResource(R.color.header_gradient_start),
                            colorResource(R.color.header_gradient_end)
                        )
                    )
                )
                .fillMaxWidth()
                .padding(top = 24.dp, bottom = 16.dp)
        ) {
            // With no promote endpoint the guide heading and row are left out entirely.
            if (currentEndpoint != null) {
                InsuranceGuidesSection(
                    insuranceGuideEndpoint = currentEndpoint,
                    onWebView = onWebView,
                    onEvent = onEvent
                )
            }

            // show either the policies or the alternate insurance phone, or the loading card
            if (policiesResult is PoliciesResult.Success) {
                // A non-empty alternate title wins over a successful result: a Success with three
                // policies and a title set shows only the title and the phone row, never the
                // policy cards.
                if (!alternativeTitle.isNullOrEmpty()) {
                    alternativePhoneNumbers(
                        alternateInsuranceTitle = alternativeTitle,
                        onPhoneNumber = onPhoneNumber,
                        onEvent = onEvent
                    )
                } else {
                    PoliciesSection(
                        policiesResult = policiesResult,
                        onPolicyTaskList = onPolicyTaskList,
                        onEvent = onEvent
                    )
                }
            } else if (policiesResult == null) {
                // Only a list not loaded yet gets the blank placeholder card. An error shows
                // nothing in this slot.
                EmptyMessageSection()
            }

            // Hidden whenever the alternate title is set, matching the choice above. hasNoPolicies
            // is true for a null or non-Success result, since the safe cast yields null, and for a
            // Success with an empty list; only a Success with at least one policy gives false.
            if (alternativeInsuranceEndpoint != null && alternativeTitle.isNullOrEmpty()) {
                val hasNoPolicies =
                    (policiesResult as? PoliciesResult.Success)?.policies.isNullOrEmpty()
                // The caller's top padding is applied before InsuranceGuide's own padding and
                // click handling, so the 8dp gap stays outside the clickable area.
                InsuranceGuide(
                    modifier = Modifier.padding(top = 8.dp),
                    icon = R.drawable.ic_insurance_guide,
                    text = alternativeInsuranceEndpoint.description,
                    onClick = {
                        onEvent(
                            PoliciesListEvent.ContactUs(hasNoPolicies, onWebView)
                        )
                    }
                )
            }
        }
    }

    // Shown under the header whenever the policy list is shown, whether or not it has policies,
    // and never when the phone block replaces it.
    if (policiesResult is PoliciesResult.Success && alternativeTitle.isNullOrEmpty()) {
        item {
            EmptyMessage()
        }
    }

    // Select Claim
    item {
        // The claim heading and button are always present, whatever the policy state.
        SelectClaimButton(
            onSelectClaim = onSelectClaim,
            onEvent = onEvent
        )
    }

    // Both null and an empty list skip the claims card, and its 32dp spacer goes with it because
    // both sit in one item.
    if (!claimInfoList.isNullOrEmpty()) {
        item {
            Spacer(modifier = Modifier.height(32.dp))
            ClaimInfoList(
                claimInfoList = claimInfoList,
                onEvent = onEvent
            )
        }
    }

    // Same rule as claims: no quotes means no carousel and no extra spacing.
    if (!insuranceQuotes.isNullOrEmpty()) {
        item {
            Spacer(modifier = Modifier.height(32.dp))
            ShopInsuranceCard(
                insuranceQuoteCardInfo = insuranceQuotes,
                onWebView = onWebView,
                onEvent = onEvent
            )
        }
    }

    // Only null is checked, so an empty link list still adds an item with its 32dp top padding.
    if (supportLinks != null) {
        item {
            SupportLinks(
                modifier = Modifier.padding(top = 32.dp),
                links = supportLinks,
                onClick = {
                    onEvent(PoliciesListEvent.CtaClick(it))
                }
            )
        }
    }

    // Keeps the last section clear of the list's bottom edge.
    item {
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Shows the alternate title as a heading with one tappable phone row.
 */
@Composable
private fun alternativePhoneNumbers(
    alternateInsuranceTitle: String,
    onPhoneNumber: (String) -> Unit,
    onEvent: (PoliciesListEvent) -> Unit
) {
    SectionTitle(text = alternateInsuranceTitle)
    // The number is not known here; the MakePayment event carries onPhoneNumber, which takes the
    // number as a String.
    InsuranceGuide(
        icon = R.drawable.ic_phone,
        text = stringResource(R.string.call_alternate_insurance),
        onClick = {
            onEvent(PoliciesListEvent.MakePayment(onPhoneNumber))
        }
    )
}

@Composable
private fun ClaimInfoCard(
    claimInfo: ClaimInfo,
    onEvent: (PoliciesListEvent) -> Unit
) {
    // ClaimDetails needs an activity, so this composable must be hosted directly in an
    // AppCompatActivity for the cast to succeed.
    val context = LocalContext.current as AppCompatActivity
    Column(
        modifier = Modifier.padding(16.dp)
    ) {
        // Merging descendants makes screen readers announce the icon, title, number, date and
        // status as one node instead of five.
        Row(
            modifier = Modifier
                .padding(bottom = 16.dp)
                .semantics(mergeDescendants = true) {}
        ) {
            // Decorative: no content description, so the merged node reads only the text.
            Image(
                painter = painterResource(CommonR.drawable.ic_claim),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            Column(
                modifier = Modifier.padding(horizontal = 8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = claimInfo.title,
                    style = heading3Style(colorResource(R.color.claim_accent))
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(
                        text = stringResource(R.string.claim_number_label),
                        style = body1Style(colorResource(R.color.claim_label))
                    )
                    Text(
                        text = claimInfo.claimNumber,
                        modifier = Modifier.semantics {
                            // The claim number gets a separate spoken form from accessibleNumber
                            // while the visible text stays raw.
                            contentDescription = accessibleNumber(claimInfo.claimNumber)
                        },
                        style = linkStyle(colorResource(R.color.link_text))
                    )
                }
                // The date is formatted first, then inserted into the claim_date format string.
                Text(
                    text = stringResource(
                        R.string.claim_date,
                        DateFormatter.formatDate(claimInfo.date)
                    ),
                    style = body1Style(colorResource(R.color.claim_label))
                )
                Text(
                    text = stringResource(R.string.claim_status, claimInfo.status),
                    style = body1Style(colorResource(R.color.claim_label))
                )
            }
        }
        // Arguments are positional: modifier, label, then text style, with the outline in the same
        // cta color as the text.
        AceOutlinedButton(
            Modifier
                .fillMaxWidth()
                .testTag("view_claim_details_cta"),
            stringResource(R.string.view_claim_details),
            linkStyle(colorResource(R.color.cta)),
            border = BorderStroke(1.dp, colorResource(R.color.cta)),
            onClick = {
                onEvent(PoliciesListEvent.ClaimDetails(claimInfo = claimInfo, policyItem = null, activity = context))
            }
        )
    }
}

@Composable
private fun SectionTitle(text: String) {
    // Heading semantics let screen-reader users jump between section titles; the text is forced to
    // start alignment whatever the base style sets.
    Text(
        text = text,
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp)
            .fillMaxWidth()
            .semantics {
                heading()
            },
        style = heading2Style(colorResource(R.color.section_title))
            .merge(TextStyle(textAlign = TextAlign.Start))
    )
}

@Composable
fun ClaimInfoList(
    claimInfoList: List<ClaimInfo>,
    onEvent: (PoliciesListEvent) -> Unit
) {
    // render claim info list in ace card
    AceCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .border(1.dp, colorResource(R.color.claim_accent), RoundedCornerShape(12.dp)),
        backgroundColor = colorResource(R.color.card_background)
    ) {
        // The card's own title is marked as a heading in the claim accent color, unlike
        // SectionTitle, which uses the section color and no card.
        Text(
            text = stringResource(R.string.claims_title),
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .semantics {
                    heading()
                },
            style = heading2Style(colorResource(R.color.claim_accent))
                .merge(TextStyle(textAlign = TextAlign.Start))
        )

        // loop and display ClaimInfoCard
        claimInfoList.forEach { claimInfo ->
            AceDivider(colorResource(R.color.divider), Modifier.height(1.dp))
            // Each claim gets a divider above it, including the first one, which separates it from
            // the title, so three claims give three dividers.
            ClaimInfoCard(
                claimInfo = claimInfo,
                onEvent = onEvent
            )
        }
    }
}

@Composable
private fun InsuranceGuidesSection(
    insuranceGuideEndpoint: Endpoint,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (PoliciesListEvent) -> Unit
) {
    // Title and one clickable row; the row text comes from the endpoint description, not a string
    // resource.
    SectionTitle(text = stringResource(R.string.insurance_guide_title))
    // The click sends FreeCarInsuranceGuide carrying onWebView, leaving the view model to build
    // any web view request.
    InsuranceGuide(
        icon = R.drawable.ic_insurance_guide,
        text = insuranceGuideEndpoint.description,
        onClick = {
            onEvent(PoliciesListEvent.FreeCarInsuranceGuide(onWebView))
        }
    )
}

@Composable
fun ShopInsuranceCard(
    insuranceQuoteCardInfo: List<InsuranceQuote>,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (PoliciesListEvent) -> Unit
) {
    // The same 16dp spacing is passed to every quote card.
    val spacing = 16.dp
    Row {
        AceCard {
            // The carousel calls the trailing lambda once per quote with its index, the quote and
            // a modifier for that card.
            CardCarousel(
                stringResource(R.string.shop_insurance_title),
                insuranceQuoteCardInfo,
                heading2Style(colorResource(R.color.text_primary))
                    .merge(TextStyle(textAlign = TextAlign.Start)),
                titlePadding = PaddingValues(16.dp, 24.dp, 16.dp, 8.dp),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp)
            ) { index, cardInfo, cardModifier ->
                InsuranceQuoteCard(
                    cardModifier.border(
                        1.dp,
                        colorResource(R.color.card_border),
                        RoundedCornerShape(12.dp)
                    ),
                    cardInfo,
                    // a single card takes the full width, several cards leave the next one peeking in
                    if (insuranceQuoteCardInfo.size > 1) 0.82 else 1.0,
                    index,
                    insuranceQuoteCardInfo.size,
                    spacing
                ) {
                    // The tapped quote goes to the view model together with onWebView.
                    onEvent(PoliciesListEvent.PolicyClick(cardInfo, onWebView))
                }
            }
        }
    }
}

@Composable
private fun PoliciesSection(
    policiesResult: PoliciesResult.Success,
    onPolicyTaskList: (String) -> Unit,
    onEvent: (PoliciesListEvent) -> Unit
) {
    // The title comes from the shared CommonR resources, unlike the other strings here.
    SectionTitle(text = stringResource(CommonR.string.my_policies))
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // An empty successful list shows a row with no click handler, so it is not announced as a
        // button and shows no chevron.
        if (policiesResult.policies.isEmpty()) {
            InsuranceGuide(
                icon = R.drawable.ic_no_policies,
                text = stringResource(R.string.no_policies_found)
            )
        } else {
            // Each PolicyCard receives its index and the list size along with the policy.
            policiesResult.policies.forEachIndexed { index, policy ->
                PolicyCard(
                    Modifier.padding(horizontal = 16.dp),
                    policy,
                    index,
                    policiesResult.policies.size
                ) {
                    // The policy and the task-list callback, which takes a String, go to the view
                    // model together.
                    onEvent(PoliciesListEvent.PolicyTasksListEvent(policy, onPolicyTaskList))
                }
            }
        }
    }
}

@Composable
private fun EmptyMessage() {
    // Padded 16dp at the sides and top so it lines up with the cards above.
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp)
    ) {
        InfoMessage(
            stringResource(R.string.policies_info),
            verticalAlignment = Alignment.CenterVertically
        )
    }
}

@Composable
private fun EmptyMessageSection() {
    // The card has no content, so it shows only its shape while the result is still null.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        shape = RoundedCornerShape(12.dp)
    ) {
    }
}

@Composable
private fun SelectClaimButton(
    onSelectClaim: () -> Unit,
    onEvent: (PoliciesListEvent) -> Unit
) {
    // Shared base for the heading below: full width with 16dp side margins.
    val modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)
    // Title gets extra padding on top of the shared modifier: 32dp above and 12dp below.
    Text(
        text = stringResource(R.string.file_claim_title),
        modifier = modifier
            .padding(top = 32.dp, bottom = 12.dp)
            .semantics {
                heading()
            },
        style = heading2Style(colorResource(R.color.text_primary))
            .merge(TextStyle(textAlign = TextAlign.Start))
    )
    // A single link whose click sends Action wrapping onSelectClaim; the trailing lambda is left
    // empty.
    AceButtons(
        listOf(
            AceLink(
                stringResource(R.string.file_claim),
                CommonR.drawable.ic_file_claim,
                {
                    onEvent(PoliciesListEvent.Action(onSelectClaim))
                }
            )
        ),
        3,
        Modifier.padding(horizontal = 12.dp),
        true
    ) {
    }
}

/**
 * Card row with an icon, text and, when clickable, a trailing chevron.
 */
@Composable
private fun InsuranceGuide(
    modifier: Modifier = Modifier,
    icon: Int,
    text: String,
    onClick: (() -> Unit)? = null
) {
    // only rows with an action are announced and handled as buttons
    val clickModifier = if (onClick != null) {
        // The role is set in the same chain as clickable, so the row is both announced as a button
        // and handled as one.
        Modifier
            .semantics {
                role = Role.Button
            }
            .clickable {
                onClick()
            }
    } else {
        Modifier
    }
    // The click modifier comes after the 16dp horizontal padding, so the tap area covers the card
    // and not its side margins.
    AceCard(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .then(clickModifier)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 40dp image clipped to a 20dp corner radius is a circle; the background is drawn
            // after clipping, so the tint is a round badge at 20% alpha. ContentScale.Inside never
            // scales the icon up.
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(colorResource(R.color.link_text).copy(alpha = 0.2f)),
                contentScale = ContentScale.Inside
            )
            // Weight 1f gives the text all remaining width, which pushes the chevron to the end
            // edge.
            Text(
                text = text,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp),
                style = body2Style(colorResource(R.color.text_primary))
            )
            // The chevron follows the same rule as the click modifier, so only actionable rows
            // show it.
            if (onClick != null) {
                Image(
                    painter = painterResource(R.drawable.ic_chevron_right),
                    contentDescription = null
                )
            }
        }
    }
}
