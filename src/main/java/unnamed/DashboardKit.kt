package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import java.time.ZonedDateTime

/** A driving-score screen's body: its sections one under the other, filling the screen. */
@Composable
fun ScreenContainer(content: @Composable ColumnScope.() -> Unit) {
    Column(modifier = Modifier.fillMaxSize(), content = content)
}

/** The dashboard's text styles over the app's [TextStyles]. */
object DashboardTextStyles {
    @Composable
    fun scoreValueStyle(): TextStyle = TextStyles.createBodyStyle()

    @Composable
    fun titleStyle(): TextStyle = TextStyles.createTitleStyle()

    @Composable
    fun bodyStyle(): TextStyle = TextStyles.createFootnoteStyle()
}

/** Day labels of the trip list: the long date and the weekday, in the device's zone. */
object DateFormats {
    fun formatDate(time: ZonedDateTime): String = time.formatLongDate()

    fun formatDateLabel(time: ZonedDateTime): String = time.formatWeekday()

    fun formatTime(time: ZonedDateTime): String = time.formatTime()

    fun formatShortDateTime(time: ZonedDateTime): String = time.formatShortDateTime()
}

/** The trip list's pieces under the names the dashboard calls them by. */
object TripDetailComposables {
    @Composable
    fun TripDateHeader(dateLabel: String, dateText: String) = TripItemHeader(dayOfTheWeek = dateLabel, tripDate = dateText)

    @Composable
    fun TripCard(trip: TripItem, onClick: () -> Unit) = TripItemCard(tripItem = trip, onClick = onClick)
}
