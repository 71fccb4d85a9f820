/*
 * Builds the dashboard screen in Jetpack Compose: a score header with a progress bar, an
 * empty-state card, trips grouped under date headers, an FAQ list and pull-to-refresh.
 * DashboardRoute is the only function here that touches the view model. It collects the view
 * model's flows into state and passes plain values down through DashboardBody to DashboardContent
 * and TripsList. User actions go back up as DashboardEvent values sent to onEvent, and the
 * navigation lambdas are placed inside those events instead of being called directly. A refresh
 * starts with the pull gesture and ends when the loading value turns false.
 */
package com.jalrazo.calif.ubi.ui.dashboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import unnamed.PullToRefreshContainer
import unnamed.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import unnamed.AppScaffold
import unnamed.AppTopBar
import unnamed.ColorTokens
import unnamed.DateFormats
import unnamed.FaqList as FaqComposables
import unnamed.FaqItem as FaqSection
import unnamed.UbiDrawables as ResourceIds
import unnamed.ScreenContainer
import unnamed.UbiStrings as StringResources
import unnamed.UbiStrings
import unnamed.DashboardTextStyles
import unnamed.TextStyles
import unnamed.TripDetailComposables
import unnamed.TripItem

// Score header: label, score value and a progress bar filled to score / 100
@Composable
fun TripScoreIndicator(
    score: Int?,
    progressColor: Int,
) {
    // The score is used unchanged, so the same value feeds both the number text and the bar.
    val scaledScore: Int? = score
    // A null score gives 0f, an empty bar. A score of 75 gives 0.75f.
    val progress = (scaledScore?.toFloat() ?: 0f) / 100f
    // zIndex(1f) draws this header above sibling layouts, which keep the default of 0.
    Column(
        modifier = Modifier
            .zIndex(1f)
            .fillMaxWidth()
            .background(colorResource(ColorTokens.cardBackground))
            .padding(24.dp)
    ) {
        // The label's weight(1f) takes up the free width, which pushes the score value to the
        // right edge.
        Row {
            Text(
                text = stringResource(StringResources.scoreLabel),
                style = TextStyles.labelStyle(),
                modifier = Modifier
                    .weight(1f)
            )
            // While there is no score, the placeholder string is shown instead of a number.
            Text(
                text = scaledScore?.toString() ?: stringResource(StringResources.scorePlaceholder),
                style = DashboardTextStyles.scoreValueStyle()
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // progressColor is a colour resource id, resolved here through colorResource.
        LinearProgressIndicator(
            progress = progress,
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(progressColor)
        )
    }
}

/**
 * Centered card with a title, a car icon and a body text. The texts come from the caller, so
 * DashboardContent uses the same card for both the no-score and the no-trips case.
 */
@Composable
fun EmptyStateMessage(
    titleText: String,
    bodyText: String,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(ColorTokens.cardBackground), RoundedCornerShape(10.dp))
            .padding(horizontal = 40.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = titleText,
            style = DashboardTextStyles.titleStyle()
        )
        Image(
            painter = painterResource(ResourceIds.tripCarIcon),
            contentDescription = "Trip Car Icon",
            modifier = Modifier.padding(top = 16.dp)
        )
        Text(
            text = bodyText,
            style = DashboardTextStyles.bodyStyle(),
            modifier = Modifier.padding(top = 16.dp)
        )
    }
}


@Composable
fun DashboardRoute(
    activityViewModel: DashboardViewModel,
    onTripDetails: (String) -> Unit,
    onWebView: (String) -> Unit,
    onBack: () -> Unit,
) {
    // This runs each time the lifecycle reaches ON_START, including a return from the background,
    // so ViewStartEvent is sent on every start.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        activityViewModel.onEvent(DashboardEvent.ViewStartEvent)
    }

    // If getHomeCardsUseCase returns null, trips falls back to an empty list. Before the flow
    // first emits, the initial empty list is used.
    val trips = (activityViewModel.getHomeCardsUseCase()?.collectAsState(initial = emptyList()))?.value ?: emptyList()
    // collectAsState() with no initial value exists only for StateFlow, so this flow and the next
    // two always have a current value.
    val loading = activityViewModel.getLoadingFlow().collectAsState()
    val score = activityViewModel.getScoreFlow().collectAsState()
    val progressColor = activityViewModel.getScoreFlowWithDefault().collectAsState()
    val faqSections = activityViewModel.getFaqSections().collectAsState(initial = emptyList())

    // scrollable is false here because DashboardContent does its own vertical scrolling.
    AppScaffold(
        topBar = {
            AppTopBar(
                title = stringResource(StringResources.dashboardTitle),
                onBackClick = { onBack() }
            )
        },
        messageBarState = null, viewModel = activityViewModel, scrollable = false,
    ) {
        // Reading each .value here subscribes the scaffold content to those states, so a new
        // emission recomposes DashboardBody with fresh values.
        DashboardBody(
            score = score.value,
            progressColor = progressColor.value,
            trips = trips,
            isRefreshing = loading.value,
            faqs = faqSections.value,
            onTripDetails = onTripDetails,
            onWebView = onWebView,
            onEvent = activityViewModel::onEvent
        )
    }
}

/**
 * Has no state of its own. hasScore is worked out from the nullable score and passed on to
 * DashboardContent.
 */
@Composable
fun DashboardBody(
    score: Int?,
    progressColor: Int,
    trips: List<TripItem>,
    isRefreshing: Boolean,
    faqs: List<FaqSection>,
    onTripDetails: (String) -> Unit,
    onWebView: (String) -> Unit,
    onEvent: (DashboardEvent) -> Unit
) {
    ScreenContainer {
        TripScoreIndicator(
            score = score,
            progressColor = progressColor
        )

        // A 1dp strip in the screen background colour acts as a divider line below the header.
        Spacer(
            modifier = Modifier.height(1.dp)
                .background(colorResource(ColorTokens.screenBackground))
        )

        DashboardContent(
            trips = trips,
            faqs = faqs,
            isRefreshing = isRefreshing,
            hasScore = score != null,
            onTripDetails = onTripDetails,
            onWebView = onWebView,
            onEvent = onEvent,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardContent(
    trips: List<TripItem>,
    faqs: List<FaqSection>,
    isRefreshing: Boolean,
    hasScore: Boolean,
    onTripDetails: (String) -> Unit,
    onWebView: (String) -> Unit,
    onEvent: (DashboardEvent) -> Unit,
) {
    val pullToRefreshState = rememberPullToRefreshState()

    // A pull by the user asks for fresh data
    if (pullToRefreshState.isRefreshing) {
        // The constant key makes the effect run once each time this branch enters composition.
        // After endRefresh the branch leaves composition, so the next pull starts a new effect and
        // sends one more refresh event.
        LaunchedEffect(true) {
            onEvent(DashboardEvent.OnTripListRefreshEvent)
        }
    }

    // Hide the indicator once loading has finished
    LaunchedEffect(isRefreshing) {
        // The state's own flag is checked because this code calls endRefresh but never
        // startRefresh. Loading that starts from ViewStartEvent therefore never shows the
        // indicator.
        if (!isRefreshing && pullToRefreshState.isRefreshing) {
            pullToRefreshState.endRefresh()
        }
    }

    // The nested scroll connection lets an overscroll at the top of the inner verticalScroll drive
    // the pull gesture.
    Box(
        modifier = Modifier
            .nestedScroll(pullToRefreshState.nestedScrollConnection)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(ColorTokens.screenBackground))
                .verticalScroll(rememberScrollState())
                .padding(bottom = 16.dp)
        ) {
            // Message shown while there is no score yet or no trips to list
            if (!hasScore || trips.isEmpty()) {
                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp)
                ) {
                    // With a score but no trips, the no-trips card is shown. Without a score, the
                    // no-score card is shown whether or not trips exist.
                    if (hasScore) {
                        EmptyStateMessage(
                            titleText = stringResource(StringResources.noTripsTitle),
                            bodyText = stringResource(StringResources.noTripsBody)
                        )
                    } else {
                        EmptyStateMessage(
                            titleText = stringResource(StringResources.noScoreTitle),
                            bodyText = stringResource(StringResources.noScoreBody)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
            }

            // Trips list
            TripsList(
                trips = trips,
                onTripDetails = onTripDetails,
                onEvent = onEvent
            )

            // The all-FAQs event carries a callback that opens the given item's url through
            // onWebView, so navigation happens only if whatever handles the event calls it.
            FaqComposables(
                modifier = Modifier
                    .padding(top = 40.dp, bottom = 24.dp),
                faqList = faqs,
                allFaqsLabel = stringResource(UbiStrings.faqTitle),
                onAllFaqsClick = { onEvent(DashboardEvent.OnViewAllFaqsEvent { onWebView(it.url) }) },
                onFaqExpandedEvent = { question -> onEvent(DashboardEvent.OnFaqExpandedEvent(question)) }
            )
        }

        // It is placed after the Column inside the Box, so the indicator draws on top of the list
        // at the top centre.
        PullToRefreshContainer(
            state = pullToRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
}

/**
 * Each trip's date is compared only with the trip just before it, so trips must arrive ordered by
 * start time. Dates A, A, B, A would produce headers A, B and then A again.
 */
@Composable
fun TripsList(
    trips: List<TripItem>,
    onTripDetails: (String) -> Unit,
    onEvent: (DashboardEvent) -> Unit
) {
    // A plain local variable is enough here, because the whole loop runs again on every
    // recomposition and starts from null.
    var previousDate: String? = null

    trips.forEach { trip ->
        val currentDate = DateFormats.formatDate(trip.startTime)

        // A date header starts each new day, later trips of the same day get a gap
        if (currentDate != previousDate) {
            val dateLabel = DateFormats.formatDateLabel(trip.startTime)
            TripDetailComposables.TripDateHeader(
                dateLabel = dateLabel,
                dateText = currentDate
            )
            previousDate = currentDate
        } else {
            Spacer(modifier = Modifier.height(16.dp))
        }

        TripDetailComposables.TripCard(
            trip = trip,
            onClick = { onEvent(DashboardEvent.OnTripItemEvent(trip.id, onTripDetails)) }
        )
    }
}
