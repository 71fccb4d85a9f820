/*
 * Shows a partner's locations as a map and a list, and lets the user pick one and act on it. On
 * every start the screen sends the search arguments to the view model in ViewStartEvent. The view
 * model then fills the flows for the locations, the selection, the partner details, the camera
 * target, the zoom and the current location, and the screen redraws from them. No tap calls a
 * navigation callback directly. Each one wraps its callback in an event (back, directions, call,
 * website, select), so the view model decides when to run it. The map camera only follows the view
 * model's target and zoom.
 */
package com.jalrazo.calif.discount.ui.locations

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState
import unnamed.DetailedLocation
import unnamed.R
import unnamed.WebViewRequest

/**
 * A partner's locations (registerDiscountRoutes' locations destination): a map centred where the
 * view model puts its camera, with a marker for each location, and the list of the locations; the
 * selected one offers directions, a call and the partner's website. [partnerId]'s locations are
 * searched around ([latitude], [longitude]), the map starting at the nearest location
 * ([nearestLocationLatitude], [nearestLocationLongitude]) when one is given.
 */
@Composable
fun DiscountLocationsScreen(
    viewModel: DiscountLocationsViewModel,
    partnerId: Int,
    isPartnerLocations: Boolean,
    nearestLocationLatitude: Double?,
    nearestLocationLongitude: Double?,
    latitude: Double?,
    longitude: Double?,
    onPhoneNumber: (String) -> Unit,
    onMapDirections: (Double, Double) -> Unit,
    onMapDirectionsByAddress: (String) -> Unit,
    onWebView: (WebViewRequest) -> Unit,
    onBack: () -> Unit
) {
    // Runs on each start, including a return from another screen, so the view model gets the
    // search arguments again every time. Whether it reloads then is up to the view model.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.onEvent(
            DiscountLocationsEvent.ViewStartEvent(
                partnerId,
                isPartnerLocations,
                latitude,
                longitude,
                nearestLocationLatitude,
                nearestLocationLongitude
            )
        )
    }
    // Each flow is read as Compose state, so a new value from the view model recomposes only the
    // parts that read it.
    val locations by viewModel.getLocationsState().collectAsState()
    val selected by viewModel.getSelectedLocationState().collectAsState()
    val details by viewModel.getSelectedDetailsState().collectAsState()
    val cameraTarget by viewModel.getCameraTargetState().collectAsState()
    val zoomLevel by viewModel.getZoomLevelState().collectAsState()
    val currentLocation by viewModel.getCurrentLocationState().collectAsState()

    // Remembered across recompositions; the effect below is what moves it, and selecting a
    // location does not.
    val cameraPositionState = rememberCameraPositionState()
    // Keyed on both target and zoom, so the camera jumps whenever either takes a new value. A pan
    // or zoom by the user holds until then.
    LaunchedEffect(cameraTarget, zoomLevel) {
        // Tilt and bearing are fixed at 0, giving a flat, north-up view.
        cameraPositionState.position = CameraPosition(cameraTarget, zoomLevel, 0f, 0f)
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // Back goes through the view model, which runs onBack.
        TextButton(onClick = { viewModel.onEvent(DiscountLocationsEvent.BackEvent(onBack)) }) {
            // The partner name once the details have loaded, else the generic title.
            Text(details?.partnerName ?: stringResource(R.string.discount_locations_title))
        }
        currentLocation?.let { Text(it, modifier = Modifier.padding(horizontal = 16.dp)) }
        GoogleMap(
            modifier = Modifier.fillMaxWidth().height(240.dp),
            cameraPositionState = cameraPositionState
        ) {
            // A location without both coordinates gets no marker but still appears in the list
            // below.
            locations.forEach { location ->
                val lat = location.latitude
                val lng = location.longitude
                if (lat != null && lng != null) {
                    // Keying by coordinates ties each marker's remembered state to its position,
                    // so a changed list does not move a marker onto another place.
                    key(lat, lng) {
                        Marker(state = rememberMarkerState(LatLng(lat, lng)), title = location.name)
                    }
                }
            }
        }
        // The card appears only while a location is selected. Its events carry the callbacks, and
        // the view model supplies the coordinates, address or number from the selection.
        selected?.let { location ->
            Column(modifier = Modifier.padding(16.dp).testTag("selected_location")) {
                location.name?.let { Text(it) }
                Text(location.fullAddress)
                Row {
                    TextButton(onClick = {
                        viewModel.onEvent(DiscountLocationsEvent.DirectionsEvent(onMapDirections, onMapDirectionsByAddress))
                    }) { Text(stringResource(R.string.get_directions_uppercase)) }
                    // The call button appears if either the location or the partner has a number,
                    // and its label prefers the location's. For example, a location number of null
                    // and a partner number of 555 shows 555.
                    if (!location.phoneNumber.isNullOrEmpty() || !details?.phoneNumber.isNullOrEmpty()) {
                        TextButton(onClick = { viewModel.onEvent(DiscountLocationsEvent.CallEvent(onPhoneNumber)) }) {
                            Text(location.phoneNumber ?: details?.phoneNumber.orEmpty())
                        }
                    }
                    // Website only when the partner details carry a non-empty url.
                    if (!details?.url.isNullOrEmpty()) {
                        TextButton(onClick = { viewModel.onEvent(DiscountLocationsEvent.WebsiteEvent(onWebView)) }) {
                            Text(stringResource(R.string.discount_website))
                        }
                    }
                }
            }
        }
        LazyColumn(modifier = Modifier.testTag("locations_list")) {
            // Tapping a row sends LocationSelectEvent; the selection flow then drives the card
            // above.
            items(locations) { location ->
                LocationRow(location) { viewModel.onEvent(DiscountLocationsEvent.LocationSelectEvent(location)) }
                HorizontalDivider()
            }
        }
    }
}

/**
 * Draws one list row: the name when present, the address, and the distance through miles_format
 * when the location has one.
 */
@Composable
private fun LocationRow(location: DetailedLocation, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp)
    ) {
        location.name?.let { Text(it) }
        Text(location.fullAddress)
        location.distanceInMiles?.let { Text(stringResource(R.string.miles_format, it)) }
    }
}
