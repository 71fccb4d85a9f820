/*
 * Renders the trip details screen with Compose: a map of the route and flagged events, a route
 * summary, a driver-only events section, a mode call to action and FAQs, plus a bottom sheet for
 * correcting how the trip was taken. TripDetailsScreen collects the view model's flows into state
 * and passes plain values to TripDetailsContent and the sheet. User actions go back up as
 * TripDetailsEvent values through one onEvent callback into the view model. The map starts from a
 * chosen centre, draws markers and polylines, then fits the camera to the route bounds once per
 * route.
 */
package com.jalrazo.calif.ubi.ui.trip.detail

import android.content.Context
import android.location.Location
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState
import com.dratetec.mobilesdk.ubi.api.trip.model.OperatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.TripEventDetail
import com.dratetec.mobilesdk.ubi.api.trip.model.TripEventType
import unnamed.getTransitMode
import unnamed.AceDivider
import unnamed.AceScreen
import unnamed.AceTextButton
import unnamed.AceTopBar
import unnamed.CommonStrings
import unnamed.FaqList
import unnamed.FaqItem as FaqSection
import unnamed.resolveOperatorMode
import com.jalrazo.calif.ubi.ui.trip.detail.TripDetailEvent as TripDetailsEvent
import unnamed.IconDrawables
import unnamed.MapColors
import unnamed.MapDimens
import unnamed.MapDrawables
import unnamed.MapIcons
import unnamed.SelectableText
import unnamed.TextColors
import unnamed.TripCorrectionType
import unnamed.TripEventsSection
import unnamed.TripItem
import unnamed.TripModeCta
import unnamed.TripRoute
import unnamed.TripRouteSummary
import unnamed.TripStrings
import unnamed.WebViewRequest
import unnamed.coloredTextStyle

@Composable
fun TripDetailsScreen(activityViewModel: TripDetailsViewModel, onWebView: (String) -> Unit, onBack: () -> Unit) {
    // LifecycleEventEffect fires on every ON_START, so the start event is sent again each time the
    // screen returns to the foreground, not only on first composition.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        activityViewModel.onEvent(TripDetailsEvent.ViewStartEvent)
    }
    // tripDetails and trip are collected with an initial null, so their sections stay hidden until
    // the first emission; eventType and faqList are collected without an initial value, which
    // needs a StateFlow.
    val tripDetails by activityViewModel.tripDetails.collectAsState(initial = null)
    val trip by activityViewModel.trip.collectAsState(initial = null)
    val eventType by activityViewModel.eventType.collectAsState()
    val faqList by activityViewModel.faqList.collectAsState()

    AceScreen(
        topBar = {
            AceTopBar(
                title = stringResource(TripStrings.tripDetailsTitle),
                onBackClick = { onBack() },
                actions = null,
            )
        },
        sheetContent = {
            TripCorrectionScreen(activityViewModel)
        },
        viewModel = activityViewModel,
    ) {
        TripDetailsContent(
            tripDetails = tripDetails,
            tripSummary = trip,
            eventType = eventType,
            faqs = faqList,
            onEvent = activityViewModel::onEvent,
            onWebView = onWebView,
        )
    }
}

@Composable
private fun TripCorrectionScreen(viewModel: TripDetailsViewModel) {
    // A null correction type leaves every option unselected.
    TripCorrectionSection(viewModel.tripCorrectionType.collectAsState().value, viewModel::onEvent)
}

@Composable
fun TripCorrectionSection(tripCorrectionType: TripCorrectionType?, onEvent: (TripDetailsEvent) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 16.dp),
    ) {
        // Close sends a dismiss event with shouldSave false, and the save button sends it with
        // true; the view model decides what each means.
        CloseButton(onEvent)
        Spacer(Modifier.height(24.dp))
        CorrectionTypeChips(tripCorrectionType, onEvent)
        Spacer(Modifier.height(24.dp))
        SaveButton(onEvent)
    }
}

@Composable
private fun CloseButton(onEvent: (TripDetailsEvent) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
    ) {
        Image(
            painterResource(IconDrawables.close),
            stringResource(CommonStrings.close),
            modifier = Modifier.clickable(
                onClick = { onEvent(TripDetailsEvent.TripCorrectionDismissEvent(shouldSave = false)) },
            ).testTag("dialog_close_cta"),
        )
    }
}

@Composable
private fun CorrectionTypeChips(tripCorrectionType: TripCorrectionType?, onEvent: (TripDetailsEvent) -> Unit) {
    // Each entry maps a correction type to its label resource, while the list below fixes the
    // display order. A type listed below but missing here throws during composition.
    val textIds = hashMapOf(
        TripCorrectionType.I_WAS_THE_DRIVER to TripStrings.iWasTheDriver,
        TripCorrectionType.I_WAS_A_PASSENGER to TripStrings.iWasAPassenger,
        TripCorrectionType.NOT_A_CAR to TripStrings.notACar,
    )
    listOf(
        TripCorrectionType.I_WAS_THE_DRIVER,
        TripCorrectionType.I_WAS_A_PASSENGER,
        TripCorrectionType.NOT_A_CAR,
    ).forEach { correctionType ->
        AceDivider(vertical = false)
        // stringResource can be called inside let here because forEach and let are inline, so the
        // call stays in the composable scope.
        val text = textIds[correctionType]?.let { stringResource(it) }
            ?: throw IllegalArgumentException("Invalid tripCorrectionType of $correctionType")
        // An option is shown as selected when it equals the current type. The last two arguments
        // pass the same style, so only the selection flag tells the states apart in these
        // arguments.
        SelectableText(
            tripCorrectionType == correctionType,
            text,
            {
                // Choosing an option only sends an update event; it does not close the sheet or
                // save.
                onEvent(TripDetailsEvent.TripCorrectionTypeUpdateEvent(correctionType))
            },
            Modifier.height(36.dp).testTag("trip_correction_type_cta"),
            coloredTextStyle(colorResource(TextColors.correctionOption)),
            coloredTextStyle(colorResource(TextColors.correctionOption)),
        )
    }
    // One divider goes above each option and this one goes below the last, so three options get
    // four dividers.
    AceDivider(vertical = false)
}

@Composable
private fun SaveButton(onEvent: (TripDetailsEvent) -> Unit) {
    AceTextButton(
        modifier = Modifier.testTag("save_cta"),
        text = stringResource(CommonStrings.save),
        onClick = { onEvent(TripDetailsEvent.TripCorrectionDismissEvent(shouldSave = true)) },
    )
}

@Composable
fun TripDetailsContent(
    tripDetails: TripRoute?,
    tripSummary: TripItem?,
    eventType: TripEventType?,
    faqs: List<FaqSection>,
    onEvent: (TripDetailsEvent) -> Unit,
    onWebView: (String) -> Unit,
) {
    // The padding comes after verticalScroll, so the bottom gap sits inside the scrolled content
    // and scrolls with it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 16.dp),
    ) {
        // Map and summary sections depend on separate flows, so either can show while the other is
        // still null.
        if (tripDetails != null) {
            TripMap(tripDetails)
        }
        if (tripSummary != null) {
            TripRouteSummary(tripSummary)
            // Only the DRIVER mode shows the events section and its spacer. Other modes go
            // straight to the call to action.
            if (tripSummary.resolveOperatorMode() == OperatorMode.DRIVER) {
                Spacer(modifier = Modifier.height(24.dp))
                TripEventsSection(tripSummary, eventType, onEvent)
            }
            Spacer(modifier = Modifier.height(16.dp))

            TripModeCta(tripSummary.resolveOperatorMode(), tripSummary.getTransitMode(), onEvent)
            // The view-all event carries a callback that casts its argument to WebViewRequest and
            // opens its url, so whatever invokes it must pass a WebViewRequest or the cast throws.
            FaqList(
                modifier = Modifier.padding(vertical = 24.dp),
                faqs = faqs,
                expandAllAction = stringResource(CommonStrings.faqsAction),
                onViewAllFaqsClick = { onEvent(TripDetailsEvent.ViewAllFaqsEvent { onWebView((it as WebViewRequest).url) }) },
                onFaqExpanded = { onEvent(TripDetailsEvent.FaqExpandedEvent(it)) },
            )
        }
    }
}

@Composable
private fun TripMap(route: TripRoute) {
    val context = LocalContext.current
    // The initializer runs only when the state is first remembered. It centres at zoom 5 on the
    // first route point, else on the first event's start, else at (0.0, 0.0). Example: no route
    // and one event starting at (10, 20) gives centre (10, 20). When a route exists, ShowRouteMap
    // later replaces this with a bounds fit.
    val cameraPositionState = rememberCameraPositionState {
        position = if (route.route.isNotEmpty()) {
            CameraPosition.fromLatLngZoom(
                LatLng(route.route.first().latitude, route.route.first().longitude),
                5f,
            )
        } else if (route.tripEvents.isNotEmpty()) {
            CameraPosition.fromLatLngZoom(
                LatLng(
                    route.tripEvents.first().startLocation.latitude,
                    route.tripEvents.first().startLocation.longitude,
                ),
                5f,
            )
        } else {
            CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 5f)
        }
    }

    // The 190.dp height is repeated as mapHeight in ShowRouteMap, so both must change together.
    GoogleMap(
        modifier = Modifier.fillMaxWidth().height(190.dp),
        cameraPositionState = cameraPositionState,
    ) {
        // Route and events are drawn independently, so events still appear when the route list is
        // empty.
        if (route.route.isNotEmpty()) {
            ShowRouteMap(route.route, context, cameraPositionState)
        }
        if (route.tripEvents.isNotEmpty()) {
            DrawIntervalMarkers(context, route.tripEvents)
        }
    }
}

@Composable
private fun ShowRouteMap(route: List<Location>, context: Context, cameraPositionState: CameraPositionState) {
    // The caller draws this only for a non-empty route, which first() and last() below rely on.
    val locations = route.map { LatLng(it.latitude, it.longitude) }
    val routeColor = colorResource(MapColors.route)
    // Both dimensions are read in pixels, which is what newLatLngBounds and Polyline width take.
    val boundsPadding = context.resources.getDimensionPixelSize(MapDimens.routeBoundsPadding)
    val polylineWidth = context.resources.getDimensionPixelSize(MapDimens.polylineWidth).toFloat()
    // Inside this block, include and build go to the bounds builder, while Marker and Polyline are
    // still the map composables.
    with(LatLngBounds.builder()) {
        Marker(
            state = rememberMarkerState(position = locations.first()),
            icon = MapIcons.bitmapDescriptorFromVector(context, MapDrawables.routeStart),
        )
        Marker(
            state = rememberMarkerState(position = locations.last()),
            icon = MapIcons.bitmapDescriptorFromVector(context, MapDrawables.routeEnd),
        )
        // Every point is added so the bounds cover the whole route. A single-point route gives
        // bounds of zero size.
        route.forEach {
            include(LatLng(it.latitude, it.longitude))
        }
        Polyline(
            points = locations,
            color = routeColor,
            width = polylineWidth,
        )
        // Fit the camera to the whole route, once per route rather than on every recomposition.
        val bounds = build()
        // The pixel height is computed during composition because LocalDensity cannot be read
        // inside the coroutine below.
        val mapHeight = with(LocalDensity.current) { 190.dp.roundToPx() }
        // The effect is keyed on the list of LatLng values, which compare by value, so it reruns
        // only when the route points change.
        LaunchedEffect(locations) {
            try {
                // The two-argument newLatLngBounds throws IllegalStateException if the map has not
                // been laid out yet. The fallback gives the display width and the 190.dp height
                // explicitly.
                cameraPositionState.move(CameraUpdateFactory.newLatLngBounds(bounds, boundsPadding))
            } catch (e: IllegalStateException) {
                // The map has no size before layout, so pass the size it is laid out with.
                cameraPositionState.move(
                    CameraUpdateFactory.newLatLngBounds(
                        bounds,
                        context.resources.displayMetrics.widthPixels,
                        mapHeight,
                        boundsPadding,
                    ),
                )
            }
        }
    }
}

@Composable
private fun DrawIntervalMarkers(context: Context, tripEvents: List<TripEventDetail>) {
    // An event with no interval points gets one marker at its start location. Otherwise it gets
    // markers at its first and last interval points and a polyline through all of them.
    val polylineWidth = context.resources.getDimensionPixelSize(MapDimens.polylineWidth).toFloat()
    val eventColor = colorResource(MapColors.tripEvent)
    // The icon is built once per composition and shared by every event marker.
    val eventIcon = MapIcons.bitmapDescriptorFromVector(context, MapDrawables.tripEvent)
    tripEvents.forEach {
        if (it.intervalLocationPoints.isEmpty()) {
            // zIndex 1 draws event markers above the route start and end markers, which keep the
            // default zIndex of 0.
            Marker(
                state = rememberMarkerState(position = LatLng(it.startLocation.latitude, it.startLocation.longitude)),
                icon = eventIcon,
                zIndex = 1f,
            )
        } else {
            // Example: three interval points give two markers and a two-segment line. One point
            // gives two markers at the same spot and a one-point polyline.
            val points = it.intervalLocationPoints.map { point -> LatLng(point.latitude, point.longitude) }
            Marker(
                state = rememberMarkerState(position = points.first()),
                icon = eventIcon,
                zIndex = 1f,
            )
            Marker(
                state = rememberMarkerState(position = points.last()),
                icon = eventIcon,
                zIndex = 1f,
            )
            Polyline(
                points = points,
                color = eventColor,
                width = polylineWidth,
            )
        }
    }
}
