/*
 * Renders a debug screen that lists recorded analytics events, with a search field and a delete
 * button, and a dialog that shows one event's fields. DebugTaggingScreen collects three state
 * flows from the view model. It casts them through the private getters and passes the results to
 * TagList and, when a selected index is present, to TagDetailDialog. Every user action goes back
 * to the view model as a DebugTaggingEvent through one onEvent callback, so the composables only
 * read state and never change it. A list request is sent each time the lifecycle reaches ON_START.
 */
package com.common.app.ui.debug

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import java.text.SimpleDateFormat
import unnamed.AnalyticsTracker.TrackViewEvent
import unnamed.AnalyticsTracker.TrackingEventBase
import unnamed.Divider
import unnamed.InputTextField
import unnamed.LocaleDefaults
import unnamed.PaymentMethodField
import unnamed.R
import unnamed.bodyTextStyle
import unnamed.copyable
import unnamed.headerTextStyle
import unnamed.labelTextStyle

/**
 * The cast to List<TrackingEventBase> is unchecked for the element type, so a wrong element type
 * would only fail where an element is read as TrackingEventBase.
 */
private fun getTags(tagStats: State<*>) = tagStats.value as List<TrackingEventBase>

/**
 * Expects the state to hold a HashMap keyed by field name; TagList reads its "search_word" entry.
 */
private fun getInputFieldMap(inputFieldMap: State<*>) =
    inputFieldMap.value as HashMap<String, PaymentMethodField>

/**
 * A null value means no event is selected, which keeps TagDetailDialog out of the composition.
 */
private fun getSelectedTagIndex(selectedTagIndex: State<*>) = selectedTagIndex.value as Int?

private val timeFormat = SimpleDateFormat("hh:mm:ss aa", LocaleDefaults.usLocale)
/**
 * Both formatters use the US locale from LocaleDefaults, so the AM/PM marker does not follow the
 * device language. The time-only pattern above is used for list rows, for example 01:05:09 PM, and
 * this pattern, which adds the date, is used in the detail dialog.
 */
private val dateTimeFormat = SimpleDateFormat("MM/dd/yy hh:mm:ss aa", LocaleDefaults.usLocale)

@Composable
fun DebugTaggingScreen(
    viewModel: DebugTaggingViewModel
) {
    // Runs on every ON_START, including a return from the background, so the list is requested
    // again each time the screen becomes visible.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.onEvent(DebugTaggingEvent.ListEvent)
    }

    // resultsFlow supplies the event list, searchWordFlow the input field map and countFlow the
    // selected index, as the casts below require; each emission triggers recomposition.
    val tagStats = viewModel.resultsFlow.collectAsState()
    val inputFieldMap = viewModel.searchWordFlow.collectAsState()
    val selectedTagIndex = viewModel.countFlow.collectAsState()

    TagList(
        inputFieldMap = getInputFieldMap(inputFieldMap),
        tags = getTags(tagStats),
    ) {
        viewModel.onEvent(it)
    }

    // Both the dialog and TagList read the same tag list, so the index picked from a row refers to
    // the same event here.
    getSelectedTagIndex(selectedTagIndex)?.let { index ->

        TagDetailDialog(
            tags = getTags(tagStats),
            index = index,
        ) {
            viewModel.onEvent(it)
        }
    }
}

@Composable
fun InfoRow(label: String, value: String?) {
    // A null value drops the whole row, so keys whose value is null show nothing in the dialog.
    if (value != null) {
        // copyable receives the context, a description built from the label, and the value as its
        // last argument.
        Column(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .copyable(
                    LocalContext.current,
                    stringResource(R.string.cd_tag_details_row, label),
                    value
                )
        ) {
            Text(
                text = label,
                style = labelTextStyle(Color.Black)
            )
            Text(
                style = bodyTextStyle(),
                text = value,
            )
        }
    }
}

@Composable
fun TagDetailDialog(tags: List<TrackingEventBase>, index: Int, onEvent: (DebugTaggingEvent) -> Unit) {
    // Throws IndexOutOfBoundsException if index is outside tags, so the selected index must be
    // valid for the current list.
    val tag = tags[index]
    // A back press or outside tap sends RefreshEvent, the same event as the close icon.
    // usePlatformDefaultWidth = false lets the card grow past the platform's default dialog width.
    Dialog(
        onDismissRequest = {
            onEvent(DebugTaggingEvent.RefreshEvent)
        }, properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        OutlinedCard(
            modifier = Modifier.padding(8.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 8.dp)
            ) {
                // Previous, Next, Close action icons
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start
                ) {
                    // At index 0 this button is disabled and its arrow tinted gray; its click
                    // sends CloseEvent.
                    val hasPrevious = index > 0
                    IconButton(
                        onClick = {
                            onEvent(DebugTaggingEvent.CloseEvent)
                        },
                        enabled = hasPrevious
                    ) {
                        // The shared arrow drawable is rotated 180 degrees to point the other way;
                        // a null colorFilter keeps the drawable's own colors.
                        Image(
                            painter = painterResource(R.drawable.ic_arrow),
                            contentDescription = stringResource(R.string.cd_expand_icon),
                            colorFilter = if (hasPrevious) {
                                null
                            } else {
                                ColorFilter.tint(Color.Gray)
                            },
                            modifier = Modifier.rotate(180f)
                        )
                    }
                    // With three tags, index 2 gives 2 < 2, which is false, so this button is
                    // disabled on the last tag; its click sends DismissEvent.
                    val hasNext = index < tags.size - 1
                    IconButton(
                        onClick = {
                            onEvent(DebugTaggingEvent.DismissEvent)
                        },
                        enabled = hasNext
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_arrow),
                            contentDescription = stringResource(R.string.cd_next_icon),
                            colorFilter = if (hasNext) {
                                null
                            } else {
                                ColorFilter.tint(Color.Gray)
                            }
                        )
                    }
                    IconButton(onClick = { onEvent(DebugTaggingEvent.RefreshEvent) }) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = null
                        )
                    }
                }

                // Group Header
                Text(
                    style = headerTextStyle(Color.Black),
                    text = "${getTagTypeLabel(tag)} ${
                        stringResource(
                            if (tag is TrackViewEvent) {
                                R.string.label_view
                            } else {
                                R.string.label_tag
                            }
                        )
                    }"
                )
                Divider()

                // Details list
                LazyColumn(modifier = Modifier.fillMaxWidth()) {
                    // The formatted date and time is always the first row, ahead of the event's
                    // own values.
                    item {
                        InfoRow(
                            stringResource(R.string.label_date_time),
                            dateTimeFormat.format(tag.date)
                        )
                    }

                    // Show sorted values
                    for (key in tag.values.keys.sorted()) {
                        // Keys are sorted in natural string order, so rows appear in the same
                        // order whatever the map's iteration order; each key becomes its own lazy
                        // item.
                        item {
                            // A null value yields null here, which InfoRow hides.
                            InfoRow(key, tag.values[key]?.toString())
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun TagItemRow(tagItem: TrackingEventBase, index: Int, onEvent: (DebugTaggingEvent) -> Unit) {

    // The whole row is clickable and sends ShowDetailEvent with the row's position in tags, which
    // becomes the index TagDetailDialog reads.
    Row(
        modifier = Modifier
            .padding(vertical = 4.dp)
            .clickable {
                onEvent(DebugTaggingEvent.ShowDetailEvent(index))
            },
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = getTagTypeLabel(tagItem)
        )
        Text(
            style = bodyTextStyle(),
            text = timeFormat.format(tagItem.date)
        )
        Text(
            style = bodyTextStyle(),
            text = tagItem.title
        )
    }
}

@Composable
fun getTagTypeLabel(tagItem: TrackingEventBase): String {
    // TrackViewEvent instances get the view header and every other TrackingEventBase gets the tag
    // header; the function is composable because stringResource needs a composition.
    return if (tagItem is TrackViewEvent) {
        stringResource(R.string.header_view_event)
    } else {
        stringResource(R.string.header_tag_event)
    }
}

@Composable
fun TagList(
    inputFieldMap: HashMap<String, PaymentMethodField>,
    tags: List<TrackingEventBase>,
    onEvent: (DebugTaggingEvent) -> Unit
) {
    // The search row is the first lazy item, so it scrolls away together with the list.
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        item {
            // Search Section
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {

                Box(
                    modifier = Modifier.weight(1f)
                ) {
                    // The !! throws if inputFieldMap has no "search_word" entry, so the view model
                    // must put that entry in before the first composition. The third argument's
                    // callback forwards its value in an InputFieldUpdateEvent, and onFocusLost
                    // sends InputFieldFocusLostEvent for the same key.
                    InputTextField(
                        "",
                        inputFieldMap["search_word"]!!.value,
                        {
                            onEvent(
                                DebugTaggingEvent.InputFieldUpdateEvent(
                                    "search_word", it
                                )
                            )
                        },
                        onFocusLost = {
                            onEvent(
                                DebugTaggingEvent.InputFieldFocusLostEvent(
                                    "search_word"
                                )
                            )
                        },
                        leadingIcon = {
                            Icon(
                                imageVector = Icons.Default.Search,
                                contentDescription = null
                            )
                        }
                    )
                }

                // Sends ResetEvent and is disabled while there are no tags.
                Button(onClick = { onEvent(DebugTaggingEvent.ResetEvent) }, enabled = tags.isNotEmpty()) {
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = null
                    )
                }
            }
        }

        // Each tag gets its own item with its index, so the indices match positions in the list
        // the dialog indexes.
        tags.forEachIndexed { index, tag ->
            item {
                // Tag item
                TagItemRow(tagItem = tag, index = index, onEvent = onEvent)
            }
        }
    }
}
