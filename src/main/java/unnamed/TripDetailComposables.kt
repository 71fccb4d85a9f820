/*
 * Jetpack Compose building blocks that render a trip from a TripItem: a tappable summary card for
 * lists, a detail stats card, a transit-mode correction prompt and three event-filter buttons.
 * TripItemCard and TripStatsRow both reuse TripRouteSummary for the start and end places and
 * times, then add distance, event count or mode labels. User actions go out as TripDetailEvent
 * values through an onEvent callback, or through a plain onClick lambda for the list card. The
 * composables keep no state of their own, so which filter button is highlighted depends entirely
 * on the filterType the caller passes back in.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import com.jalrazo.calif.ubi.ui.trip.detail.TripDetailEvent
import com.dratetec.mobilesdk.ubi.api.trip.model.OperatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.TransitMode
import com.dratetec.mobilesdk.ubi.api.trip.model.TripEventType
import unnamed.UbiStrings as StringResources
import kotlin.math.roundToInt

/**
 * Summary card for one trip: route with times only, then a bottom-aligned row of total events,
 * distance in miles and a mode label.
 */
@Composable
fun TripItemCard(
    tripItem: TripItem,
    onClick: (() -> Unit)?
) {
    Column(
        modifier = Modifier
            .testTag("ubi_trip_cta")
            .fillMaxWidth()
            .cardBackground()
            .clickable(enabled = onClick != null) {
                onClick?.invoke()
            }
            .padding(horizontal = 24.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // timeOnly = true shows only clock times, because the header from TripItemHeader already
        // gives the date.
        TripRouteSummary(
            tripItem = tripItem,
            timeOnly = true
        )
        Spacer(modifier = Modifier.height(40.dp))
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Bottom
        ) {
            // The three columns share the row equally, since their weights are all 0.33f and
            // weights are relative to each other.
            Column(
                modifier = Modifier.weight(0.33f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                EventCountText(tripItem.countTotalEvents())
            }
            Column(
                modifier = Modifier.weight(0.33f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // meters to miles
                DistanceMilesText((tripItem.distanceInMeters * 0.000621371f))
            }
            Column(
                modifier = Modifier.weight(0.33f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TripModeLabel(tripItem.getTransitMode(), tripItem.resolveOperatorMode())
            }
        }
    }
}

@Composable
fun TripItemHeader(
    dayOfTheWeek: String,
    tripDate: String
) {
    // Shows "<day> - <date>", with the day in the default header weight and the date in normal
    // weight.
    Row(modifier = Modifier
        .padding(horizontal = 24.dp, vertical = 16.dp)
    ) {
        Text(
            text = "$dayOfTheWeek - ",
            style = headerTextStyle(),
        )
        Text(
            text = tripDate,
            style = headerTextStyle(fontWeight = FontWeight.Normal),
        )
    }
}

/**
 * Detail card: the full route with short date-times, then the distance only when the operator is
 * the driver.
 */
@Composable
fun TripStatsRow(tripItem: TripItem) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .cardBackground()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(18.dp))
        TripRouteSummary(tripItem = tripItem)
        Spacer(modifier = Modifier.height(12.dp))
        // Any operator mode other than DRIVER, not just PASSENGER, falls through to the passenger
        // label.
        if (tripItem.resolveOperatorMode() == OperatorMode.DRIVER) {
            // meters to miles
            DistanceMilesText((tripItem.distanceInMeters * 0.000621371f))
        } else {
            PassengerLabel()
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Emits two Texts into the caller's Column, so they stack: the bare count, then a plural caption
 * chosen by the same count. For example, 1 picks the singular form and 3 the plural.
 */
@Composable
fun EventCountText(eventCount: Int) {
    Text(
        text = eventCount.toString(),
        style = headerTextStyle())
    val context = LocalContext.current
    Text(
        text = context.resources.getQuantityString(
            R.plurals.trip_event_count, eventCount, eventCount
        ),
        style = captionTextStyle())
}

/**
 * The first line formats miles as a Double, but the caption's plural form is chosen from the
 * rounded value. For example, 0.4 miles rounds to 0, and 1.6 rounds to 2.
 */
@Composable
fun DistanceMilesText(miles: Double) {
    Text(
        text = stringResource(StringResources.TRIP_DISTANCE_MILES, miles),
        style = headerTextStyle()
    )
    val context = LocalContext.current
    Text(
        text = context.resources.getQuantityString(
            DistancePlurals.TRIP_MILES, miles.roundToInt(), miles.roundToInt()),
        style = captionTextStyle()
    )
}

/**
 * Icon, gap and note text, all emitted into the caller's Column, where they stack vertically.
 */
@Composable
fun PassengerLabel() {
    Image(
        painter = painterResource(ResourceIds.PASSENGER_LABEL_ICON),
        contentDescription = null
    )
    Spacer(modifier = Modifier.height(16.dp))
    BodyText(
        text = stringResource(StringResources.TRIP_PASSENGER_LABEL),
        style = noteTextStyle()
    )
}

@Composable
fun TripModeLabel(
    transitMode: TransitMode,
    operatorMode: OperatorMode
) {
    // The branches are checked in order. A car driver gets the driver icon, any passenger gets the
    // passenger icon whatever the transit mode, and everything else, such as a bus with DRIVER,
    // gets the "other" pair.
    val (icon, text) = when {
        transitMode == TransitMode.CAR && operatorMode == OperatorMode.DRIVER -> {
            ResourceIds.CAR_DRIVER_ICON to StringResources.TRIP_MODE_DRIVER
        }

        operatorMode == OperatorMode.PASSENGER -> {
            ResourceIds.PASSENGER_ICON to StringResources.TRIP_MODE_PASSENGER
        }

        else -> {
            ResourceIds.OTHER_ICON to StringResources.TRIP_MODE_OTHER
        }
    }

    Image(painter = painterResource(icon), contentDescription = null)
    Text(text = stringResource(text), style = captionTextStyle())
}

/**
 * Tappable card that names the detected mode and offers a review action. A tap only emits
 * TripCorrectionShowEvent, and the caller decides what to show.
 */
@Composable
fun TripModeCta(operatorMode: OperatorMode, transitMode: TransitMode, onEvent: (TripDetailEvent) -> Unit) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        Row(
            modifier = Modifier
                .testTag("trip_mode_cta")
                .clickable {
                    onEvent(TripDetailEvent.TripCorrectionShowEvent)
                }
                .fillMaxWidth()
                .cardBackground()
                .padding(24.dp)
        ) {

            // Unlike TripModeLabel, this mapping looks only at CAR here. A car with a non-driver
            // operator reads as "car", and every non-car mode reads as "other transit" whatever
            // the operator.
            val text = when {
                transitMode == TransitMode.CAR && operatorMode == OperatorMode.DRIVER -> {
                    stringResource(StringResources.TRIP_MODE_DRIVING)
                }
                transitMode == TransitMode.CAR -> {
                    stringResource(StringResources.TRIP_MODE_CAR)
                }
                else -> {
                    stringResource(StringResources.TRIP_MODE_OTHER_TRANSIT)
                }
            }
            // weight(1f) lets the title take all the width left after the review text, which keeps
            // the review text at the right edge.
            Text(
                modifier = Modifier
                    .weight(1f), text = text, style = ctaTitleTextStyle())
            Text(text = stringResource(StringResources.TRIP_MODE_REVIEW), style = ctaActionTextStyle())
        }
    }
}

/**
 * Three equal-weight filter buttons with fixed 8dp gaps. Each is marked selected only when
 * filterType equals its type, so a null filterType leaves all of them unselected.
 */
@Composable
fun TripEventsSection(tripItem: TripItem, filterType: TripEventType?, onEvent: (TripDetailEvent) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .padding(horizontal = 16.dp)
    ) {
        TripEventButton(
            tripEventType = TripEventType.HARSH_BRAKING,
            selected = filterType == TripEventType.HARSH_BRAKING,
            eventCount = tripItem.countHarshBraking(),
            label = StringResources.TRIP_HARSH_BRAKING,
            modifier = Modifier.weight(0.33f),
            onEvent = onEvent
        )
        Spacer(modifier = Modifier.width(8.dp))
        TripEventButton(
            tripEventType = TripEventType.SPEEDING,
            selected = filterType == TripEventType.SPEEDING,
            eventCount = tripItem.countSpeeding(),
            label = StringResources.TRIP_SPEEDING,
            modifier = Modifier.weight(0.33f),
            onEvent = onEvent
        )
        Spacer(modifier = Modifier.width(8.dp))
        TripEventButton(
            tripEventType = TripEventType.DISTRACTION,
            selected = filterType == TripEventType.DISTRACTION,
            eventCount = tripItem.countDistractions(),
            label = StringResources.TRIP_DISTRACTION,
            modifier = Modifier.weight(0.33f),
            onEvent = onEvent
        )
    }
}

/**
 * Tapping always emits EventTypeFilterEvent for this button's own type. Whether that selects or
 * clears a filter is up to the handler.
 */
@Composable
fun TripEventButton(tripEventType: TripEventType, selected: Boolean, eventCount: Int, label: Int, modifier: Modifier = Modifier, onEvent: (TripDetailEvent) -> Unit) {
    Column(
        modifier = modifier
            .testTag("filter_cta")
            .clickable {
                onEvent(TripDetailEvent.EventTypeFilterEvent(tripEventType))
            }
            .fillMaxHeight()
            .cardBackground()
            .roundedBorder(
                colorResource(if (selected) ColorResources.FILTER_SELECTED_BORDER else ColorResources.FILTER_BORDER),
                (if (selected) 2 else 0).dp,
                6.dp
            )
            .padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = eventCount.toString(), style = headerTextStyle())
        Text(text = stringResource(label), textAlign = TextAlign.Center, style = captionTextStyle())
    }
}

/**
 * Start and end locations side by side, with a pin icon between them. Each location reads "city,
 * state name", where the state name comes from StateCodeMapper.
 */
@Composable
fun TripRouteSummary(
    tripItem: TripItem,
    timeOnly: Boolean = false
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top
    ) {
        // Both location columns use weight(1f), so they split evenly whatever width is left after
        // the 14dp icon and the two 16dp spacers.
        Column(
            modifier = Modifier
                .weight(1f),
        ) {
            LocationDateTime(
                location = "${tripItem.startAddress.city}, ${
                    StateCodeMapper.toStateName(
                        tripItem.startAddress.state
                    )
                }",
                dateTime = if (timeOnly) {
                    DateFormats.formatTime(tripItem.startTime)
                } else {
                    DateFormats.formatShortDateTime(tripItem.startTime)
                },
                isStart = true
            )
        }
        Spacer(modifier = Modifier.width(16.dp))
        Image(
            painter = painterResource(ResourceIds.LOCATION_ICON),
            contentDescription = null,
            modifier = Modifier
                .height(14.dp)
                .width(14.dp)
                .padding(top = 4.dp)
        )
        Spacer(modifier = Modifier.width(16.dp))
        Column(
            modifier = Modifier
                .weight(1f),
        ) {
            LocationDateTime(
                location = "${tripItem.endAddress.city}, ${
                    StateCodeMapper.toStateName(
                        tripItem.endAddress.state
                    )
                }",
                dateTime = if (timeOnly) {
                    DateFormats.formatTime(tripItem.endTime)
                } else {
                    DateFormats.formatShortDateTime(tripItem.endTime)
                },
                isStart = false
            )
        }
    }
}

/**
 * Draws the start or end marker, chosen by isStart, beside a stacked location line and date-time
 * line.
 */
@Composable
fun LocationDateTime(location: String, dateTime: String, isStart: Boolean) {
    Row {
        Column {
            Image(
                painter = painterResource(if (isStart) ResourceIds.START_ICON else ResourceIds.END_ICON),
                contentDescription = null,
                modifier = Modifier
                    .height(18.dp)
                    .width(18.dp)
                    .padding(top = 4.dp)
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        Column {
            Text(text = location, style = locationTextStyle())
            Spacer(modifier = Modifier.width(4.dp))
            Text(text = dateTime, style = dateTimeTextStyle())
        }
    }
}
