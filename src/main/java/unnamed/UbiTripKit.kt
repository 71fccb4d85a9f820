package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dratetec.mobilesdk.ubi.api.trip.model.OperatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.TransitMode
import com.dratetec.mobilesdk.ubi.api.trip.model.TripOverview
import com.dratetec.mobilesdk.ubi.api.trip.model.operatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.transitMode
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.model.BitmapDescriptor

/* The trip list and trip details pieces under the names those screens call them by. */

/** The trip's transit mode as the SDK resolves it from its prediction and correction. */
fun TripOverview.getTransitMode(): TransitMode = transitMode

/** The trip's operator mode as the SDK resolves it from its prediction and correction. */
fun TripOverview.resolveOperatorMode(): OperatorMode = operatorMode

fun TripItem.countTotalEvents(): Int = totalEvents
fun TripItem.countHarshBraking(): Int = harshBraking
fun TripItem.countSpeeding(): Int = speeding
fun TripItem.countDistractions(): Int = distraction

/** A trip card's rounded fill in the card colour. */
@Composable
fun Modifier.cardBackground(): Modifier = roundedBackground(cornerRadius = 6.dp)

/** A [width] outline in [color] with [radius] corners. */
fun Modifier.roundedBorder(color: Color, width: Dp, radius: Dp): Modifier =
    border(width, color, RoundedCornerShape(radius))

/** Body text in [style]. */
@Composable
fun BodyText(text: String, style: TextStyle) = Text(text = text, style = style)

@Composable
fun noteTextStyle(): TextStyle = TextStyles.createFootnoteStyle()

@Composable
fun locationTextStyle(): TextStyle = TextStyles.createLabelStyle(colorResource(ColorTokens.textPrimary))

@Composable
fun dateTimeTextStyle(): TextStyle = captionTextStyle()

@Composable
fun ctaTitleTextStyle(): TextStyle = TextStyles.createSubtitleStyle(colorResource(ColorTokens.textPrimary))

@Composable
fun ctaActionTextStyle(): TextStyle = TextStyles.createButtonStyle(colorResource(ColorTokens.actionText))

/** A divider across ([vertical] false) or down ([vertical] true) its parent. */
@Composable
fun AceDivider(vertical: Boolean) {
    if (vertical) VerticalDivider(Modifier.fillMaxHeight(), color = colorResource(ColorTokens.dividerColor))
    else AceDivider()
}

/** [FaqList] under the argument names the trip details screen gives it. */
@Composable
fun FaqList(
    modifier: Modifier = Modifier,
    faqs: List<FaqItem>,
    expandAllAction: String,
    onViewAllFaqsClick: () -> Unit,
    onFaqExpanded: (String) -> Unit,
) = FaqList(
    modifier = modifier,
    faqList = faqs,
    allFaqsLabel = expandAllAction,
    onAllFaqsClick = onViewAllFaqsClick,
    onFaqExpandedEvent = onFaqExpanded,
)

/** Map marker icons drawn from vector drawables. */
object MapIcons {
    /**
     * The drawable [id] drawn into a bitmap at its own size, held by a [BitmapDescriptor] (the map
     * in stubs/ takes it as it is).
     */
    fun bitmapDescriptorFromVector(context: Context, id: Int): BitmapDescriptor? {
        val drawable = AppCompatResources.getDrawable(context, id) ?: return null
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        drawable.draw(Canvas(bitmap))
        return BitmapDescriptor(ObjectWrapper.wrap(bitmap))
    }
}

/** Resource holders of the trip list and trip details screens. */
object ResourceIds {
    val PASSENGER_LABEL_ICON = R.drawable.ubi_passenger_label
    val CAR_DRIVER_ICON = R.drawable.ubi_car_driver
    val PASSENGER_ICON = R.drawable.ubi_passenger
    val OTHER_ICON = R.drawable.ubi_other_mode
    val LOCATION_ICON = R.drawable.ubi_location
    val START_ICON = R.drawable.ubi_route_start
    val END_ICON = R.drawable.ubi_route_end
}

object ColorResources {
    val FILTER_SELECTED_BORDER = R.color.ubi_filter_selected_border
    val FILTER_BORDER = R.color.ubi_filter_border
}

object DistancePlurals {
    val TRIP_MILES = R.plurals.ubi_trip_miles
}

object IconDrawables {
    val close = R.drawable.ubi_close
}

object MapColors {
    val route = R.color.trip_location_polyline
    val tripEvent = R.color.trip_event_polyline
}

object MapDimens {
    val routeBoundsPadding = R.dimen.camera_padding
    val polylineWidth = R.dimen.trip_location_polyline
}

object MapDrawables {
    val routeStart = R.drawable.ubi_route_start
    val routeEnd = R.drawable.ubi_route_end
    val tripEvent = R.drawable.ubi_trip_event
}

object TextColors {
    val correctionOption = R.color.ubi_correction_option
}

object TripStrings {
    val tripDetailsTitle = R.string.trip_details_title
    val iWasTheDriver = R.string.ubi_i_was_the_driver
    val iWasAPassenger = R.string.ubi_i_was_a_passenger
    val notACar = R.string.ubi_not_a_car
}
