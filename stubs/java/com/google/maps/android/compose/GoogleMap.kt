/*
 * Stand-in for Maps Compose (com.google.maps.android:maps-compose), which is not served here: a plain
 * map area that keeps the camera position, markers and polylines the screens place on it and draws
 * them as points and lines projected around the camera target, so the screens around the map (trip
 * details, discount locations) show and run. Only the members the app calls.
 */
package com.google.maps.android.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import android.os.IBinder
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlin.math.ln
import kotlin.math.pow

/** The map's camera: where it looks and the last camera update asked of it. */
class CameraPositionState(position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)) {
    var position: CameraPosition by mutableStateOf(position)
    var lastUpdate: CameraUpdate? by mutableStateOf(null)
        private set

    fun move(update: CameraUpdate) {
        lastUpdate = update
        // Updates made by the stand-in factory below carry the move from the current position.
        @Suppress("UNCHECKED_CAST")
        (ObjectWrapper.unwrap<Any>(update.zza()) as? (CameraPosition) -> CameraPosition)?.let { position = it(position) }
    }
}

/**
 * The camera updates the Maps service would make (CameraUpdateFactory asks the service for them):
 * each one a move from the current camera position. Installed when a map is first shown, as the
 * Maps service does when it starts.
 */
private object StandInCameraUpdates : ICameraUpdateFactoryDelegate {
    private var installed = false

    fun install() {
        if (!installed) CameraUpdateFactory.zza(this).also { installed = true }
    }

    private fun move(change: (CameraPosition) -> CameraPosition): IObjectWrapper = ObjectWrapper.wrap(change)
    private fun to(target: LatLng, zoom: Float) = move { CameraPosition(target, zoom, it.tilt, it.bearing) }
    private fun zoom(by: Float) = move { CameraPosition(it.target, it.zoom + by, it.tilt, it.bearing) }

    /** The bounds' centre at the zoom that fits their larger span (256 px for 360 degrees at zoom 0). */
    private fun fit(bounds: LatLngBounds): IObjectWrapper {
        val span = maxOf(bounds.northeast.latitude - bounds.southwest.latitude, bounds.northeast.longitude - bounds.southwest.longitude)
        val zoom = if (span <= 0.0) 15f else (ln(360.0 / span) / ln(2.0)).toFloat().coerceIn(0f, 21f)
        return to(bounds.center, zoom)
    }

    override fun newCameraPosition(position: CameraPosition) = move { position }
    override fun newLatLng(latLng: LatLng) = move { CameraPosition(latLng, it.zoom, it.tilt, it.bearing) }
    override fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = fit(bounds)
    override fun newLatLngBoundsWithSize(bounds: LatLngBounds, width: Int, height: Int, padding: Int) = fit(bounds)
    override fun newLatLngZoom(latLng: LatLng, zoom: Float) = to(latLng, zoom)
    override fun scrollBy(x: Float, y: Float) = move { it }
    override fun zoomBy(amount: Float) = zoom(amount)
    override fun zoomByWithFocus(amount: Float, x: Int, y: Int) = zoom(amount)
    override fun zoomIn() = zoom(1f)
    override fun zoomOut() = zoom(-1f)
    override fun zoomTo(zoom: Float) = move { CameraPosition(it.target, zoom, it.tilt, it.bearing) }
    override fun asBinder(): IBinder? = null
}

@Composable
fun rememberCameraPositionState(init: CameraPositionState.() -> Unit = {}): CameraPositionState =
    remember { CameraPositionState().apply(init) }

/** Where a marker stands. */
class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
    var position: LatLng by mutableStateOf(position)
}

@Composable
fun rememberMarkerState(position: LatLng = LatLng(0.0, 0.0)): MarkerState = remember { MarkerState(position) }

private class MapContent {
    val markers = mutableStateListOf<MarkerState>()
    val polylines = mutableStateListOf<Triple<List<LatLng>, Color, Float>>()
}

private val LocalMapContent = staticCompositionLocalOf<MapContent?> { null }

/** A map area showing [content]'s markers and polylines around [cameraPositionState]'s target. */
@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    content: @Composable () -> Unit = {},
) {
    StandInCameraUpdates.install()
    val mapContent = remember { MapContent() }
    Box(modifier = modifier.background(Color(0xFFE8EEF2))) {
        CompositionLocalProvider(LocalMapContent provides mapContent) { content() }
        Canvas(modifier = Modifier.fillMaxSize()) {
            val target = cameraPositionState.position.target
            // Degrees to pixels at the camera's zoom (256 px for the whole world at zoom 0).
            val scale = 256.0 * 2.0.pow(cameraPositionState.position.zoom.toDouble()) / 360.0
            fun project(p: LatLng) = Offset(
                (size.width / 2 + (p.longitude - target.longitude) * scale).toFloat(),
                (size.height / 2 - (p.latitude - target.latitude) * scale).toFloat(),
            )
            mapContent.polylines.forEach { (points, color, width) ->
                points.zipWithNext().forEach { (a, b) -> drawLine(color, project(a), project(b), strokeWidth = width) }
            }
            mapContent.markers.forEach { drawCircle(Color(0xFFD32F2F), radius = 8f, center = project(it.position)) }
        }
    }
}

/** A marker at [state]'s position (the icon and the stacking order are not drawn by this stand-in). */
@Composable
fun Marker(
    state: MarkerState = rememberMarkerState(),
    icon: BitmapDescriptor? = null,
    title: String? = null,
    zIndex: Float = 0f,
) {
    val mapContent = LocalMapContent.current ?: return
    DisposableEffect(state) {
        mapContent.markers.add(state)
        onDispose { mapContent.markers.remove(state) }
    }
}

/** A line through [points]. */
@Composable
fun Polyline(
    points: List<LatLng>,
    color: Color = Color.Black,
    width: Float = 10f,
) {
    val mapContent = LocalMapContent.current ?: return
    DisposableEffect(points, color, width) {
        val line = Triple(points, color, width)
        mapContent.polylines.add(line)
        onDispose { mapContent.polylines.remove(line) }
    }
}
