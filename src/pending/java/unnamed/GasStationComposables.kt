/*
 * Renders a card listing nearby fuel stations: a header giving the furthest distance covered, one
 * expandable card per station, and a see-more button. GasStationsCard is the public entry point.
 * It draws nothing for an empty list; otherwise it wraps GasStationContent in either an AppCard or
 * a shadowed, rounded Column. Each ExpandableGasCard keeps its own collapsed flag, showing
 * GasPriceSummary when collapsed and GasStationDetails plus a directions link when expanded. The
 * directions callback is passed down unchanged and receives the tapped station.
 */
package unnamed

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.vallenix.shell.production.R
import kotlin.math.ceil

/**
 * Shows a title and a line naming the distance of the furthest station in the list. maxOf throws
 * on an empty list, so callers must pass a non-empty one; GasStationsCard checks this before it
 * gets here.
 */
@Composable
private fun NearbyGasHeader(
    gasStationInfoList: List<FuelStation>
) {
    Text(
        text = stringResource(R.string.gas_near_you_text),
        style = titleTextStyle(),
    )

    Text(
        text = buildAnnotatedString {
            // Rounds up, so every listed station falls within the stated radius. For example, a
            // largest distance that converts to 2.3 miles gives ceil 3.0, shown as 3.
            val furthestDistanceFromUser =
                ceil(GeoMathUtils.metersToMiles(gasStationInfoList.maxOf { it.distance })).toInt()
            append(stringResource(R.string.cheapest_gas_text))
            withStyle(style = successSpanStyle()) {
                // The number is written as digits, then getQuantityString picks the plural form of
                // the unit for that same count. Both sit inside the success span, so number and
                // unit share one color.
                append(
                    "$furthestDistanceFromUser" + " " + LocalContext.current.resources.getQuantityString(
                        R.plurals.miles, furthestDistanceFromUser
                    )
                )
            }
        },
        style = centeredHelperTextStyle()
    )
}

/**
 * Emits one ExpandableGasCard per station, in list order, each followed by a 16dp gap. The last
 * card also gets a trailing gap before the next element.
 */
@Composable
private fun GasStationsHeaderList(
    gasStationInfoList: List<FuelStation>,
    onClick: (FuelStation) -> Unit
) {
    // No key() wraps each item, so each card's remembered collapsed state is tied to its position
    // in the loop rather than to a station.
    for (gasStation in gasStationInfoList) {
        ExpandableGasCard(
            gasStationInfo = gasStation,
            onClick = onClick
        )

        Spacer(
            modifier = Modifier.height(
                16.dp
            )
        )
    }
}

/**
 * Draws the station logo followed by its display name. It is meant to sit inside a Row, which
 * ExpandableGasCard provides.
 */
@Composable
private fun GasStationHeader(
    gasStationInfo: FuelStation
) {
    val context: Context = LocalContext.current

    // The request is rebuilt on each recomposition from logoPath. AsyncImage loads it and falls
    // back to the error painter below if the load fails.
    val imageRequest = ImageRequest.Builder(context)
        .data(gasStationInfo.logoPath)
        .build()

    val errorState = rememberAsyncImagePainter("https://assets.example/content/dam/mobileapp/fuel/default.jpg")
    // On a load failure the fallback image is shown and an error is logged with the station id,
    // name and logo path. A null name or path is logged as the literal "[null]".
    AsyncImage(
        model = imageRequest,
        contentDescription = null,
        modifier = Modifier.height(32.dp).width(32.dp),
        contentScale = ContentScale.Companion.d(),
        alignment = Alignment.Companion.e(),
        error = errorState,
        onError = {
            AppLogger.logError(
                "Gas Logo not found",
                AnalyticsParams2.builder()
                    .put("poiId", gasStationInfo.id)
                    .putString("name", gasStationInfo.name ?: "[null]")
                    .putString("logoPath", gasStationInfo.logoPath ?: "[null]").build()
            )
        }
    )

    // Prefers the name, then the brand, then an empty string, so a station with neither still
    // renders an empty Text.
    Text(
        text = gasStationInfo.name ?: gasStationInfo.brand ?: "",
        modifier = Modifier.padding(start = 12.dp),
        style = bodyTextStyle(),
    )
}

/**
 * A full-width text link placed below a divider. clickable comes before padding in the chain, so
 * the 12dp vertical padding is part of the tap area.
 */
@Composable
private fun GetDirectionsButton(
    onClick: () -> Unit
) {
    Divider()

    Text(
        text = stringResource(R.string.get_directions_uppercase),
        modifier = Modifier
            .clickable {
                onClick()
            }
            .padding(vertical = 12.dp)
            .fillMaxWidth(),
        textAlign = TextAlign.Companion.a(),
        style = mediumPrimaryTextStyle()
    )
}

/**
 * The test tag lets UI tests find this button. The color passed to buttonColors is its first
 * parameter, the container color.
 */
@Composable
private fun SeeMoreButton(
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .padding(vertical = 4.dp, horizontal = 8.dp)
            .testTag("see_more_cta"),
        colors = ButtonDefaults.buttonColors(colorResource(R.color.SupportingColor))
    ) {
        SeeMoreButtonContent()
    }
}

/**
 * Style helpers are composable because colorResource reads the current resources, so they can only
 * be called during composition.
 */
@Composable
private fun mediumPrimaryTextStyle() = TextStyle(
    color = colorResource(R.color.SHLColorPrimaryMedium),
    fontSize = 16.sp,
    fontWeight = FontWeight.Companion.d(),
    fontFamily = FontFamily.Companion.b(),
)

@Composable
private fun bodyTextStyle() = TextStyle(
    color = colorResource(R.color.TextColor),
    fontSize = 16.sp,
    fontWeight = FontWeight.Companion.b(),
    fontFamily = FontFamily.Companion.b(),
)

@Composable
private fun successTextStyle() = TextStyle(
    color = colorResource(R.color.SuccessColor),
    fontSize = 16.sp,
    fontWeight = FontWeight.Companion.d(),
    fontFamily = FontFamily.Companion.b(),
)

@Composable
private fun primaryCaptionStyle() = TextStyle(
    color = colorResource(R.color.PrimaryColor),
    fontSize = 12.sp,
    fontWeight = FontWeight.Companion.d(),
    fontFamily = FontFamily.Companion.b(),
)

@Composable
private fun titleTextStyle() = TextStyle(
    color = colorResource(R.color.TextColor),
    fontSize = 18.sp,
    fontWeight = FontWeight.Companion.d(),
    fontFamily = FontFamily.Companion.b(),
)

/**
 * helperTextStyle and secondaryHelperTextStyle currently set the same properties, but they are
 * separate, so editing one leaves the other unchanged.
 */
@Composable
private fun helperTextStyle() = TextStyle(
    color = colorResource(R.color.HelperTextColor),
    fontSize = 14.sp,
    fontFamily = FontFamily.Companion.b(),
)

@Composable
private fun secondaryHelperTextStyle() = TextStyle(
    color = colorResource(R.color.HelperTextColor),
    fontSize = 14.sp,
    fontFamily = FontFamily.Companion.b()
)

@Composable
private fun successSpanStyle() = SpanStyle(
    color = colorResource(R.color.SuccessColor),
    fontWeight = FontWeight.Companion.b()
)

@Composable
private fun centeredHelperTextStyle() = TextStyle(
    color = colorResource(R.color.HelperTextColor),
    fontSize = 14.sp,
    fontFamily = FontFamily.Companion.b(),
    fontWeight = FontWeight.Companion.c()
)

/**
 * The collapsed view shows the regular price and the distance, indented under the header.
 */
@Composable
private fun GasPriceSummary(
    gasStationInfo: FuelStation
) {
    Column(
        modifier = Modifier.padding(start = 56.dp)
    ) {
        // Requires prices to hold a REGULAR entry; if it is missing, the !! throws and composition
        // fails.
        val unleaded =
            stringResource(
                R.string.price_per_gallon_unleaded,
                gasStationInfo.prices[FuelStation.FuelType.REGULAR]!!.price
            )

        Text(
            text = unleaded,
            style = helperTextStyle()
        )

        Text(
            text = stringResource(
                R.string.mi_format,
                GeoMathUtils.metersToMiles(gasStationInfo.distance)
            ),
            style = successTextStyle()
        )
    }
}

/**
 * The expanded view shows the optional freshness line, every fuel grade with its price, and the
 * optional address block.
 */
@Composable
private fun GasStationDetails(
    gasStationInfo: FuelStation
) {
    Column(
        modifier = Modifier.padding(start = 16.dp, end = 8.dp)
    ) {
        Spacer(Modifier.height(14.dp))

        // The freshness line is left out entirely when updatedDaysAgo is null. 0 and 1 use
        // dedicated strings; any other value, for example 5, is formatted with the number and the
        // plural form of days for 5.
        gasStationInfo.updatedDaysAgo?.let { daysAgo ->
            when (daysAgo) {
                0 -> stringResource(R.string.updated_today)
                1 -> stringResource(R.string.updated_yesterday)
                else -> stringResource(
                    R.string.updated_days_ago,
                    daysAgo,
                    LocalContext.current.resources.getQuantityString(R.plurals.days, daysAgo)
                )
            }.run {
                Text(
                    text = this,
                    modifier = Modifier.padding(bottom = 8.dp),
                    style = primaryCaptionStyle()
                )
            }
        }

        // Grades are sorted by sortOrder, so rows appear in a fixed order whatever order the map
        // happens to hold. Each looked-up key comes from the same map, so the lookup finds an
        // entry.
        gasStationInfo.prices.keys.sortedBy { it.sortOrder }.forEach { fuelType: FuelStation.FuelType ->
            val gradeString = stringResource(fuelType.labelRes)
            val priceString = stringResource(
                R.string.price_per_gallon,
                gasStationInfo.prices[fuelType]!!.price
            )
            Text(
                text = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            fontWeight = FontWeight.Companion.e(),
                            color = colorResource(R.color.HelperTextColor)
                        )
                    ) {
                        append(gradeString)
                        append(" - ")
                    }
                    withStyle(style = SpanStyle(fontWeight = FontWeight.Companion.b())) {
                        append(priceString)
                    }
                },
                modifier = Modifier.semantics {
                    // Accessibility services read grade and price joined by a single space,
                    // without the visible " - " separator.
                    contentDescription = "$gradeString $priceString"
                },
                fontSize = 16.sp
            )
        }

        // The whole address block, including its top spacer, appears only when address is
        // non-null.
        gasStationInfo.address?.let { address: String ->
            val addressFirstLine = buildAnnotatedString {
                append(stringResource(R.string.address))
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Companion.b(),
                        color = colorResource(R.color.TextColor)
                    )
                ) {
                    // The distance appears in bold after the address label, on the line above the
                    // street text.
                    append(stringResource(R.string.miles_format, GeoMathUtils.metersToMiles(gasStationInfo.distance)))
                }
            }

            Spacer(Modifier.height(16.dp))

            Text(
                text = addressFirstLine,
                fontSize = 14.sp,
                color = colorResource(R.color.HelperTextColor),
                lineHeight = 24.sp
            )

            // The street is abbreviated by AddressUtils, then a comma and the city are appended.
            Text(
                text = "${AddressUtils.formatAddress(address, AddressUtils.getAbbreviations())}, ${gasStationInfo.city}",
                modifier = Modifier.padding(bottom = 16.dp),
                style = secondaryHelperTextStyle()
            )
        }
    }
}

/**
 * Public entry point. When collapsed is true the content sits inside AppCard with the given
 * modifier. Otherwise it goes in a Column with its own fixed padding, shadow and 12dp rounded
 * background, and the modifier parameter is not applied.
 */
@Composable
fun GasStationsCard(
    modifier: Modifier = Modifier,
    gasStationInfoList: List<FuelStation>,
    getDirectionsOnClick: (FuelStation) -> Unit,
    collapsed: Boolean = false,
    seeMoreOnClick: () -> Unit,
) {
    // An empty list draws nothing, which also keeps maxOf in NearbyGasHeader from ever seeing an
    // empty list.
    if (gasStationInfoList.isNotEmpty()) {
        if (collapsed) {
            AppCard(modifier) {
                Column(
                    horizontalAlignment = Alignment.Companion.g(),
                    modifier = Modifier
                        .padding(
                            horizontal = 16.dp,
                        )
                ) {
                    GasStationContent(
                        gasStationInfoList = gasStationInfoList,
                        getDirectionsOnClick = getDirectionsOnClick,
                        seeMoreOnClick = seeMoreOnClick
                    )
                }
            }
        } else {
            // Modifier order matters: the outer 4dp padding sits outside the shadow and
            // background, and the 16dp horizontal padding sits inside them.
            Column(
                modifier = Modifier
                    .padding(vertical = 4.dp)
                    .shadow(4.dp)
                    .roundedBackground(cornerRadius = 12.dp)
                    .padding(
                        horizontal = 16.dp
                    ),
                horizontalAlignment = Alignment.Companion.g()
            ) {
                GasStationContent(
                    gasStationInfoList = gasStationInfoList,
                    getDirectionsOnClick = getDirectionsOnClick,
                    seeMoreOnClick = seeMoreOnClick
                )
            }
        }
    }
}

/**
 * Fixed vertical rhythm: 24dp, header, 16dp, station cards, 8dp, see-more button, 24dp. Both
 * layouts in GasStationsCard share it.
 */
@Composable
private fun GasStationContent(
    gasStationInfoList: List<FuelStation>,
    getDirectionsOnClick: (FuelStation) -> Unit,
    seeMoreOnClick: () -> Unit
) {
    Spacer(Modifier.height(24.dp))

    NearbyGasHeader(
        gasStationInfoList = gasStationInfoList
    )

    Spacer(Modifier.height(16.dp))

    GasStationsHeaderList(
        gasStationInfoList = gasStationInfoList,
        onClick = getDirectionsOnClick
    )

    Spacer(Modifier.height(8.dp))

    SeeMoreButton(
        onClick = seeMoreOnClick
    )

    Spacer(Modifier.height(24.dp))
}

/**
 * A station card that toggles between summary and details. Each card starts collapsed and keeps
 * its state for as long as it stays in the composition.
 */
@Composable
private fun ExpandableGasCard(
    gasStationInfo: FuelStation,
    onClick: (FuelStation) -> Unit
) {
    // The whole card and the chevron button both flip this same flag.
    var isCollapsedState by remember { mutableStateOf(true) }
    // The chevron is turned upside down while the card is expanded
    val chevronAngle by animateFloatAsState(
        if (isCollapsedState) 0f else 180f,
        label = "ExpandableGasCardFloatState"
    )
    // The state string is recomputed on each toggle, so the card's stateDescription always matches
    // what is shown.
    val state =
        stringResource(if (isCollapsedState) R.string.collapsed_state else R.string.expanded_state)
    // animateContentSize over 300ms smooths the height change when the summary and details swap.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(tween(300))
            .clickable { isCollapsedState = !isCollapsedState }
            .semantics { stateDescription = state },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Companion.i()),
        border = BorderStroke(2.dp, colorResource(R.color.DisabledLineColor))
    ) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Spacer(Modifier.height(16.dp))

                    Row(
                        verticalAlignment = Alignment.Companion.i(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                    ) {
                        GasStationHeader(gasStationInfo)
                    }

                    // Only one of the two bodies is composed at a time, so any details layout
                    // disappears completely when the card is collapsed.
                    if (isCollapsedState) {
                        GasPriceSummary(gasStationInfo)
                    } else {
                        GasStationDetails(gasStationInfo)
                    }
                }
                Column(
                    modifier = Modifier.padding(end = 16.dp)
                ) {
                    Spacer(Modifier.height(35.dp))

                    // The chevron rotates through the animated angle, moving from 0 to 180 degrees
                    // as the card expands.
                    IconButton(
                        onClick = { isCollapsedState = !isCollapsedState },
                        modifier = Modifier
                            .rotate(chevronAngle)
                    ) {
                        chevronDownContent()
                    }

                    Spacer(Modifier.height(6.dp))
                }
            }

            // Collapsed cards end with a 16dp gap. Expanded cards end with the directions link,
            // which passes this card's station to the callback.
            if (isCollapsedState) {
                Spacer(Modifier.height(16.dp))
            } else {
                GetDirectionsButton(
                    onClick = {
                        onClick(gasStationInfo)
                    },
                )
            }
        }
    }
}
