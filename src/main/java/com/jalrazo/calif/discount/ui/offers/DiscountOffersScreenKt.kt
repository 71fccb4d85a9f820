/*
 * Builds the discount offers screen in Jetpack Compose. DiscountOffersScreen collects the view
 * model's state flows, sends a ViewStartEvent on every ON_START and passes the collected values
 * down to OffersContent. OffersContent draws nothing while the search result or its offer list is
 * null. When offers exist it draws a fixed header above a lazy list of cards; when the list is
 * empty it draws the header and a no-results message. The header (SearchResults) shows either a
 * result title or a keyword pill with category chips, an optional location prompt, an optional
 * nearby-address line, and the filter and sort buttons. User actions become DiscountOffersEvent
 * values sent to viewModel.onEvent, either directly from the screen header or through the onEvent
 * parameter bound to it, and callbacks such as onBack and onWebView travel inside those events.
 */
package com.jalrazo.calif.discount.ui.offers

import android.content.Context
import android.location.Address

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selectableGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.rememberPermissionState

import unnamed.AceScreen
import unnamed.ScaffoldState as AceScreenState
import unnamed.BannerAction
import unnamed.R as CommonR
import unnamed.DiscountChannel
import unnamed.DiscountOffer as DiscountOfferCI
import unnamed.DiscountOfferCard
import unnamed.CategoryInfo as DiscountOfferCategory
import unnamed.DiscountOffersSearchResult as DiscountOfferSearchResult
import unnamed.DiscountSearchCriteria as DiscountOffersDetails
import unnamed.DiscountOffersHeader
import unnamed.CardModel as FeaturedOffer
import unnamed.HeadingText
import unnamed.LocationPermissionRequester
import unnamed.MessageWithActions
import unnamed.OnDiscountOfferDetails
import unnamed.OnWebView
import unnamed.OfferType
import unnamed.PermissionsScreen as PermissionsEffect
import unnamed.R
import unnamed.ScreenOverlay
import unnamed.WhiteContentSection
import unnamed.bodyTextStyle
import unnamed.captionTextStyle
import unnamed.emphasisTextStyle
import unnamed.headingTextStyle
import unnamed.pillTextStyle
import unnamed.roundedBackground
import unnamed.toDisplayString

/**
 * Renders the category chips row that filters discount offers.
 */
@Composable
private fun CategoriesRow(
    categoriesListState: LazyListState,
    categories: List<DiscountOfferCategory>,
    selectedCategoryId: String?,
    onEvent: (DiscountOffersEvent) -> Unit
) {
    // All chips sit inside one item holding a Row, so the LazyRow scrolls them as a single block
    // instead of composing each chip lazily. categoriesListState is remembered in
    // DiscountOffersScreen, so the scroll position is kept when this row recomposes.
    LazyRow(
        state = categoriesListState
    ) {
        // A leading 16.dp spacer item insets the first chip from the edge; the matching item at
        // the end does the same for the last chip.
        item { Spacer(modifier = Modifier.width(16.dp)) }
        item {
            // selectableGroup marks the Row so accessibility services present the chips as one
            // group of selectable options.
            val rowSemanticsModifier = Modifier.semantics { selectableGroup() }
            Row(modifier = rowSemanticsModifier) {
                // A chip is selected when its id equals selectedCategoryId, so a null
                // selectedCategoryId leaves every chip with a non-null id unselected.
                categories.forEach { category ->
                    val isSelected = selectedCategoryId == category.id
                    CategoryChip(
                        category = category,
                        isSelected = isSelected,
                        onEvent = onEvent
                    )
                    // Every chip is followed by an 8.dp gap, the last one included, so the
                    // trailing edge gets 8.dp plus the 16.dp spacer item.
                    Spacer(modifier = Modifier.width(8.dp))
                }
            }
        }
        item { Spacer(modifier = Modifier.width(16.dp)) }
    }
}

/**
 * Pill that highlights the currently active category selection in [CategoriesRow].
 */
@Composable
private fun CategoryChip(
    category: DiscountOfferCategory,
    isSelected: Boolean,
    onEvent: (DiscountOffersEvent) -> Unit
) {
    // All chips share one test tag, so UI tests find them as a set rather than one by one.
    val chipHeight = 28.dp
    val chipModifier = Modifier
        .height(chipHeight)
        .testTag("discount_category_filter_cta")
    // The border uses the secondary colour in both states, so only the fill and the label colour
    // change on selection.
    val chipBorder = FilterChipDefaults.filterChipBorder(
        enabled = true,
        selected = isSelected,
        borderColor = colorResource(R.color.secondary),
        selectedBorderColor = colorResource(R.color.secondary)
    )
    // A selected chip is filled with the category colour and gets a white label.
    val chipColors = FilterChipDefaults.filterChipColors(
        containerColor = Color.White,
        labelColor = colorResource(R.color.secondary),
        selectedContainerColor = colorResource(R.color.secondary),
        selectedLabelColor = Color.White
    )
    // The event carries category.takeUnless { isSelected }. For example, tapping an unselected
    // chip sends that category, and tapping it again while it is selected sends null. The label
    // also sets its own colour through captionTextStyle, which matches the white and secondary
    // colours given to filterChipColors.
    FilterChip(
        selected = isSelected,
        // Tapping the selected chip clears the category filter.
        onClick = { onEvent(DiscountOffersEvent.CategorySelectEvent(category.takeUnless { isSelected })) },
        label = {
            val categoryName = category.name
            val labelColor = if (isSelected) Color.White else colorResource(R.color.secondary)
            Text(
                text = categoryName,
                style = captionTextStyle(labelColor)
            )
        },
        modifier = chipModifier,
        shape = RoundedCornerShape(11.dp),
        colors = chipColors,
        border = chipBorder
    )
}

/**
 * Card that shows an offer's details.
 */
@Composable
private fun OfferCard(
    index: Int,
    offers: List<DiscountOfferCI>,
    discountOffer: DiscountOfferCI,
    onDiscountOfferDetails: OnDiscountOfferDetails,
    onEvent: (DiscountOffersEvent) -> Unit
) {
    // The last card rounds its bottom corners to close the list.
    val cardOuterModifier = if (index == offers.size - 1) {
        // For the last index (index 4 when there are 5 offers), the 4.dp bottom padding is applied
        // before the clip, so it stays outside the rounded white shape and leaves a gap below it.
        // Every other card is a plain full-width white strip, so consecutive cards join into one
        // white panel.
        Modifier
            .fillMaxWidth()
            .padding(bottom = 4.dp)
            .clip(RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp))
            .background(Color.White)
            .padding(horizontal = 16.dp)
    } else {
        Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 16.dp)
    }
    Column(
        modifier = cardOuterModifier
    ) {
        // showIcon is true only when the offer's redemption types include Online. The badge is
        // 1-based: index 0 out of 3 offers formats offer_position with 1 and 3.
        DiscountOfferCard(
            enabled = true,
            showIcon = discountOffer.redemptionTypes.contains(DiscountChannel.Online),
            title = discountOffer.title,
            label = discountOffer.categoryTitle,
            caption = discountOffer.shortDescription,
            thumbnailUrl = discountOffer.partnerLogoUrl,
            badge = stringResource(CommonR.string.offer_position, index + 1, offers.size),
            onClick = { onOfferClick(onEvent, discountOffer, onDiscountOfferDetails) }
        )
        // The padded spacer adds 16.dp of white space below each card, inside the card's
        // background.
        Spacer(
            modifier = Modifier.padding(top = 16.dp)
        )
    }
}

// Click handler
private fun onOfferClick(
    onEvent: (DiscountOffersEvent) -> Unit,
    offer: DiscountOfferCI,
    onDiscountOfferDetails: OnDiscountOfferDetails
) {
    // The details callback is not invoked here; it is handed to the event handler inside
    // OfferRequestEvent.
    onEvent(DiscountOffersEvent.OfferRequestEvent(offer, onDiscountOfferDetails))
}

/**
 * Main orchestrator responsible for rendering discount offer UI variations.
 */
@Composable
fun OffersContent(
    offers: DiscountOffersDetails?,
    appliedFiltersCount: Int,
    searchResult: DiscountOfferSearchResult?,
    featuredOffer: FeaturedOffer?,
    isLocationEnabled: Boolean,
    categoriesListState: LazyListState,
    categories: List<DiscountOfferCategory>,
    selectedCategoryId: String?,
    address: Address?,
    onDiscountOfferDetails: OnDiscountOfferDetails,
    onRequestLocationPermission: () -> Unit,
    onWebView: OnWebView,
    onBack: () -> Unit,
    onEvent: (DiscountOffersEvent) -> Unit
) {
    // Both the result and its offer list must be non-null. If either is null, the content area
    // stays blank.
    val offerList = searchResult?.offers
    if (searchResult != null && offerList != null) {
        if (offerList.isNotEmpty()) {
            // The header sits in the Column above a LazyColumn that fills the remaining space, so
            // only the cards scroll and the header stays in place.
            Column {
                SearchResults(
                    searchResult, offers, appliedFiltersCount, isLocationEnabled, categoriesListState, categories, selectedCategoryId, address, onRequestLocationPermission, onBack, onEvent
                )
                LazyColumn(
                    modifier = Modifier.fillMaxSize()
                ) {
                    buildOffersList(
                        featuredOffer, offerList, searchResult, onWebView, onEvent, onDiscountOfferDetails
                    )
                }
            }
        } else {
            // The empty case reuses the same header through EmptyResults. Its parameter order puts
            // appliedFiltersCount before offers, unlike SearchResults.
            EmptyResults(
                searchResult, appliedFiltersCount, offers, isLocationEnabled, categoriesListState, categories, selectedCategoryId, address, onRequestLocationPermission, onBack, onEvent
            )
        }
    }
}

/**
 * Emits items in a fixed order: the optional featured section, one item per offer, then a trailing
 * spacer. Items are added without keys, so the lazy list identifies them by position.
 */
private fun LazyListScope.buildOffersList(
    featuredOffer: FeaturedOffer?,
    offerList: List<DiscountOfferCI>,
    searchResult: DiscountOfferSearchResult,
    onWebView: OnWebView,
    onEvent: (DiscountOffersEvent) -> Unit,
    onDiscountOfferDetails: OnDiscountOfferDetails
) {
    // The featured card's title comes from searchResult.categoryName, not from the featured offer,
    // so a null category name gives it a null title.
    featuredOffer?.let { offer ->
        item {
            FeaturedOfferSection(
                title = searchResult.categoryName,
                featuredOffer = offer,
                onWebView = onWebView,
                onEvent = onEvent
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
    // Each card receives the full list so it can compute its "n of size" badge and tell whether it
    // is the last card.
    offerList.forEachIndexed { index, offer ->
        item {
            OfferCard(
                index = index,
                offers = offerList,
                discountOffer = offer,
                onDiscountOfferDetails = onDiscountOfferDetails,
                onEvent = onEvent
            )
        }
    }
    item {
        // Bottom spacing after the last card
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Highlighted section that shows the featured offer above the offers list.
 */
@Composable
private fun FeaturedOfferSection(
    title: String?,
    featuredOffer: FeaturedOffer,
    onWebView: OnWebView,
    onEvent: (DiscountOffersEvent) -> Unit
) {
    // The primary-coloured band runs full width with a deeper 24.dp bottom padding, which
    // separates it from the white card list below.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.primary))
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HeadingText(
            text = stringResource(R.string.featured_offer_title),
            modifier = Modifier.padding(bottom = 16.dp),
            style = headingTextStyle(colorResource(R.color.on_primary))
        )
        // Unlike list cards, this card is highlighted and has no badge. Its click sends
        // FeaturedOfferRequestEvent carrying onWebView instead of the details callback.
        DiscountOfferCard(
            enabled = true,
            highlighted = true,
            title = title,
            label = featuredOffer.label,
            caption = featuredOffer.subtitle,
            thumbnailUrl = featuredOffer.imageUrl,
            badge = null,
            onClick = { onEvent(DiscountOffersEvent.FeaturedOfferRequestEvent(featuredOffer, onWebView)) }
        )
    }
}

/**
 * Renders the primary discounts entry point, handling search lifecycle plus conditional UI.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun DiscountOffersScreen(
    content: @Composable () -> Unit = {},
    viewModel: DiscountOffersViewModel,
    isSearchEnabled: Boolean,
    categoryId: String?,
    partnerId: Int?,
    latitude: Double?,
    longitude: Double?,
    searchRadius: Float?,
    onDiscountSearch: () -> Unit,
    onDiscountOfferDetails: OnDiscountOfferDetails,
    onWebView: OnWebView,
    onBack: () -> Unit
) {
    // The context is captured here because requestLocationPermission runs outside composition and
    // cannot read LocalContext itself.
    val context: Context = LocalContext.current
    // remember keeps a single AceScreenState for the life of this composition, and it is passed to
    // AceScreen.
    val screenState = remember { AceScreenState() }
    // The fine-location permission state is used only by requestLocationPermission.
    // PermissionsEffect separately receives the same permission name along with the view model.
    val locationPermissionState = rememberPermissionState(
        "android.permission.ACCESS_FINE_LOCATION"
    )
    val categoriesListState = rememberLazyListState()
    PermissionsEffect(
        listOf(
            "android.permission.ACCESS_FINE_LOCATION"
        ),
        viewModel,
        false
    )
    // The lambda closes over the permission state and context, so LocationPrompt can trigger the
    // request without knowing about either. LocationPrompt wraps it in
    // RequestLocationPermissionEvent.
    val onRequestLocationPermission = {
        requestLocationPermission(locationPermissionState, context)
    }
    // ON_START fires when the screen first appears and again each time it returns to the started
    // state. loadOffers therefore sends ViewStartEvent repeatedly with the same navigation
    // arguments.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        loadOffers(
            viewModel,
            categoryId,
            partnerId,
            latitude,
            longitude,
            searchRadius
        )
    }
    // Each StateFlow is read as Compose state, so any new emission recomposes the screen. Mapping:
    // filteredResult feeds searchResult, searchCriteria feeds offers, and resultFlow feeds the
    // featured offer.
    val searchResultFlow by viewModel.filteredResult.collectAsState()
    val filteredResultsFlow by viewModel.searchCriteria.collectAsState()
    val countFlow by viewModel.appliedFilterCount.collectAsState()
    val featuredOfferFlow by viewModel.resultFlow.collectAsState()
    val locationEnabledFlow by viewModel.boolValue.collectAsState()
    val customCategoryFlow by viewModel.categories.collectAsState()
    val selectedCategoryIdFlow by viewModel.selectedCategory.collectAsState()
    val addressFlow by viewModel.address.collectAsState()
    // The first slot draws the header only when isSearchEnabled is true. Its buttons call
    // viewModel.onEvent directly rather than the onEvent parameter, wrapping onBack and
    // onDiscountSearch in BackEvent and SearchEvent.
    AceScreen(
        {
            if (isSearchEnabled) {
                // Header CTAs map to back navigation and to the discount search.
                DiscountOffersHeader(
                    stringResource(R.string.discount_offers_title),
                    { viewModel.onEvent(DiscountOffersEvent.BackEvent(onBack)) },
                    { viewModel.onEvent(DiscountOffersEvent.SearchEvent(onDiscountSearch)) }
                )
            }
        },
        content,
        {
            // The overlay built from the view model has its own slot, so it is drawn independently
            // of OffersContent.
            ScreenOverlay.FromViewModel(viewModel).Content()
        },
        true,
        screenState,
        viewModel,
        false
    ) {
        // viewModel::onEvent becomes the single sink for events raised below. featuredOffer uses
        // as?, so a value that is not a FeaturedOffer shows no featured section. Comparing the
        // location flag with true treats anything else, null included, as disabled.
        OffersContent(
            offers = filteredResultsFlow,
            appliedFiltersCount = countFlow,
            searchResult = searchResultFlow,
            featuredOffer = featuredOfferFlow as? FeaturedOffer,
            isLocationEnabled = locationEnabledFlow == true,
            categoriesListState = categoriesListState,
            categories = customCategoryFlow,
            selectedCategoryId = selectedCategoryIdFlow,
            address = addressFlow,
            onDiscountOfferDetails = onDiscountOfferDetails,
            onRequestLocationPermission = onRequestLocationPermission,
            onWebView = onWebView,
            onBack = onBack,
            onEvent = viewModel::onEvent
        )
    }
}

// Hands the location permission request to the shared permission requester.
@OptIn(ExperimentalPermissionsApi::class)
private fun requestLocationPermission(
    locationPermissionState: PermissionState,
    context: Context
) {
    LocationPermissionRequester.request(locationPermissionState, context)
}

private fun loadOffers(
    viewModel: DiscountOffersViewModel,
    categoryId: String?,
    partnerId: Int?,
    latitude: Double?,
    longitude: Double?,
    searchRadius: Float?
) {
    // Arguments go into ViewStartEvent in this order: category id, null, latitude, longitude,
    // partner id.
    viewModel.onEvent(
        DiscountOffersEvent.ViewStartEvent(
            categoryId,
            null,
            latitude,
            longitude,
            partnerId
        )
    )
}

/**
 * Emits a spacer, a title and a message straight into the caller's layout with no container of its
 * own. The action does not call onRequestLocationPermission; it sends that callback inside
 * RequestLocationPermissionEvent.
 */
@Composable
private fun LocationPrompt(
    onRequestLocationPermission: () -> Unit,
    onEvent: (DiscountOffersEvent) -> Unit
) {
    Spacer(modifier = Modifier.height(10.dp))
    Text(
        text = stringResource(R.string.location_prompt_title),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        textAlign = TextAlign.Center,
        style = emphasisTextStyle(colorResource(R.color.secondary))
    )
    MessageWithActions(
        stringResource(R.string.location_prompt_message),
        listOf(
            BannerAction(
                stringResource(R.string.location_prompt_action),
                {
                    onEvent(
                        DiscountOffersEvent.RequestLocationPermissionEvent(
                            onRequestLocationPermission
                        )
                    )
                }
            )
        ),
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        bodyTextStyle(colorResource(R.color.secondary), TextAlign.Center)
    )
}

/**
 * Reuses SearchResults for the header, then centres a single message inside the same white
 * section.
 */
@Composable
private fun EmptyResults(
    searchResult: DiscountOfferSearchResult,
    appliedFiltersCount: Int,
    offers: DiscountOffersDetails?,
    isLocationEnabled: Boolean,
    categoriesListState: LazyListState,
    categories: List<DiscountOfferCategory>,
    selectedCategoryId: String?,
    address: Address?,
    onRequestLocationPermission: () -> Unit,
    onBack: () -> Unit,
    onEvent: (DiscountOffersEvent) -> Unit
) {
    WhiteContentSection {
        SearchResults(
            searchResult, offers, appliedFiltersCount, isLocationEnabled, categoriesListState, categories, selectedCategoryId, address, onRequestLocationPermission, onBack, onEvent
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .background(Color.White),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // isNullOrEmpty decides the message. A keyword like "pizza" selects
            // no_results_for_keyword. Null or "" selects no_results. A whitespace-only keyword
            // such as " " counts as present.
            val emptyResultsMessage = when {
                offers?.keyword.isNullOrEmpty().not() -> {
                    R.string.no_results_for_keyword
                }
                else -> {
                    R.string.no_results
                }
            }
            Text(
                text = stringResource(emptyResultsMessage),
                style = emptyResultsTextStyle()
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
private fun SearchResults(
    searchResult: DiscountOfferSearchResult,
    offers: DiscountOffersDetails?,
    appliedFiltersCount: Int,
    isLocationEnabled: Boolean,
    categoriesListState: LazyListState,
    categories: List<DiscountOfferCategory>?,
    selectedCategoryId: String?,
    address: Address?,
    onRequestLocationPermission: () -> Unit,
    onBack: () -> Unit,
    onEvent: (DiscountOffersEvent) -> Unit
) {
    WhiteContentSection(PaddingValues(top = 20.dp, bottom = 16.dp)) {
        // The title mode is also chosen when offers is null. Example: keyword "" with categoryIds
        // null gives the title mode, while keyword "" with categoryIds set gives the pill mode.
        if (offers == null || (offers.keyword.isNullOrEmpty() && offers.categoryIds == null)) {
            // Neither a keyword nor a category was searched: only the result title is shown.
            searchResult.categoryName?.let { title ->
                val categoryNameContentDescription =
                    "$title ${searchResult.offers.size} ${stringResource(R.string.results)}"
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Screen readers get title, count and the results string instead of the
                    // visible "title (count)". For example, "Dining (12)" is announced as "Dining
                    // 12" followed by the results string.
                    HeadingText(
                        text = "$title (${searchResult.offers.size})",
                        style = headingTextStyle(colorResource(R.color.text_primary)),
                        textModifier = Modifier.semantics { contentDescription = categoryNameContentDescription }
                    )
                }
            }
            // In this mode the prompt depends only on the location flag. A null categoryName hides
            // the heading but not the prompt.
            if (!isLocationEnabled) {
                LocationPrompt(onRequestLocationPermission, onEvent)
            }
        } else {
            // The elvis chain falls back only on null: first the keyword, then the category title
            // of the first result, then the string form of categoryIds.
            val keyword = offers.keyword
                ?: searchResult.offers
                    .firstOrNull()
                    ?.categoryTitle
                ?: offers.categoryIds.toString()
            val keywordContentDescription =
                "$keyword ${searchResult.offers.size} ${stringResource(R.string.results)}"
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back button sends BackEvent through onBackClick, the same event the screen
                // header sends.
                IconButton(
                    onClick = { onBackClick(onEvent, onBack) },
                    modifier = Modifier.testTag("back_cta")
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_back),
                        contentDescription = null
                    )
                }
                Box(
                    modifier = Modifier
                        .roundedBackground(colorResource(R.color.secondary), 16.dp)
                        .padding(horizontal = 16.dp, vertical = 6.dp)
                ) {
                    // The visible text trims and quotes the keyword: " pizza " with 4 offers shows
                    // "pizza" (4). The content description built above uses the untrimmed keyword.
                    val scoreFooterText = "\"${keyword.trim()}\" (${searchResult.offers.size})"
                    Text(
                        text = scoreFooterText,
                        modifier = Modifier.semantics { contentDescription = keywordContentDescription },
                        style = pillTextStyle()
                    )
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Chips appear only in the keyword or category mode, and only when the category list
            // is non-null and non-empty.
            if (!categories.isNullOrEmpty()) {
                CategoriesRow(
                    categoriesListState = categoriesListState,
                    categories = categories,
                    selectedCategoryId = selectedCategoryId,
                    onEvent = onEvent
                )
            }
            // Here the prompt also requires the criteria to lack a coordinate. With location off
            // but both latitude and longitude set, it stays hidden.
            if (!isLocationEnabled && (offers.latitude == null || offers.longitude == null)) {
                LocationPrompt(onRequestLocationPermission, onEvent)
            }
        }
        // The address applies when no offer type is filtered or in-store / branch offers are included.
        if (offers?.offerTypes?.isEmpty() == true ||
            offers?.redemptionTypes?.contains(DiscountChannel.InStore) == true ||
            offers?.redemptionTypes?.contains(DiscountChannel.Branch) == true
        ) {
            // The line is reached only when offers is non-null and one clause holds; a null
            // offerTypes does not count as empty. Even then, a null address skips the spacer and
            // the line.
            address?.let { address ->
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.offers_near_address, address.toDisplayString()),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .align(Alignment.CenterHorizontally),
                    style = captionTextStyle()
                )
            }
        }
        // The filter and sort buttons sit below everything else in both header modes, so they also
        // show with empty results.
        Spacer(modifier = Modifier.height(16.dp))
        SortCta(
            appliedFiltersCount = appliedFiltersCount,
            onEvent = onEvent
        )
    }
}

@Composable
private fun SortCta(
    appliedFiltersCount: Int,
    onEvent: (DiscountOffersEvent) -> Unit
) {
    // The spacer with weight 1f sits between the filter and sort buttons and absorbs the row's
    // spare width.
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        FilterCta(
            appliedFiltersCount = appliedFiltersCount,
            onEvent = onEvent
        )
        Spacer(modifier = Modifier.weight(1f))
        // A transparent container and zero elevation make this button look like a bare icon. Its
        // click sends ViewSortEvent.
        Button(
            onClick = { onSortClick(onEvent) },
            modifier = Modifier
                .testTag("discount_offers_sort_cta"),
            colors = ButtonDefaults
                .buttonColors(
                    containerColor = Color.Transparent
                ),
            elevation = ButtonDefaults
                .buttonElevation(
                    defaultElevation = 0.dp,
                    pressedElevation = 0.dp
                ),
            content = {
                Icon(
                    painter = painterResource(R.drawable.ic_sort),
                    contentDescription = null
                )
            }
        )
    }
}

@Composable
private fun FilterCta(
    appliedFiltersCount: Int,
    onEvent: (DiscountOffersEvent) -> Unit
) {
    // The description is formatted with the applied filter count and replaces the visible label
    // for accessibility.
    val semanticsContentDescription = stringResource(
        R.string.filter_content_description,
        appliedFiltersCount
    )
    // The fill is the secondary colour at 0.2 alpha, giving a light tint behind the icon and
    // label.
    Button(
        onClick = { onFilterClick(onEvent) },
        modifier = Modifier
            .testTag("discount_offers_search_filter_cta"),
        shape = RoundedCornerShape(6.dp),
        colors = ButtonDefaults
            .buttonColors(
                containerColor = colorResource(R.color.secondary)
                    .copy(
                        alpha = 0.2F
                    )
            ),
        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 8.dp),
        content = {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_filter),
                    contentDescription = null
                )

                Spacer(modifier = Modifier.width(6.dp))

                // The visible label appends the count in brackets: with 2 filters applied it reads
                // as the filter string followed by "(2)".
                val filterLabel = "${stringResource(R.string.filter)} ($appliedFiltersCount)"
                Text(
                    text = filterLabel,
                    modifier = Modifier
                        .semantics { contentDescription = semanticsContentDescription },
                    style = emphasisTextStyle(colorResource(R.color.primary))
                )
            }
        }
    )
}

/**
 * Shared by both no-results messages so they use the same caption style in the primary text
 * colour.
 */
@Composable
private fun emptyResultsTextStyle(): TextStyle = captionTextStyle(colorResource(R.color.text_primary))

/**
 * The sort and filter handlers send events that carry no data; what opens next is left to the
 * event handler.
 */
private fun onSortClick(onEvent: (DiscountOffersEvent) -> Unit) {
    onEvent(DiscountOffersEvent.ViewSortEvent)
}

private fun onFilterClick(onEvent: (DiscountOffersEvent) -> Unit) {
    onEvent(DiscountOffersEvent.ViewFilterEvent)
}

private fun onBackClick(
    onEvent: (DiscountOffersEvent) -> Unit,
    onBack: () -> Unit
) {
    // Same BackEvent the screen header sends, so both back controls go through the view model.
    onEvent(DiscountOffersEvent.BackEvent(onBack))
}
