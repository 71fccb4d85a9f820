/*
 * Renders a permission primer screen from a PrimerConfig supplied by PermissionViewModel, plus an
 * optional rationale bottom sheet. PermissionRoute collects the view model's state and builds the
 * runtime-permission state and an activity launcher. It passes them to PermissionScreen, which
 * stacks the header, texts, icon, an optional link that toggles the sheet, and an action button.
 * The button sends OnPermissionCtaClicked with an action that opens app settings, asks for a
 * battery-optimization exemption, or starts a runtime permission request. On every resume the
 * route marks ConfigHolder suspended and asks the view model to re-check permissions; on stop it
 * clears ConfigHolder to null.
 */
@file:OptIn(ExperimentalPermissionsApi::class)

package com.jalrazo.calif.ubi.ui.permissions

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.ColorTokens
import unnamed.ConfigHolder
import unnamed.HtmlText
import unnamed.PermissionKind
import unnamed.PrimaryButton
import unnamed.PrimerConfig
import unnamed.ScreenHeader
import unnamed.UbiStrings as StringResources
import unnamed.UbiStrings
import unnamed.UbiSuspendedState
import androidx.activity.ComponentActivity
import unnamed.bodyTextStyle as bodyStyle
import unnamed.getPermissions
import unnamed.linkStyle
import unnamed.subtitleTextStyle as subtitleStyle
import unnamed.titleTextStyle as titleStyle

@Composable
private fun PermissionIcon(permissionModel: PrimerConfig) {
    Image(
        painter = painterResource(id = permissionModel.iconRes),
        contentDescription = "Permission Icon"
    )
}

@Composable
private fun PermissionTitle(permissionModel: PrimerConfig) {
    Text(
        text = stringResource(id = permissionModel.titleRes),
        style = titleStyle(),
    )
}

/**
 * The subtitle string is rendered through HtmlText rather than Text, so markup in the resource is
 * kept, inset 32dp on each side.
 */
@Composable
private fun PermissionSubtitle(permissionModel: PrimerConfig) {
    HtmlText(
        text = stringResource(id = permissionModel.subtitleRes),
        modifier = Modifier.padding(start = 32.dp, end = 32.dp),
        style = subtitleStyle(),
    )
}

/**
 * headlineRes is nullable and force-unwrapped, so it must be set whenever this is composed; it is
 * reached only through SheetContent.
 */
@Composable
private fun PermissionHeadline(permissionModel: PrimerConfig) {
    Text(
        text = stringResource(id = permissionModel.headlineRes!!),
        style = titleStyle(),
    )
}

/**
 * Same rule as the headline: bodyRes must be non-null here, or the !! throws while composing the
 * sheet.
 */
@Composable
private fun PermissionBody(permissionModel: PrimerConfig) {
    HtmlText(
        text = stringResource(id = permissionModel.bodyRes!!),
        modifier = Modifier.padding(horizontal = 32.dp),
        style = bodyStyle(),
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LinkCta(
    permissionModel: PrimerConfig,
    scope: CoroutineScope,
    sheetState: SheetState,
    onEvent: (PermissionEvent) -> Unit,
) {
    // When linkRes is null no link is drawn, so this screen offers no way to open the rationale
    // sheet.
    val linkRes = permissionModel.linkRes

    linkRes?.let {
        HtmlText(
            text = stringResource(id = it),
            modifier = Modifier
                .clickable {
                    // Toggles the rationale sheet, reporting the request when it is opened
                    scope.launch {
                        // Visibility is read when the coroutine runs, and hide and show are
                        // suspend animations, which is why both run inside the caller's scope
                        // rather than in the click handler.
                        if (sheetState.isVisible) {
                            sheetState.hide()
                        } else {
                            onEvent(PermissionEvent.OnPermissionRationaleRequested)
                            sheetState.show()
                        }
                    }
                }
                .testTag("link_cta"),
            style = linkStyle(),
        )
    }
}

/**
 * Hiding makes sheetState report not visible, and PermissionScreen then stops composing the
 * ModalBottomSheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DismissButton(scope: CoroutineScope, sheetState: SheetState) {
    PrimaryButton(
        modifier = Modifier.testTag(tag = "dismiss_cta"),
        text = stringResource(id = StringResources.dismiss),
        onClick = {
            scope.launch { sheetState.hide() }
        },
    )
}

/**
 * Content of the rationale sheet; it needs both headlineRes and bodyRes to be non-null.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SheetContent(
    permissionModel: PrimerConfig,
    scope: CoroutineScope,
    sheetState: SheetState,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ScreenHeader()
        Spacer(modifier = Modifier.height(20.dp))
        PermissionHeadline(permissionModel)
        Spacer(modifier = Modifier.height(20.dp))
        PermissionBody(permissionModel)
        Spacer(modifier = Modifier.height(20.dp))
        DismissButton(scope, sheetState)
    }
}

@Composable
internal fun PermissionRoute(
    viewModel: PermissionViewModel,
    onAppSettings: () -> Unit,
    onNoMissingPermissions: () -> Unit,
) {
    val context = LocalContext.current
    // Each resume marks the config as suspended and re-checks permissions, because the user may
    // have changed them in system settings while away. The context must be a ComponentActivity, or
    // the cast throws.
    LifecycleEventEffect(event = Lifecycle.Event.ON_RESUME) {
        ConfigHolder.update(UbiSuspendedState)
        viewModel.onEvent(
            PermissionEvent.OnPermissionPotentiallyChanged(
                activity = context as ComponentActivity,
                onNoMissingPermissions = onNoMissingPermissions,
            )
        )
    }
    // Pairs with the resume effect: the suspended state set there is cleared here.
    LifecycleEventEffect(event = Lifecycle.Event.ON_STOP) {
        ConfigHolder.update(null)
    }
    // The model may be null, for example before the view model has produced one; the screen is
    // composed only once it is non-null.
    val permissionModel by viewModel.permissionState.collectAsState()

    // The result is ignored because returning from the launched settings activity resumes this
    // one, and the ON_RESUME effect above does the re-check.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        Unit
    }
    // The permission list comes from the model's kind through getPermissions, and is empty while
    // the model or its kind is null. The callback ignores the grant map and only tells the view
    // model that a request finished.
    val permissionState = rememberMultiplePermissionsState(
        permissions = permissionModel?.kind?.let { getPermissions(it) }?.toList() ?: emptyList(),
        onPermissionsResult = { result ->
            viewModel.onEvent(PermissionEvent.OnPermissionRequested)
        },
    )
    permissionModel?.let { model ->
        PermissionScreen(
            permissionModel = model,
            state = permissionState,
            launcher = launcher,
            onEvent = viewModel::onEvent,
            onAppSettings = onAppSettings,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PermissionScreen(
    permissionModel: PrimerConfig,
    state: MultiplePermissionsState?,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>?,
    onEvent: (PermissionEvent) -> Unit,
    onAppSettings: () -> Unit,
) {
    // Skipping the partially expanded state makes show() open the sheet straight to full height.
    val bottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = colorResource(id = ColorTokens.screenBackground))
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 64.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ScreenHeader()
        Spacer(modifier = Modifier.height(35.dp))
        PermissionTitle(permissionModel)
        Spacer(modifier = Modifier.height(20.dp))
        PermissionSubtitle(permissionModel)
        Spacer(modifier = Modifier.height(24.dp))
        PermissionIcon(permissionModel)
        Spacer(modifier = Modifier.height(24.dp).weight(1f))
        LinkCta(
            permissionModel = permissionModel,
            scope = scope,
            sheetState = bottomSheetState,
            onEvent,
        )
        Spacer(modifier = Modifier.height(16.dp))

        OpenNextButton(
            permissionModel = permissionModel,
            state = state,
            launcher = launcher,
            onEvent = onEvent,
            onAppSettings = onAppSettings
        )
    }

    // The sheet is composed only while its state reports it visible, so dismissing it removes it
    // from composition.
    if (bottomSheetState.isVisible) {
        ModalBottomSheet(
            onDismissRequest = {
                scope.launch { bottomSheetState.hide() }
            },
            sheetState = bottomSheetState,
            containerColor = colorResource(id = ColorTokens.sheetBackground),
        ) {
            // Matches LinkCta: sheet content is shown only for configs that have a link, the only
            // opener of the sheet.
            permissionModel.linkRes?.let {
                SheetContent(
                    permissionModel = permissionModel,
                    scope = scope,
                    sheetState = bottomSheetState,
                )
            }
        }
    }
}

@Composable
private fun OpenNextButton(
    permissionModel: PrimerConfig,
    state: MultiplePermissionsState?,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>?,
    onEvent: (PermissionEvent) -> Unit,
    onAppSettings: () -> Unit,
) {
    // Only needed to read the package name for the battery-optimization intent.
    val context = LocalContext.current
    PrimaryButton(
        modifier = Modifier.testTag(tag = "open_next_cta"),
        text = if (permissionModel.isAppSettings) {
            stringResource(id = StringResources.openSettings)
        } else {
            stringResource(id = UbiStrings.next)
        },
        onClick = {
            onEvent(PermissionEvent.OnPermissionCtaClicked {
                if (permissionModel.isAppSettings) {
                    onAppSettings()
                } else if (permissionModel.kind == PermissionKind.BatteryOptimization) {
                    // Asks the system to exempt this package from battery optimization; a null
                    // launcher means nothing is started. For example, a package named
                    // com.example.app gives the data URI package:com.example.app.
                    launcher?.launch(
                        Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                            data = Uri.fromParts(
                                "package",
                                context.applicationContext.packageName,
                                null,
                            )
                        }
                    )
                } else {
                    // A null state skips the request; otherwise the system dialogs run and their
                    // outcome arrives in onPermissionsResult in PermissionRoute.
                    state?.launchMultiplePermissionRequest()
                }
            })
        },
    )
}
