/*
 * Shows the launcher splash screen and starts the launcher's startup work. Each time the host
 * reaches ON_START, LauncherScreen sends a ViewStartEvent to LauncherViewModel carrying the
 * navigation callbacks and the activity, then renders SplashContent inside SettingsPanel. The view
 * model's outstandingRequests count drives the loading state. While that count is above zero,
 * SplashContent shows the loading caption and LoadingDots pulses three dots whose fades start
 * staggered.
 */
package com.vallenix.shell.ui.launcher

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.vallenix.shell.production.R
import kotlinx.coroutines.delay
import unnamed.ScaffoldState
import unnamed.SettingsPanel
import unnamed.bodyTextStyle
import unnamed.captionTextStyle
import unnamed.titleTextStyle

@Composable
fun LauncherScreen(viewModel: LauncherViewModel, onDeviceRooted: () -> Unit, onForceUpdate: () -> Unit, onMaintenance: () -> Unit, onNationalAppDownload: () -> Unit, onDebugCrash: (Throwable) -> Unit) {
    val scaffoldState = remember { ScaffoldState() }
    // Read as a count: any value above zero means at least one request is still pending, and zero
    // takes the splash out of its loading state.
    val uiState by viewModel.outstandingRequests.collectAsState()
    // The cast requires the screen to be hosted in an AppCompatActivity; any other context throws
    // ClassCastException here.
    val context = LocalContext.current as AppCompatActivity
    // ON_START fires on every return to the started state, not only on first launch. The event,
    // with callbacks captured from this composition, is therefore sent again after the app comes
    // back from the background.
    LifecycleEventEffect(event = Lifecycle.Event.ON_START) { viewModel.handleEvent(LauncherEvent.ViewStartEvent(onDeviceRooted, onForceUpdate, onMaintenance, onNationalAppDownload, context, onDebugCrash)) }
    SettingsPanel(scaffoldState, viewModel, false, true, true) {
        SplashContent(uiState > 0)
    }
}

@Composable
private fun SplashContent(isLoading: Boolean) {
    Column(
        modifier = Modifier.background(colorResource(R.color.splash_nice_blue)).fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.ic_white_logo),
            contentDescription = null,
            modifier = Modifier.size(144.dp, 89.dp)
        )
        // Both greeting lines are read out as a single accessibility node
        Column(
            modifier = Modifier
                .padding(top = 28.dp)
                .padding(bottom = 172.dp)
                .semantics(mergeDescendants = true) {},
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.splash_welcome_to), style = bodyTextStyle(Color.White))
            Text(stringResource(R.string.splash_aaa_auto_club), style = titleTextStyle(Color.White))
        }
        LoadingDots(isLoading)
        Spacer(Modifier.height(12.dp))
        // The empty string keeps the caption Text in the column when loading ends, rather than
        // removing it.
        val loadingText = if (isLoading) {
            stringResource(R.string.splash_loading).uppercase()
        } else {
            ""
        }
        Text(loadingText, style = captionTextStyle(Color.White))
    }
}

@Composable
fun LoadingDots(
    isAnimating: Boolean,
    color: Color = Color.White,
    dotSize: Dp = 6.dp,
    durationMillis: Int = 333,
    minAlpha: Float = 0.5f
) {
    // Each remember keeps its own Animatable across recompositions, so the list is rebuilt every
    // time but always holds the same three instances.
    val animatables = listOf(
        remember { Animatable(minAlpha) },
        remember { Animatable(minAlpha) },
        remember { Animatable(minAlpha) }
    )
    // Each dot starts pulsing a fraction of the duration after the previous one
    animatables.forEachIndexed { index, animatable ->
        LaunchedEffect(true) {
            // Integer division sets the stagger: with the defaults, 333 / 3 = 111, so the dots
            // start after 0, 111 and 222 ms.
            delay((durationMillis / animatables.size).toLong() * index)
            // The reverse repeat fades each dot from minAlpha up to 1 and back, taking
            // durationMillis for each leg.
            animatable.animateTo(1f, infiniteRepeatable(tween(durationMillis), RepeatMode.Reverse))
        }
    }
    Row {
        animatables.forEachIndexed { index, animatable ->
            if (index != 0) {
                Spacer(Modifier.width(8.dp))
            }
            // Alpha comes from the animation only while isAnimating; otherwise each dot is drawn
            // with the color as given.
            Box(
                Modifier
                    .size(dotSize)
                    .clip(CircleShape)
                    .background(if (isAnimating) color.copy(alpha = animatable.value) else color)
            )
        }
    }
}
