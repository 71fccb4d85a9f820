package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

/** A membership level as the membership card's badge shows it. */
data class MembershipTier(val title: String, val subtitle: String) {
    /** A line of club information on the membership card: its title, then its detail. */
    data class InfoLine(val title: String, val detail: String)
}

/** The membership card's level badge: [title] above [subtitle]. */
@Composable
fun MembershipTierBadge(title: String, subtitle: String) {
    Column(Modifier.padding(bottom = 8.dp)) {
        Text(text = title, style = titleTextStyle(colorResource(R.color.heading_text)))
        Text(text = subtitle, style = bodyTextStyle(colorResource(R.color.body_text)))
    }
}
