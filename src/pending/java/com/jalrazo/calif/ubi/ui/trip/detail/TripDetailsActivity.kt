/*
 * Shows one trip's details in a scrolling Compose screen: a map of the route and its events, the
 * trip info, driver-only views, actions and the trip's event list. onCreate gives the view model
 * the trip id from the intent extra before setting content. TripDetailsView then collects the view
 * model's flows, and it turns navigation events into a correction dialog fragment or
 * NavigationHelper calls. MapRoute picks a starting camera. RenderRoute draws start and end
 * markers and the route polyline, then fits the camera to the route, while RenderDings draws each
 * event as a pin or as a polyline with pins. Launch the activity through start, which sets the
 * extra that onCreate requires.
 */
package com.jalrazo.calif.ubi.ui.trip.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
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
import com.dratetec.mobilesdk.ubi.api.trip.model.getTransitMode
import com.jalrazo.calif.ubi.R
import com.jalrazo.calif.ubi.ui.trip.correction.CorrectionDialogs
import kotlinx.coroutines.flow.collectLatest
import javax.inject.Inject
import unnamed.ActivityStyleHelper
import unnamed.AppScaffold
import unnamed.AppTheme
import unnamed.AppTopBar
import unnamed.BaseActivity
import unnamed.BitmapHelper
import unnamed.DriverTripEventsView
import unnamed.DriverTripInfoView
import unnamed.NavigationEvent
import unnamed.NavigationHelper
import unnamed.TripDetailsViewActions
import unnamed.TripInfoView
import unnamed.TripRoute

class TripDetailsActivity : BaseActivity() {

    /**
     * Used only for NavigationEvent.Navigate destinations collected in TripDetailsView.
     */
    @Inject
    lateinit var navigationHelper: NavigationHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStyleHelper.style(this)

        val viewModel: TripDetailsViewModel by viewModels()
        // The `!!` throws if the activity was started without the ARG_TRIP_ID extra, so launch it
        // through start. Because onCreate runs again whenever the activity is recreated, the id is
        // sent to the view model on each recreation as well.
        viewModel.onEvent(TripDetailsEvent.TripIdLoaded(intent.getStringExtra(ARG_TRIP_ID)!!))
        setContent {
            AppTheme {
                setTitle(stringResource(R.string.ctoh_trip_detail_title))
                AppScaffold(
                    topBar = {
                        AppTopBar(
                            title = stringResource(R.string.ctoh_trip_detail_title),
                            onBackClick = { onBackPressedDispatcher.onBackPressed() },
                            actions = null
                        )
                    },
                    viewModel = viewModel,
                    content = {
                        TripDetailsView(viewModel)
                    }
                )
            }
        }

    }

    @Composable
    fun TripDetailsView(activityViewModel: TripDetailsViewModel) {

        // Keyed on the constant true, so the collector starts once when TripDetailsView enters
        // composition and lives as long as it stays there. collectLatest cancels the handler for
        // an older event if a newer one arrives first.
        LaunchedEffect(true) {
            activityViewModel.navigationEvents.collectLatest {
                // A correction request reads tripId at the moment the event arrives; the `!!`
                // throws if that state is still null.
                when (it) {
                    is NavigationEvent.ShowCorrectionDialog -> showCorrectionDialog(activityViewModel.tripId.value!!)
                    is NavigationEvent.Navigate -> navigationHelper.navigate(this@TripDetailsActivity, it.destination)
                }
            }
        }
        // route and tripInfo start as null, so the map and every info section stay hidden until
        // their flows emit a value.
        val route by activityViewModel.route.collectAsState(initial = null)
        val tripInfo by activityViewModel.tripInfo.collectAsState(initial = null)
        // The selected event type feeds only the driver section, which reports changes back
        // through onEvent.
        val currentTrip by activityViewModel.selectedEventType.collectAsState()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            route?.let { MapRoute(it) }
            tripInfo?.let {
                it.TripInfoView()
                // Only driver trips get the extra 24dp gap and the driver info view; other
                // operator modes go straight to the actions.
                if (it.operatorMode == OperatorMode.DRIVER) {
                    Spacer(modifier = Modifier.height(24.dp))
                    it.DriverTripInfoView(currentTrip, activityViewModel::onEvent)
                }
                Spacer(modifier = Modifier.height(16.dp))
                // The actions row and the event list below report user input as TripDetailsEvent
                // values through the view model's onEvent.
                TripDetailsViewActions(it.operatorMode, it.getTransitMode(), activityViewModel::onEvent)
                Spacer(modifier = Modifier.height(24.dp))

                // Collected inside tripInfo's let, so the event list is collected and shown only
                // once tripInfo is non-null.
                val result by activityViewModel.tripEvents.collectAsState()
                result
                    .DriverTripEventsView(
                        onRetryClick = {
                            activityViewModel.onEvent(TripDetailsEvent.RetryRequested)
                        },
                        onThumbClick = {
                            activityViewModel.onEvent(TripDetailsEvent.QuestionSubmitted(it))
                        })
            }
        }
    }

    @Composable
    fun MapRoute(route: TripRoute) {
        val context = LocalContext.current

        // Start at the first route point, else at the first event, else at 0,0
        val cameraPositionState = rememberCameraPositionState {
            // rememberCameraPositionState runs this block only on first composition, so later
            // route changes do not reset the start. For example, with no route points and a first
            // event starting at (40.4, -3.7), the camera opens there at zoom 5.
            position = if (route.points.isNotEmpty()) {
                val points = route.points.map { LatLng(it.latitude, it.longitude) }
                CameraPosition.fromLatLngZoom(points.first(), 5f)
            } else if (route.events.isNotEmpty()) {
                CameraPosition.fromLatLngZoom(
                    LatLng(
                        route.events.first().startLocation.latitude,
                        route.events.first().startLocation.longitude
                    ),
                    5f
                )
            } else {
                CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 5f)
            }
        }

        GoogleMap(
            modifier = Modifier
                .fillMaxWidth()
                .height(190.dp),
            cameraPositionState = cameraPositionState
        ) {
            // RenderRoute reads the first and last point, so it is called only for a non-empty
            // list.
            if (route.points.isNotEmpty()) {
                RenderRoute(route.points, context, cameraPositionState)
            }
            if (route.events.isNotEmpty()) {
                RenderDings(context, route.events)
            }
        }
    }

    @Composable
    fun RenderDings(
        context: Context,
        tripEvents: List<TripEventDetail>
    ) {
        // The same dimension sets the width of the route polyline, so event lines match the route
        // line's width.
        val width = context.resources.getDimensionPixelSize(R.dimen.trip_location_polyline)
            .toFloat()

        val color = colorResource(R.color.trip_event_polyline)

        // One bitmap is built per composition and shared by every event marker.
        val infoIcon = BitmapHelper.vectorToBitmap(
            context,
            R.drawable.ic_speed_pin_dot_red
        )

        // An event with no interval points gets a single pin at its start location. Otherwise it
        // gets pins at its first and last interval point, joined by a polyline. A one-point
        // interval puts both pins on the same spot.
        tripEvents.forEach { event ->
            if(event.intervalLocationPoints.isEmpty()) {
                Marker(
                    state = rememberMarkerState(
                        position = LatLng(
                            event.startLocation.latitude,
                            event.startLocation.longitude
                        ),
                    ),
                    icon = infoIcon,
                )
            } else {
                val points = event.intervalLocationPoints.map {
                    LatLng(it.latitude, it.longitude)
                }

                Marker(
                    state = rememberMarkerState(position = points.first()),
                    icon = infoIcon,
                )

                Marker(
                    state = rememberMarkerState(position = points.last()),
                    icon = infoIcon,
                )

                Polyline(
                    points = points,
                    color = color,
                    width = width
                )
            }
        }
    }

    @Composable
    private fun RenderRoute(
        points: List<Location>,
        context: Context,
        cameraPositionState: CameraPositionState
    ) {
        // Every point is converted once here, and the markers, bounds and polyline below all share
        // that list.
        val unwrappedPoints = points.map { LatLng(it.latitude, it.longitude) }
        val color = colorResource(R.color.trip_location_polyline)

        val padding = context.resources.getDimensionPixelSize(R.dimen.camera_padding)
        val width = context.resources.getDimensionPixelSize(R.dimen.trip_location_polyline)
            .toFloat()

        // The builder collects every point, so the bounds span the whole route rather than only
        // its ends.
        val bounds = LatLngBounds.builder()

        // A green marker shows the route's start and a red one its end.
        Marker(
            state = rememberMarkerState(position = unwrappedPoints.first()),
            icon = BitmapHelper.vectorToBitmap(context, R.drawable.ic_green_marker)
        )

        Marker(
            state = rememberMarkerState(position = unwrappedPoints.last()),
            icon = BitmapHelper.vectorToBitmap(context, R.drawable.ic_red_marker)
        )

        unwrappedPoints.forEach { bounds.include(it) }

        Polyline(
            points = unwrappedPoints,
            color = color,
            width = width
        )

        // The update is rebuilt on each recomposition but is applied only when the effect below
        // runs.
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds.build(), padding)
        // Fits the camera to the route bounds, inset by `padding` pixels. This runs only when the
        // route or padding changes, so the user's own pans and zooms are kept on recomposition.
        LaunchedEffect(unwrappedPoints, padding) {
            cameraPositionState.move(cameraUpdate)
        }
    }

    /**
     * The trip id goes into the dialog's factory; the dialog is shown under CorrectionDialogs.TAG.
     */
    private fun showCorrectionDialog(tripId: String) {
        CorrectionDialogs.newInstance(tripId).show(supportFragmentManager, CorrectionDialogs.TAG)
    }

    companion object {
        /**
         * start writes this key and onCreate reads it, so the extra is found only if both use this
         * same constant.
         */
        private const val ARG_TRIP_ID = "ARG_TRIP_ID"

        fun start(activity: Activity, tripId: String) {
            val i = Intent(activity, TripDetailsActivity::class.java)
            i.putExtra(ARG_TRIP_ID, tripId)
            activity.startActivity(i)
        }
    }

}
