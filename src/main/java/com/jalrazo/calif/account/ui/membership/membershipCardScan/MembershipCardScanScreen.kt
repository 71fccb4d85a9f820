/*
 * Asks for the camera permission, plus the write-storage permission on Android 9 and below, and
 * shows the scanner only once every requested permission is granted. A refusal or a rationale case
 * shows a toast and finishes the activity. The scanner binds a CameraX preview and a text analyzer
 * to the lifecycle. Each scanned value goes to the view model as a MembershipNumberScanEvent. A
 * card-shaped frame, a hint, a status message and a manual-entry button are drawn on top.
 * scanStatus and message are collected from the view model, so changes there recompose the
 * overlay. onBack travels inside the events, which lets the view model close the screen.
 */
package com.jalrazo.calif.account.ui.membership.membershipCardScan

import android.content.res.Configuration
import android.os.Build
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.common.util.concurrent.ListenableFuture

import kotlin.math.roundToInt

import unnamed.DisplayInfo
import unnamed.GeoMathUtils
import unnamed.Logger
import unnamed.SelectableButton
import unnamed.StringsUI
import unnamed.TextScanAnalyzer
import unnamed.h3
import unnamed.h6
import unnamed.getScreenHeight

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun MembershipCardScanScreen(
    viewModel: MembershipCardScanViewModel,
    onBack: (String?) -> Unit,
) {
    // Separates "not asked yet" from "asked and refused", since permanent refusal leaves
    // allPermissionsGranted and shouldShowRationale both false. The result callback sets it, and
    // the recomposition that follows takes the toast-and-finish path instead of requesting again.
    var permissionRequestDone by remember { mutableStateOf(false) }
    val permissionState = rememberMultiplePermissionsState(
        permissions = if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P){
            listOf(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
        } else {
            listOf(
                android.Manifest.permission.CAMERA
            )
        },
        onPermissionsResult = { permissionRequestDone = true }
    )
    // The cast throws a ClassCastException unless the host context is an AppCompatActivity.
    val activity = LocalContext.current as AppCompatActivity
    val scanStatus by viewModel.scanStatus.collectAsState()
    val message by viewModel.message.collectAsState()
    // remember keeps one provider future across recompositions, so the lookup is not restarted on
    // each one.
    val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(activity) }

    when {
        permissionState.allPermissionsGranted -> {
            ScanContent(
                scanStatus = scanStatus,
                message = message,
                cameraProviderFuture = cameraProviderFuture,
                onBack = onBack,
                onEvent = viewModel::onEvent
            )
        }

        permissionState.shouldShowRationale -> {
            Toast.makeText(activity, stringResource(StringsUI.please_allow_permission_to_scan_membership_card_front), Toast.LENGTH_SHORT).show()
            activity.finish()
        }

        else -> {
            if (permissionRequestDone) {
                Toast.makeText(activity, stringResource(StringsUI.please_allow_permission_to_scan_membership_card_front), Toast.LENGTH_SHORT).show()
                activity.finish()
            } else {
                // The constant key makes the request launch once while this branch stays composed;
                // the result then flips permissionRequestDone.
                LaunchedEffect(true) {
                    permissionState.launchMultiplePermissionRequest()
                }
            }
        }
    }
}

@Composable
private fun ScanContent(
    scanStatus: MembershipCardScanViewModel.ScanStatus,
    message: String?,
    cameraProviderFuture: ListenableFuture<ProcessCameraProvider>?,
    onBack: (String?) -> Unit,
    onEvent: (MembershipCardScanEvent) -> Unit,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val configuration = LocalConfiguration.current
    // Screen size is read once here and not re-read on recomposition.
    val screenHeight = remember{ DisplayInfo.getScreenHeight(context) }
    val screenWidth = remember{ DisplayInfo.getScreenWidth(context) }
    // The frame keeps the 1.585 width-to-height ratio of a card
    var viewFinderWidth = screenWidth - 40
    // Height comes from the inset frame width: 1080 px wide gives a
    // 1040 px frame over 1040 / 1.585 = 656 px.
    var viewFinderHeight = (viewFinderWidth / 1.585).roundToInt()
    // Fallback when the inset frame would be taller than the screen, or in landscape: height is
    // taken from the screen and width is recomputed from it. For example, a landscape height of
    // 1080 px gives 880 px high by 880 × 1.585 = 1395 px wide.
    if(viewFinderHeight > screenHeight || configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
        // Screens shorter than 200 px use the full height, so the height never goes below zero.
        viewFinderHeight = if(200 > screenHeight) screenHeight else screenHeight - 200
        viewFinderWidth = (viewFinderHeight * 1.585).roundToInt()
    }
    // Centers the frame vertically: 2340 px high with a 656 px frame leaves 842 px above it.
    val frameVerticalOffset = (screenHeight - viewFinderHeight) / 2

    Box(modifier = Modifier.fillMaxSize()) {
        // The factory runs once when the view is created, so the camera is bound only once. The
        // analyzer keeps the onEvent and onBack it received at that first composition.
        AndroidView(factory = { context ->
            PreviewView(context).apply previewView@{
                // 1. Set up preview use case
                val preview = Preview.Builder().build()
                    .apply {
                        // Preview frames are drawn into this PreviewView's surface.
                        setSurfaceProvider(this@previewView.surfaceProvider)
                    }

                // 2. Select the back camera
                val cameraSelector = CameraSelector.Builder()
                    .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                    .build()

                // 3. Set up image analysis use case
                val imageAnalysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                    .apply {
                        // The analyzer runs on the main-thread executor. With keep-only-latest
                        // backpressure, frames that arrive while analysis is still running are
                        // dropped, so only the newest frame is analysed.
                        setAnalyzer(ContextCompat.getMainExecutor(context),
                            TextScanAnalyzer { scannedValue ->
                                onEvent(
                                    MembershipCardScanEvent.MembershipNumberScanEvent(
                                        scannedValue,
                                        onBack
                                    )
                                )
                            })
                    }

                // With a null future the preview view is shown but no camera is bound.
                if (cameraProviderFuture != null) {
                    try {
                        // get() blocks until the provider is ready. Any exception from it or from
                        // binding is logged, and the screen stays without a camera feed.
                        val cameraProvider = cameraProviderFuture.get()
                        // Binding to lifecycleOwner starts and stops the preview and the analysis
                        // together with that lifecycle.
                        cameraProvider?.bindToLifecycle(
                            lifecycleOwner,
                            cameraSelector,
                            preview,
                            imageAnalysis
                        )
                    } catch (exc: Exception) {
                        Logger.logHandled(exc)
                    }
                }
            }
        }, modifier = Modifier.fillMaxSize())
        // The placement hint is hidden once the scan succeeds.
        if(scanStatus != MembershipCardScanViewModel.ScanStatus.SUCCESS){
            // The hint sits 70 px above the frame's top edge, clamped at 0. An offset of 842 px
            // puts it at 772 px.
            Text(
                text = stringResource(id = StringsUI.place_membership_card_within_the_frame),
                modifier = Modifier
                    .padding(
                        top = GeoMathUtils.pxToDp(if(frameVerticalOffset > 70) frameVerticalOffset - 70 else 0).dp,
                    )
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = h6(Color.White),
            )
        }
        // The top padding equals frameVerticalOffset, which centres the frame vertically. The 20
        // px side padding matches the 40 px subtracted from the frame width.
        Column(
            modifier = Modifier
                .padding(horizontal = GeoMathUtils.pxToDp(20).dp)
                .padding(top = GeoMathUtils.pxToDp(frameVerticalOffset).dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Border colour tracks the scan state. The when covers all three statuses, so adding a
            // status requires a new branch here.
            val frameBorderColor = when(scanStatus){
                MembershipCardScanViewModel.ScanStatus.DETECTING -> Color.White
                MembershipCardScanViewModel.ScanStatus.FAILED -> Color.Red
                MembershipCardScanViewModel.ScanStatus.SUCCESS -> Color.Green
            }
            // Frame size, border width and corner radius are all in pixels and go through
            // GeoMathUtils.pxToDp, as the padding above does.
            Box(
                modifier = Modifier
                    .size(
                        width = GeoMathUtils.pxToDp(viewFinderWidth).dp,
                        height = GeoMathUtils.pxToDp(viewFinderHeight).dp
                    )
                    .border(
                        width = GeoMathUtils.pxToDp(8).dp,
                        color = frameBorderColor,
                        shape = RoundedCornerShape(GeoMathUtils.pxToDp(30).dp)
                    )
            )
        }
        // The message's top starts at the screen's vertical midpoint, so it lies over the lower
        // half of the frame.
        if(message != null){
            Text(
                text = message,
                modifier = Modifier
                    .padding(
                        top = GeoMathUtils.pxToDp(screenHeight / 2).dp
                    )
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = h3(Color.White),
            )
        }
        // Declared last, so it draws above the preview and the frame. Its 200 or 40 padding is
        // used directly as dp and does not go through pxToDp.
        ConstraintLayout (
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = (if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 200 else 40).dp,
                )
        ) {
            val title = createRef()
            // CardTopConstraint places the button 64 dp below the top. A tap sends
            // EnterDetailsManuallyEvent with onBack, so the view model can leave the screen
            // without a scanned number.
            SelectableButton(
                text = stringResource(id = StringsUI.i_do_not_have_the_membership_card),
                modifier = Modifier
                    .constrainAs(title, CardTopConstraint),
                onClick = {
                    onEvent(
                        MembershipCardScanEvent.EnterDetailsManuallyEvent(
                            onBack = onBack
                        )
                    )
                }
            )
        }
    }
}
