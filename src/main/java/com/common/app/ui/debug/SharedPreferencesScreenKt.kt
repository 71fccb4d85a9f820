/*
 * Shows a debug screen for viewing, filtering and deleting stored preference entries, driven
 * entirely by a view model. SharedPreferencesScreen reads the view model's flows as state and
 * passes those snapshots, plus the view model's onEvent, to a stateless content composable. Every
 * user action (typing a search, picking a type chip, deleting an entry, choosing or resetting an
 * announcement) goes back to the view model as a SharedPreferencesEvent. The screen never changes
 * preference data itself. It only redraws when the view model emits new values.
 */
package com.common.app.ui.debug

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.common.app.ui.debug.SharedPreferencesViewModel.SharedPreferencesType
import unnamed.AceButton
import unnamed.ExposedDropdownSelector
import unnamed.InputFieldState
import unnamed.R
import unnamed.InputField
import unnamed.AceDropDownMenuItem
import unnamed.footnote
import unnamed.generateAccessibilityModifier
import unnamed.subhead

/**
 * A screen that displays a list of shared preferences, allowing the user to search, change the type of shared
 * preferences, and reset
 * announcements.
 *
 * @param viewModel The view model providing the data and events.
 */
@Composable
fun SharedPreferencesScreen(viewModel: SharedPreferencesViewModel) {

    // This runs on every ON_START, including each return from the background, so the view model
    // can reload entries whenever the screen becomes visible again, not just on first composition.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.onEvent(SharedPreferencesEvent.ViewStartEvent)
    }

    // Reading value from collectAsState makes this composable recompose on each emission. A null
    // map is allowed and simply renders no rows.
    val sortedPreferences =
        viewModel.preferencesMap()
            .collectAsState()
            .value

    val searchText =
        viewModel.searchTerm().collectAsState().value
    val selectedSharedPreferencesType =
        viewModel.sharedPreferencesType().collectAsState().value
    // Unlike the other inputs, this list is read directly rather than collected from a flow.
    val announcements = viewModel.announcements()


    val selectedAnnouncement =
        viewModel
            .selectedAnnouncement()
            .collectAsState()
            .value

    SharedPreferencesContent(
        searchText,
        selectedSharedPreferencesType,
        sortedPreferences,
        announcements,
        selectedAnnouncement,
        viewModel::onEvent
    )
}

/**
 * Composable that displays the content of the shared preferences debug screen.
 *
 * @param searchTerm The current search text.
 * @param selectedSharedPreferencesType The currently selected shared preferences type.
 * @param sortedPreferences A map of shared preferences.
 * @param announcements A list of announcements.
 * @param selectedAnnouncement The currently selected announcement.
 * @param onEvent Callback for handling events from the debug screen.
 */
@Composable
private fun SharedPreferencesContent(
    searchTerm: String,
    selectedSharedPreferencesType: SharedPreferencesType,
    sortedPreferences: Map<String, *>?,
    announcements: List<AceDropDownMenuItem>,
    selectedAnnouncement: AceDropDownMenuItem?,
    onEvent: (SharedPreferencesEvent) -> Unit
) {
    // The screen must be hosted in an AppCompatActivity. Any other context makes this cast throw
    // during composition.
    val context = LocalContext.current as AppCompatActivity
    Column {
        // The field state is rebuilt from searchTerm on every recomposition. Typed text therefore
        // appears only after the view model emits the new term back.
        InputField(
            label = "",
            state = InputFieldState(searchTerm),
            onValueChange = {
                onEvent(SharedPreferencesEvent.SearchEvent(it))
            },
            trailingIcon = {
                if (searchTerm.isNotEmpty()) {
                    // Clearing sends an empty search term instead of editing the field locally.
                    // The icon exists only while the term is non-empty.
                    IconButton(onClick = { onEvent(SharedPreferencesEvent.SearchEvent("")) }) {
                        Icon(Icons.Rounded.Cancel, contentDescription = null)
                    }
                }
            },
            placeholder = { Text("Search") }
        )
        Row {
            // One chip is drawn per enum entry, in declaration order, and only the chip equal to
            // the current type is marked selected.
            SharedPreferencesType.entries.forEach { sharedPreferencesType ->
                FilterChip(
                    selected = sharedPreferencesType == selectedSharedPreferencesType,
                    onClick = {
                        onEvent(SharedPreferencesEvent.SharedPreferencesTypeChangeEvent(sharedPreferencesType))
                    },
                    label = { Text(sharedPreferencesType.name) }
                )
                // A spacer follows every chip, including the last one.
                Spacer(Modifier.width(8.dp))
            }
        }
        Column(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .verticalScroll(rememberScrollState())
        ) {
            // Rows follow the map's own iteration order. A null value passes through toString and
            // shows as the text "null", so the item's empty-string fallback never applies from
            // here.
            sortedPreferences?.forEach { preference ->
                SharedPreferenceItem(
                    label = preference.key,
                    value = preference.value.toString(),
                    onEvent = onEvent
                )
            }
            // The announcement picker and reset button appear only for the Default type. They are
            // appended below the preference rows inside the same scrolling column.
            if (selectedSharedPreferencesType == SharedPreferencesType.Default) {
                Column {
                    ExposedDropdownSelector(
                        subtitle = stringResource(R.string.announcements),
                        items = announcements,
                        selectedItem = selectedAnnouncement,
                        onSelected = { onEvent(SharedPreferencesEvent.SelectAnnouncementEvent(it)) },
                        modifier = Modifier.padding(vertical = 8.dp)
                    )
                    AceButton(
                        buttonText = stringResource(R.string.reset_announcement),
                        modifier = Modifier.padding(vertical = 8.dp)
                    ) {
                        // The reset event carries the activity obtained from LocalContext at the
                        // top of this composable.
                        onEvent(SharedPreferencesEvent.ResetAnnouncementEvent(context))
                    }
                }
            }
        }
    }
}

/**
 * Composable that displays a single shared preference item.
 *
 * @param label The label for the shared preference.
 * @param value The value of the shared preference.
 * @param onEvent Callback that receives the delete event when the delete button is clicked.
 */
@Composable
private fun SharedPreferenceItem(
    label: String,
    value: String?,
    onEvent: (SharedPreferencesEvent) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top
    ) {
        // The weight lets the text take only the width left after the Delete button is measured.
        // Long keys or values therefore stay within their column instead of pushing the button off
        // screen.
        Box(modifier = Modifier.weight(1f)) {
            // The accessibility modifier exposes the formatted key label and the value (or an
            // empty string) as one description for this entry.
            Column(
                modifier =
                    Modifier
                        .padding(vertical = 4.dp)
                        .generateAccessibilityModifier(
                            context = LocalContext.current,
                            label = stringResource(R.string.debug_preference, label),
                            subtitle = value ?: ""
                        )
            ) {
                Text(
                    text = label,
                    overflow = TextOverflow.Ellipsis,
                    style = subhead(Color.Black)
                )
                // Values are capped at five lines, with any overflow shown as an ellipsis.
                Text(
                    text = value ?: "",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 5,
                    style = footnote(Color.Black)
                )
            }
        }

        // Deletion is identified by the label, which the content composable fills with the
        // preference key.
        Button(onClick = { onEvent(SharedPreferencesEvent.DeleteEvent(label)) }) {
            Text(text = "Delete")
        }
    }
}
