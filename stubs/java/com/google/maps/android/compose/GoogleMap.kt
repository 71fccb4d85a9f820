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
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlin.math.pow

/** The map's camera: where it looks and the last camera update asked of it. */
class CameraPositionState(position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)) {
    var position: CameraPosition by mutableStateOf(position)
    var lastUpdate: CameraUpdate? by mutableStateOf(null)
        private set

    fun move(update: CameraUpdate) {
        lastUpdate = update
    }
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
