package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalrazo.calif.discount.ui.offers.DiscountOffersEvent
import com.jalrazo.calif.discount.ui.offers.DiscountOffersViewModel

// What the offers list's filter and sort sheets (DiscountOffersFilterSheet.kt, DiscountBottomSheet)
// name, written from those calls.

/** The filter sheet's strings. */
object StringKeys {
    val screenTitle: Int = R.string.filter
    val newOffersLabel: Int = R.string.discount_filter_new_offers
    val expiringOffersLabel: Int = R.string.discount_filter_expiring_offers
    val offerTypesHeading: Int = R.string.discount_filter_offer_types
    val redemptionTypesHeading: Int = R.string.discount_filter_redemption_types
    val applyLabel: Int = R.string.discount_filter_apply
    val searchRadiusHeading: Int = R.string.discount_filter_search_radius
    val searchRadiusLabel: Int = R.string.discount_filter_search_radius_label
}

/** The filter sheet's plurals. */
object PluralKeys {
    val distanceUnit: Int = R.plurals.miles
}

// The filter sheet's back arrow description and redemption channel labels.
val StringResources2.backDescription: Int get() = R.string.back
val StringResources2.onlineLabel: Int get() = R.string.discount_channel_online
val StringResources2.inStoreLabel: Int get() = R.string.discount_channel_in_store
val StringResources2.byPhoneLabel: Int get() = R.string.discount_channel_phone

/** A checkbox option's label: 16sp in the primary text colour. */
@Composable
fun TextStyles.optionStyle(): TextStyle = createTertiaryStyle()

/** Large semi-bold text in [color] at [fontSize]. */
@Composable
fun TextStyles.largeStyle(color: Color, fontSize: TextUnit): TextStyle =
    TextStyle(color = color, fontSize = fontSize, fontWeight = FontWeight.SemiBold)

/** A value shown in [color] at [fontSize]. */
@Composable
fun TextStyles.valueStyle(color: Color, fontSize: TextUnit): TextStyle =
    TextStyle(color = color, fontSize = fontSize, fontWeight = FontWeight.Medium)

/** One checkbox row of the filter sheet: whether it is [checked], its [label] and what a toggle does. */
data class CheckboxOption(
    val checked: Boolean,
    val label: String,
    val onCheckedChange: ((Boolean) -> Unit)?,
)

/** One choice of the search radius dropdown: the [distance] and how it reads. */
data class SearchRadiusOption(val distance: Float, val label: String)

/** The search radius dropdown. */
object RadiusDropdown {
    /**
     * The [options]' label for [selected]; a tap opens the list, and a choice is handed to
     * [onSelect] with its distance.
     */
    @Composable
    fun dropdown(options: List<SearchRadiusOption>, selected: Float, onSelect: (Float) -> Unit) {
        var expanded by remember { mutableStateOf(false) }
        Box {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { expanded = true }
                    .padding(vertical = 12.dp)
                    .testTag("search_radius_dropdown"),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    options.firstOrNull { it.distance == selected }?.label.orEmpty(),
                    modifier = Modifier.weight(1f),
                    style = TextStyles.optionStyle()
                )
                Icon(painterResource(R.drawable.ic_icon_chevron_down), contentDescription = null)
            }
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                options.forEach { option ->
                    DropdownMenuItem(
                        text = { Text(option.label) },
                        onClick = {
                            expanded = false
                            onSelect(option.distance)
                        }
                    )
                }
            }
        }
    }
}

/**
 * The offers list's sort sheet: the sort orders with the current one selected; choosing one applies
 * it (ApplySortEvent), which closes the sheet.
 */
@Composable
fun DiscountOffersScreen(viewModel: DiscountOffersViewModel) {
    val criteria by viewModel.searchCriteria.collectAsState()
    val current = criteria?.sortBy ?: DiscountSearchCriteria.DEFAULT_SORT_ORDER
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 48.dp)
    ) {
        Text(
            stringResource(R.string.discount_sort_title),
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
            style = TextStyles.titleStyle()
        )
        AceDivider()
        Column(Modifier.selectableGroup()) {
            SortOrder.entries.forEach { order ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .selectable(
                            selected = order == current,
                            role = Role.RadioButton,
                            onClick = { viewModel.onEvent(DiscountOffersEvent.ApplySortEvent(order)) }
                        )
                        .padding(horizontal = 20.dp, vertical = 12.dp)
                        .testTag("sort_" + order.value),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(selected = order == current, onClick = null)
                    Spacer(Modifier.width(8.dp))
                    Text(stringResource(sortLabel(order)), style = TextStyles.optionStyle())
                }
                AceDivider()
            }
        }
    }
}

private fun sortLabel(order: SortOrder): Int = when (order) {
    SortOrder.AlphabeticallyAsc -> R.string.discount_sort_alphabetical
    SortOrder.Nearest -> R.string.discount_sort_nearest
}
