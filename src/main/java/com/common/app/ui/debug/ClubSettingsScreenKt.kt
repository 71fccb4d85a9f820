/*
 * Renders a debug screen that lists a selected club's features, generic values and endpoints, and
 * lets a user set, reset and confirm local overrides of them. ClubSettingsScreen collects the view
 * model's state flows and passes plain values into ClubSettingsContent. That composable shows a
 * search field, one filter chip per setting type, and the section for the selected type. Each
 * section shows a SectionHeader with a count of overridden entries and one item per map entry.
 * Each item switches between a read-only SettingRow and an edit layout, keeping its expansion and
 * edit flags in remember, and every change leaves through the single onEvent callback as a
 * ClubSettingsEvent.
 */
package com.common.app.ui.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.common.app.domain.model.Endpoint
import com.common.app.domain.model.Feature
import com.common.app.domain.model.GenericValue
import unnamed.ClubSettingsType
import unnamed.InputField
import unnamed.InputFieldState
import unnamed.R
import unnamed.headerTextStyle
import unnamed.labelTextStyle
import unnamed.nameTextStyle
import unnamed.valueTextStyle

/**
 * Items are drawn in the map's iteration order. A key missing from knownFeatures is passed as
 * showDelete=true, which the item forwards to SettingRow as canBeActivated, so it is labelled as
 * new.
 */
@Composable
fun FeatureSection(
    features: Map<String, Feature?>,
    knownFeatures: HashSet<String>,
    onEvent: (ClubSettingsEvent) -> Unit,
) {
    // Counts features that have a local override. debugLocalIsActive=false is non-null and still
    // counts, so entries {a: local false, b: local null, c: null} give 1.
    SectionHeader(
        features.count { it.value?.debugLocalIsActive != null },
        R.plurals.features,
        ClubSettingsType.Feature,
        onEvent
    )
    // A null Feature value still gets an item, and its flags then fall back to inactive.
    features.forEach { feature ->
        FeatureItem(
            feature.key,
            feature.value,
            !knownFeatures.contains(feature.key),
            onEvent
        )
        // The spacer follows every item, including the last.
        Spacer(Modifier.height(4.dp))
    }
}

@Composable
fun FeatureItem(
    featureName: String,
    feature: Feature?,
    showDelete: Boolean,
    onEvent: (ClubSettingsEvent) -> Unit,
) {
    // The state is remembered positionally inside a forEach without key(). If the map is filtered
    // or reordered, the expansion and edit flags stay with the slot, not the feature name.
    var isExpanded by remember { mutableStateOf(false) }
    var isEditMode by remember { mutableStateOf(false) }
    if (isEditMode) {
        // Seeds the switch from the local override first, then the server isActive, and otherwise
        // false. The state lives only inside this branch, so it is forgotten when edit mode ends
        // and reseeded the next time edit mode starts.
        var isChecked by remember {
            mutableStateOf(feature?.debugLocalIsActive ?: (feature?.isActive == true))
        }
        // canBeExpanded here only chooses the active or inactive label and colour. A feature with
        // debugOriginalIsActive null shows as inactive while editing, even when isActive is true.
        EditItemRow(
            modifier = Modifier.clickable { isExpanded = !isExpanded },
            clubSettingName = featureName,
            canBeExpanded = feature?.debugOriginalIsActive == true,
            isExpanded = isExpanded,
            canBeDeleted = feature?.debugLocalIsActive != null,
            onEvent = onEvent,
            onCancel = { isEditMode = false },
            content = {
                Switch(
                    checked = isChecked,
                    onCheckedChange = { isChecked = !isChecked },
                    modifier = Modifier.height(16.dp),
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = colorResource(R.color.switch_thumb_checked),
                        checkedTrackColor = colorResource(R.color.switch_track_checked),
                        uncheckedThumbColor = colorResource(R.color.switch_thumb_unchecked),
                        uncheckedTrackColor = colorResource(R.color.switch_track_unchecked),
                    ),
                )
                Text(
                    text = stringResource(R.string.save),
                    modifier = Modifier
                        .clickable {
                            // Sends the switch state even when it equals the current value, so
                            // saving without a change still records an override.
                            onEvent(ClubSettingsEvent.UpdateFeatureEvent(featureName, isChecked))
                            // Leaving edit mode removes the edit branch, which drops isChecked
                            // along with it.
                            isEditMode = false
                        }
                        .padding(start = 8.dp),
                )
            })
    } else {
        // The switch state prefers the override. For isActive=true with debugLocalIsActive=false
        // it yields false, so the row shows as inactive.
        SettingRow(
            modifier = Modifier.clickable { isExpanded = !isExpanded },
            clubSettingName = featureName,
            isExpanded = isExpanded,
            canBeActivated = showDelete,
            isClubSettingSwitchChecked = feature?.debugLocalIsActive ?: (feature?.isActive == true),
            canBeDeleted = feature?.debugLocalIsActive != null,
            onEdit = { isEditMode = true })
    }
    // Details appear under the row in both view and edit mode. They are toggled by the row's own
    // click modifier.
    Column {
        if (isExpanded) {
            // A null Boolean becomes the string "null", which is non-empty, so this row still
            // appears when the feature is null.
            LabeledValueRow("isProtectedContent", feature?.isProtectedContent.toString())
            // Shows the effective state, where the override wins over the server value, rather
            // than the raw isActive.
            LabeledValueRow("isActive", (feature?.debugLocalIsActive ?: feature?.isActive).toString())
        }
    }
}

/**
 * Follows the same pattern as FeatureSection. An override counts whenever debugLocalValue is
 * non-null, so an empty-string override is counted too.
 */
@Composable
fun GenericValueSection(
    genericValues: Map<String, GenericValue?>,
    knownGenericValues: HashSet<String>,
    onEvent: (ClubSettingsEvent) -> Unit,
) {
    SectionHeader(
        genericValues.count { it.value?.debugLocalValue != null },
        R.plurals.generic_values,
        ClubSettingsType.GenericValue,
        onEvent
    )
    // Unknown keys get showDelete=true, which SettingRow renders as a new setting without an Edit
    // link.
    genericValues.forEach { value ->
        GenericValueItem(
            value.key,
            value.value,
            !knownGenericValues.contains(value.key),
            onEvent
        )
        Spacer(Modifier.height(4.dp))
    }
}

@Composable
fun GenericValueItem(
    key: String,
    genericValue: GenericValue?,
    showDelete: Boolean,
    onEvent: (ClubSettingsEvent) -> Unit,
) {
    // Both flags are per item and positional, as in FeatureItem.
    var isExpanded by remember { mutableStateOf(false) }
    var isEditMode by remember { mutableStateOf(false) }
    if (isEditMode) {
        // Seeds the text field in this order: local override, then original value, then an empty
        // string. For local null and original "10", editing starts at "10".
        var value by remember {
            mutableStateOf(genericValue?.debugLocalValue ?: genericValue?.debugOriginalValue ?: "")
        }
        // The header reads as active only when debugOriginalValue is non-empty. A value without an
        // original shows as inactive while editing.
        EditItemColumn(
            modifier = Modifier.clickable { isExpanded = !isExpanded },
            clubSettingName = key,
            canBeExpanded = !genericValue?.debugOriginalValue.isNullOrEmpty(),
            canBeDeleted = genericValue?.debugLocalValue != null,
            clubSettingsType = ClubSettingsType.GenericValue,
            onEvent = onEvent,
            onCancel = { isEditMode = false },
            content = {
                ValueTextField(value = value, onValueChange = { value = it })
                Text(
                    text = stringResource(R.string.save),
                    modifier = Modifier
                        .clickable {
                            // Sends the text exactly as typed, including an empty string, with no
                            // trimming or validation.
                            onEvent(ClubSettingsEvent.UpdateGenericValueEvent(key, value))
                            isEditMode = false
                        }
                        .padding(start = 8.dp),
                )
            })
    } else {
        // Checked when the server marks the value active or any override exists. isActive=false
        // with debugLocalValue="x" shows as active. Entering edit mode also collapses the details,
        // which FeatureItem does not do.
        SettingRow(
            modifier = Modifier.clickable { isExpanded = !isExpanded },
            clubSettingName = key,
            isExpanded = isExpanded,
            canBeActivated = showDelete,
            isClubSettingSwitchChecked = genericValue?.isActive == true || genericValue?.debugLocalValue != null,
            canBeDeleted = genericValue?.debugLocalValue != null,
            onEdit = {
                isEditMode = true
                isExpanded = false
            }
        )
    }
    Column {
        if (isExpanded) {
            // Prefers the override over the original. If both are null or empty, LabeledValueRow
            // hides the row.
            LabeledValueRow("value", genericValue?.debugLocalValue ?: genericValue?.debugOriginalValue)
            LabeledValueRow("description", genericValue?.description)
            // Repeats the row's combined rule instead of showing the raw isActive flag.
            LabeledValueRow(
                "isActive",
                (genericValue?.isActive == true || genericValue?.debugLocalValue != null).toString()
            )
        }
    }
}

/**
 * Same layout as the other sections, with overrides detected by a non-null debugLocalEndpointUrl.
 */
@Composable
fun EndpointSection(
    endPoints: Map<String, Endpoint?>,
    knownEndPoints: HashSet<String>,
    onEvent: (ClubSettingsEvent) -> Unit,
) {
    SectionHeader(
        endPoints.count { it.value?.debugLocalEndpointUrl != null },
        R.plurals.endpoints,
        ClubSettingsType.Endpoint,
        onEvent
    )
    // Unknown endpoint keys are flagged as new, exactly as in the other sections.
    endPoints.forEach { endpoint ->
        EndpointItem(endpoint.key, endpoint.value, !knownEndPoints.contains(endpoint.key), onEvent)
        Spacer(Modifier.height(4.dp))
    }
}

@Composable
fun EndpointItem(
    key: String,
    endpoint: Endpoint?,
    showDelete: Boolean,
    onEvent: (ClubSettingsEvent) -> Unit,
) {
    // Expansion and edit flags are remembered per item position.
    var isExpanded by remember { mutableStateOf(false) }
    var isEditMode by remember { mutableStateOf(false) }
    if (isEditMode) {
        // Falls back to endPointUrl, not debugOriginalEndpointUrl, when no local URL is set, and
        // otherwise starts from an empty string.
        var value by remember {
            mutableStateOf(endpoint?.debugLocalEndpointUrl ?: endpoint?.endPointUrl ?: "")
        }
        // The active or inactive header depends on a non-empty debugOriginalEndpointUrl, which is
        // a different field from the one used to seed the text.
        EditItemColumn(
            modifier = Modifier.clickable { isExpanded = !isExpanded },
            clubSettingName = key,
            canBeExpanded = !endpoint?.debugOriginalEndpointUrl.isNullOrEmpty(),
            canBeDeleted = endpoint?.debugLocalEndpointUrl != null,
            clubSettingsType = ClubSettingsType.Endpoint,
            onEvent = onEvent,
            onCancel = { isEditMode = false },
            content = {
                ValueTextField(value = value, onValueChange = { value = it })
                Text(
                    text = stringResource(R.string.save),
                    modifier = Modifier
                        .clickable {
                            // Sends the typed URL unchanged and then leaves edit mode.
                            onEvent(ClubSettingsEvent.UpdateEndpointEvent(key, value))
                            isEditMode = false
                        }
                        .padding(start = 8.dp),
                )
            })
    } else {
        // Active when the server flag is true or a local URL exists. Opening the editor collapses
        // the details.
        SettingRow(
            modifier = Modifier.clickable { isExpanded = !isExpanded },
            clubSettingName = key,
            isExpanded = isExpanded,
            canBeActivated = showDelete,
            isClubSettingSwitchChecked = endpoint?.isActive == true || endpoint?.debugLocalEndpointUrl != null,
            canBeDeleted = endpoint?.debugLocalEndpointUrl != null,
            onEdit = {
                isEditMode = true
                isExpanded = false
            })
    }
    Column {
        if (isExpanded) {
            // Shows endPointUrl only, so a local override URL is not visible among these details.
            LabeledValueRow("endPointUrl", endpoint?.endPointUrl)
            LabeledValueRow("description", endpoint?.description)
            // Null Booleans render as the text "null" instead of hiding the row.
            LabeledValueRow("isWebView", endpoint?.isWebView.toString())
            LabeledValueRow("isProtectedContent", endpoint?.isProtectedContent.toString())
        }
    }
}

// Single-line text field used to edit a setting's value in edit mode.
@Composable
private fun ValueTextField(value: String, onValueChange: (String) -> Unit) {
    // Takes three quarters of the width offered to it, leaving room for the reset and close
    // controls that follow in the same row. Indicator colours are identical in every state, so
    // focus does not change the underline.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(0.75f),
        textStyle = valueTextStyle(colorResource(R.color.input_text)),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = colorResource(R.color.input_background),
            unfocusedContainerColor = colorResource(R.color.input_background),
            disabledContainerColor = colorResource(R.color.input_background),
            cursorColor = colorResource(R.color.accent),
            focusedIndicatorColor = Color.Green,
            unfocusedIndicatorColor = Color.Green,
            disabledIndicatorColor = Color.Green,
        ),
    )
}

/**
 * Draws nothing at all for a null or empty value. Callers rely on this to hide missing details,
 * and a blank club title hides its row.
 */
@Composable
fun LabeledValueRow(
    label: String,
    value: String?,
    backgroundColor: Color = colorResource(R.color.row_background),
) {
    if (!value.isNullOrEmpty()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor)
                .padding(horizontal = 16.dp)
        ) {
            // Appends a colon to the label, so "value" is shown as "value:".
            Text(
                text = "$label:",
                style = labelTextStyle(Color.Black)
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = value,
                style = valueTextStyle(Color.Black)
            )
        }
    }
}

/**
 * The first matching branch of the when picks the label, in this order: new (red), then active
 * (accent), then inactive (black). A new key that is also active therefore still shows as new.
 */
@Composable
fun SettingRow(
    modifier: Modifier,
    clubSettingName: String,
    isExpanded: Boolean,
    canBeActivated: Boolean,
    isClubSettingSwitchChecked: Boolean,
    canBeDeleted: Boolean = false,
    onEdit: (() -> Unit)? = null,
) {
    // The weights split the remaining width 0.75 to 0.25 between the name and the trailing
    // actions.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        // Shows "-" when the row is expanded and "+" when collapsed.
        Text(
            text = if (isExpanded) "-" else "+",
            modifier = Modifier.padding(end = 8.dp)
        )
        when {
            canBeActivated -> {
                Text(
                    modifier = Modifier.weight(0.75f),
                    text = stringResource(R.string.club_setting_new, clubSettingName),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = nameTextStyle(Color.Red)
                )
            }

            isClubSettingSwitchChecked -> {
                Text(
                    modifier = Modifier.weight(0.75f),
                    text = stringResource(R.string.club_setting_active, clubSettingName),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = nameTextStyle(colorResource(R.color.accent))
                )
            }

            else -> {
                // Unlike the other two branches, the inactive name has no maxLines or ellipsis, so
                // a long name can wrap.
                Text(
                    text = stringResource(R.string.club_setting_inactive, clubSettingName),
                    modifier = Modifier.weight(0.75f),
                    style = nameTextStyle(Color.Black)
                )
            }
        }
        Row(
            modifier = Modifier.weight(0.25f)
        ) {
            // Marks any entry that currently carries a local override.
            if (canBeDeleted) {
                Text(
                    modifier = Modifier.padding(start = 8.dp),
                    text = stringResource(R.string.club_setting_overridden)
                )
            }
            // Edit is offered only for known settings that have a callback. New settings cannot be
            // edited from this row.
            if (canBeActivated.not() && onEdit != null) {
                Text(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .clickable { onEdit() },
                    text = stringResource(R.string.edit),
                )
            }
        }
    }
}

/**
 * The whole header, including Reset, is hidden when there are no overrides. The count is used both
 * as the plural quantity and as the format argument, so 1 selects the singular form.
 */
@Composable
fun SectionHeader(
    activeSettingsCount: Int,
    title: Int,
    clubSettingsType: ClubSettingsType,
    onEvent: (ClubSettingsEvent) -> Unit,
) {
    if (activeSettingsCount > 0) {
        Row(
            modifier = Modifier
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = pluralStringResource(title, activeSettingsCount, activeSettingsCount),
                style = headerTextStyle(colorResource(R.color.header_text))
            )
            // Reset passes a null name, which asks for every override of this type to be deleted
            // instead of a single one.
            Text(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .clickable { onEvent(ClubSettingsEvent.DeleteClubSettingEvent(clubSettingsType, null)) },
                text = stringResource(R.string.reset),
            )
        }
    }
}

/**
 * Stacks the setting name above a row of the caller's content followed by Reset and Close. The
 * caller's modifier, which toggles expansion, applies to the whole column.
 */
@Composable
fun EditItemColumn(
    modifier: Modifier,
    clubSettingName: String,
    canBeExpanded: Boolean,
    canBeDeleted: Boolean,
    clubSettingsType: ClubSettingsType,
    onEvent: (ClubSettingsEvent) -> Unit,
    onCancel: (() -> Unit)? = null,
    content: @Composable RowScope.() -> Unit,
) {
    Column(
        modifier = modifier,
    ) {
        // canBeExpanded is used only to choose the label string and its colour.
        Text(
            text = stringResource(
                if (canBeExpanded) R.string.club_setting_active else R.string.club_setting_inactive,
                clubSettingName
            ),
            style = nameTextStyle(if (canBeExpanded) colorResource(R.color.accent) else Color.Black),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
            // Reset appears only when an override exists.
            if (canBeDeleted) {
                Text(
                    text = stringResource(R.string.reset),
                    modifier = Modifier
                        .clickable {
                            // The delete event is sent before leaving edit mode, so the handler
                            // sees the request first.
                            onEvent(ClubSettingsEvent.DeleteClubSettingEvent(clubSettingsType, clubSettingName))
                            onCancel?.invoke()
                        }
                        .padding(start = 8.dp)
                )
            }
            // Without an onCancel callback there is no way back from edit mode other than Save.
            if (onCancel != null) {
                IconButton(
                    onClick = onCancel,
                    modifier = Modifier.padding(start = 8.dp),
                ) {
                    Icon(Icons.Default.Close, contentDescription = null)
                }
            }
        }
    }
}

/**
 * A single-row form of EditItemColumn, with name and controls split 0.6 to 0.4 and a +/- expansion
 * marker.
 */
@Composable
fun EditItemRow(
    modifier: Modifier,
    clubSettingName: String,
    canBeExpanded: Boolean,
    isExpanded: Boolean,
    canBeDeleted: Boolean,
    onEvent: (ClubSettingsEvent) -> Unit,
    onCancel: (() -> Unit)? = null,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = if (isExpanded) "-" else "+",
            modifier = Modifier.padding(end = 8.dp)
        )
        Text(
            text = stringResource(
                if (canBeExpanded) R.string.club_setting_active else R.string.club_setting_inactive,
                clubSettingName
            ),
            modifier = Modifier.weight(0.6f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = nameTextStyle(if (canBeExpanded) colorResource(R.color.accent) else Color.Black)
        )
        Row(
            modifier = Modifier.weight(0.4f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
            // Reset is shown only when an override exists.
            if (canBeDeleted) {
                Text(
                    text = stringResource(R.string.reset),
                    modifier = Modifier
                        .clickable {
                            // The delete type is fixed to Feature whatever the caller edits. Only
                            // FeatureItem uses this layout.
                            onEvent(ClubSettingsEvent.DeleteClubSettingEvent(ClubSettingsType.Feature, clubSettingName))
                            onCancel?.invoke()
                        }
                        .padding(start = 8.dp)
                )
            }
            // Close leaves edit mode through the caller's onCancel callback.
            if (onCancel != null) {
                IconButton(
                    onClick = onCancel,
                    modifier = Modifier.padding(start = 8.dp),
                ) {
                    Icon(Icons.Default.Close, contentDescription = null)
                }
            }
        }
    }
}

/**
 * Stateless. Every value comes in as a parameter, and every user action goes out through onEvent.
 */
@Composable
fun ClubSettingsContent(
    title: String?,
    selectedClubSettingsType: ClubSettingsType,
    searchTerm: String,
    features: Map<String, Feature?>,
    knownFeatures: HashSet<String>,
    genericValues: Map<String, GenericValue?>,
    knownGenericValues: HashSet<String>,
    endPoints: Map<String, Endpoint?>,
    knownEndPoints: HashSet<String>,
    onToast: (String) -> Unit,
    onEvent: (ClubSettingsEvent) -> Unit,
) {
    Column {
        // A null title becomes an empty string, which LabeledValueRow hides.
        LabeledValueRow(stringResource(R.string.selected_club), title ?: "", Color.Blue)
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(modifier = Modifier.weight(1f)) {
                // A new InputFieldState is built from searchTerm on each recomposition, so the
                // field shows whatever term the caller holds. Each edit is echoed back as a
                // SearchTermChangedEvent.
                InputField(
                    label = "",
                    state = InputFieldState(searchTerm),
                    onValueChange = { onEvent(ClubSettingsEvent.SearchTermChangedEvent(it)) },
                    trailingIcon = {
                        if (searchTerm.isNotEmpty()) {
                            // The clear icon appears only for a non-empty term and sends an empty
                            // string.
                            IconButton(onClick = { onEvent(ClubSettingsEvent.SearchTermChangedEvent("")) }) {
                                Icon(Icons.Default.Clear, contentDescription = null)
                            }
                        }
                    },
                    leadingIcon = {
                        Icon(Icons.Default.Search, contentDescription = null)
                    },
                )
            }
            // The toast callback travels inside the event, so the handler can report the result of
            // the confirmation.
            Button(onClick = { onEvent(ClubSettingsEvent.ConfirmEvent(onToast)) }) {
                Icon(Icons.Default.Check, contentDescription = null)
            }
        }
        Row {
            // One chip per ClubSettingsType entry, in declaration order. Only the chip equal to
            // the current type is selected.
            ClubSettingsType.entries.forEach { clubSettingsType ->
                FilterChip(
                    selected = clubSettingsType == selectedClubSettingsType,
                    onClick = { onEvent(ClubSettingsEvent.SelectTypeEvent(clubSettingsType)) },
                    label = { Text(clubSettingsType.name) },
                )
                Spacer(Modifier.width(8.dp))
            }
        }
        // The section is a plain scrolling Column, so all of its items are composed at once rather
        // than lazily.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // Adding a ClubSettingsType entry requires a new branch here for its section to be
            // drawn.
            when (selectedClubSettingsType) {
                ClubSettingsType.Feature -> FeatureSection(features, knownFeatures, onEvent)
                ClubSettingsType.GenericValue -> GenericValueSection(genericValues, knownGenericValues, onEvent)
                ClubSettingsType.Endpoint -> EndpointSection(endPoints, knownEndPoints, onEvent)
            }
        }
    }
}

/**
 * Binds the view model to the stateless content. The known-key sets are read straight from view
 * model properties, while the other inputs come from collected flows.
 */
@Composable
fun ClubSettingsScreen(
    viewModel: ClubSettingsViewModel,
    onToast: (String) -> Unit,
) {
    // Fires on every ON_START, including each return to the foreground, not only on the first
    // composition.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.onEvent(ClubSettingsEvent.ViewStartEvent)
    }
    // Each collectAsState call recomposes the content when its flow emits.
    val features by viewModel.featureItems.collectAsState()
    val endPoints by viewModel.endpoints.collectAsState()
    val genericValues by viewModel.genericValues.collectAsState()
    val searchTerm by viewModel.searchQueryState.collectAsState()
    val selectedClubId by viewModel.selectedClubIdState.collectAsState()
    val selectedClubSettingsType by viewModel.selectedTypeState.collectAsState()
    // The bound method reference routes every event, including those from nested items, to
    // viewModel.onEvent.
    ClubSettingsContent(
        title = selectedClubId,
        selectedClubSettingsType = selectedClubSettingsType,
        searchTerm = searchTerm,
        features = features,
        knownFeatures = viewModel.knownFeatures,
        genericValues = genericValues,
        knownGenericValues = viewModel.knownGenericValues,
        endPoints = endPoints,
        knownEndPoints = viewModel.knownEndpoints,
        onToast = onToast,
        onEvent = viewModel::onEvent
    )
}
