package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalrazo.calif.discount.ui.offers.DiscountOffersEvent
import com.jalrazo.calif.discount.ui.offers.DiscountOffersViewModel

// Source form of the compiler-lowered DiscountOffersScreen.kt (kept aside in src/pending): the
// offers filter sheet shown by DiscountBottomSheet.

/**
 * Top bar as a row: 20dp spacer, back arrow tagged "back_cta", 8dp spacer, then the screen title.
 * Tapping the arrow sends BaseViewModelEvent.HideVisible through onEvent, closing the sheet.
 */
@Composable
internal fun BackButtonBar(onEvent: (BaseViewModelEvent) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Spacer(Modifier.width(20.dp))
        Image(
            painter = painterResource(DrawableIds.backIcon),
            contentDescription = stringResource(StringResources2.backDescription),
            modifier = Modifier
                .clickable { onEvent(BaseViewModelEvent.HideVisible) }
                .testTag("back_cta")
        )
        Spacer(Modifier.width(8.dp))
        Text(stringResource(StringKeys.screenTitle), style = TextStyles.titleStyle())
    }
}

/**
 * Collects each view model flow as state and builds the two checkbox lists. Every list item
 * forwards its toggle as its own DiscountOffersEvent, and everything is handed to
 * DiscountOffersLayout.
 */
@Composable
internal fun DiscountOffersContent(viewModel: DiscountOffersViewModel) {
    val searchRadiusDistance = viewModel.searchRadius.collectAsState()
    // The radius section is shown once isLoading is false.
    val showSearchRadiusState = viewModel.isLoading.collectAsState()
    val offerTypes = listOf(
        CheckboxOption(
            viewModel.newOffersOnly.collectAsState().value as Boolean,
            stringResource(StringKeys.newOffersLabel),
            { checked: Boolean -> viewModel.onEvent(DiscountOffersEvent.UpdateSearchNewOffersEvent(checked)) }
        ),
        CheckboxOption(
            viewModel.expiredOffersOnly.collectAsState().value as Boolean,
            stringResource(StringKeys.expiringOffersLabel),
            { checked: Boolean -> viewModel.onEvent(DiscountOffersEvent.UpdateSearchExpiredOffersEvent(checked)) }
        )
    )
    // The branch option takes its label from getBranchName(), not a string resource.
    val redemptionTypes = listOf(
        CheckboxOption(
            viewModel.searchByOnline.collectAsState().value as Boolean,
            stringResource(StringResources2.onlineLabel),
            { checked: Boolean -> viewModel.onEvent(DiscountOffersEvent.UpdateSearchOnline(checked)) }
        ),
        CheckboxOption(
            viewModel.searchByInStore.collectAsState().value as Boolean,
            stringResource(StringResources2.inStoreLabel),
            { checked: Boolean -> viewModel.onEvent(DiscountOffersEvent.UpdateSearchInStore(checked)) }
        ),
        CheckboxOption(
            viewModel.searchByAaaBranch.collectAsState().value as Boolean,
            viewModel.getBranchName(),
            { checked: Boolean -> viewModel.onEvent(DiscountOffersEvent.UpdateSearchAaaBranch(checked)) }
        ),
        CheckboxOption(
            viewModel.searchByPhone.collectAsState().value as Boolean,
            stringResource(StringResources2.byPhoneLabel),
            { checked: Boolean -> viewModel.onEvent(DiscountOffersEvent.UpdateSearchByPhone(checked)) }
        )
    )
    val onBackClicked: (BaseViewModelEvent) -> Unit = viewModel::handleUiEvent
    val onDiscountOffersEvent: (DiscountOffersEvent) -> Unit = viewModel::onEvent
    DiscountOffersLayout(
        offerTypes,
        redemptionTypes,
        searchRadiusDistance.value,
        viewModel.searchRadiiList,
        !showSearchRadiusState.value,
        onBackClicked,
        onDiscountOffersEvent
    )
}

/**
 * Scrollable column laid out top to bottom: back bar, divider, offer types, redemption types, an
 * optional radius section, a weighted spacer, then the apply button. The apply button sends
 * ApplyFilterEvent.
 */
@Composable
internal fun DiscountOffersLayout(
    offerTypes: List<CheckboxOption>,
    redemptionTypes: List<CheckboxOption>,
    selectedRadius: Float,
    searchRadiusOptions: List<Float>,
    showSearchRadius: Boolean,
    onEvent: (BaseViewModelEvent) -> Unit,
    onDiscountOffersEvent: (DiscountOffersEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        BackButtonBar(onEvent)
        Spacer(Modifier.height(16.dp))
        AceDivider()
        Spacer(Modifier.height(16.dp))
        CheckboxSection(stringResource(StringKeys.offerTypesHeading), offerTypes)
        Spacer(Modifier.height(24.dp))
        CheckboxSection(stringResource(StringKeys.redemptionTypesHeading), redemptionTypes)
        // When false, both the 24dp spacer and the radius section are left out.
        if (showSearchRadius) {
            Spacer(Modifier.height(24.dp))
            SearchRadiusSection(selectedRadius, searchRadiusOptions, onDiscountOffersEvent)
        }
        // Takes whatever height is left between the sections and the apply button.
        Spacer(Modifier.weight(1.0f))
        PrimaryButton(
            Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 48.dp),
            stringResource(StringKeys.applyLabel),
            onClick = { onDiscountOffersEvent(DiscountOffersEvent.ApplyFilterEvent) }
        )
    }
}

/**
 * Heading plus a full-width column with one clickable row per option. Each row holds a checkbox
 * and its label, and the checkbox takes its checked state from option.checked.
 */
@Composable
internal fun CheckboxSection(heading: String, checkboxOptions: List<CheckboxOption>) {
    Text(heading, Modifier.padding(horizontal = 18.dp).semantics { heading() }, style = TextStyles.headingStyle())
    Spacer(Modifier.height(8.dp))
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
    ) {
        // A divider goes above the first option and below every option.
        checkboxOptions.forEachIndexed { index, option ->
            if (index == 0) {
                AceDivider()
            }
            // The whole row toggles the option; the new value is the inverse of the current one.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .toggleable(
                        value = option.checked,
                        role = Role.Checkbox,
                        onValueChange = { option.onCheckedChange?.invoke(!option.checked) }
                    )
                    .padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(
                    checked = option.checked,
                    onCheckedChange = null,
                    colors = CheckboxDefaults.colors(
                        checkedColor = colorResource(ColorTokens.controlColor),
                        uncheckedColor = colorResource(ColorTokens.controlColor),
                        checkmarkColor = colorResource(ColorTokens.checkmarkColor)
                    )
                )
                Spacer(Modifier.width(8.dp))
                Text(option.label, style = TextStyles.optionStyle())
            }
            AceDivider()
        }
    }
}

/**
 * Heading, then a row with the radius label and the current whole-number radius. A dropdown
 * follows whose choice is sent as UpdateSearchRadiusEvent with the option's value.
 */
@Composable
internal fun SearchRadiusSection(
    selectedRadius: Float,
    searchRadiusOptions: List<Float>,
    onDiscountOffersEvent: (DiscountOffersEvent) -> Unit,
) {
    Column(modifier = Modifier.padding(horizontal = 20.dp)) {
        Text(stringResource(StringKeys.searchRadiusHeading), Modifier.semantics { heading() }, style = TextStyles.headingStyle())
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(StringKeys.searchRadiusLabel),
                style = TextStyles.largeStyle(colorResource(ColorTokens.headingColor), fontSize = 24.sp)
            )
            Spacer(Modifier.width(4.dp))
            // The selected-radius text sits in a box with a fixed 78dp width.
            Box(modifier = Modifier.width(78.dp)) {
                // toInt truncates toward zero, so 7.9 shows as 7.
                val wholeRadius = selectedRadius.toInt()
                Text(
                    wholeRadius.toString() + ' ' +
                        LocalContext.current.resources.getQuantityString(PluralKeys.distanceUnit, wholeRadius),
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                    style = subtitleStyle()
                )
            }
        }
        // Option order follows searchRadiusOptions.
        val radiusOptions = searchRadiusOptions.map { distance ->
            val whole = distance.toInt()
            SearchRadiusOption(distance, whole.toString() + ' ' + pluralStringResource(PluralKeys.distanceUnit, whole))
        }
        RadiusDropdown.dropdown(radiusOptions, selectedRadius) { distance: Float ->
            onDiscountOffersEvent(DiscountOffersEvent.UpdateSearchRadiusEvent(distance))
        }
    }
}

/**
 * Style for the selected-radius text: controlColor at 24sp.
 */
@Composable
private fun subtitleStyle() = TextStyles.valueStyle(colorResource(ColorTokens.controlColor), 24.sp)
