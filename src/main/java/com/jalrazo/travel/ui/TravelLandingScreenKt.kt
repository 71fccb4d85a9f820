/*
 * Builds a travel landing screen in Jetpack Compose as one vertical lazy list of content sections,
 * each drawn from a list of cards or button configs. renderLandingScaffold collects the view
 * model's state flows, sends a start event whenever the screen reaches ON_START, and passes every
 * list to renderDealsLazyList. renderDealsLazyList adds the buttons section in every case, and
 * adds each other section only when its list is non-null and non-empty. On any tap, the code does
 * not navigate itself. It wraps the tapped item and the navigation callbacks in a UiEvent subtype
 * and passes that to onEvent, which the scaffold wires to viewModel::onEvent.
 */
package com.jalrazo.travel.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect

import coil.compose.AsyncImage

import com.jalrazo.travel.ui.UiEvent.DealsAndDiscountsEvent
import com.jalrazo.travel.ui.UiEvent.FeaturedActivitiesEvent
import com.jalrazo.travel.ui.UiEvent.FeaturedDestinationsEvent
import com.jalrazo.travel.ui.UiEvent.FeaturedOfferEvent
import com.jalrazo.travel.ui.UiEvent.ForYourNextTripEvent
import com.jalrazo.travel.ui.UiEvent.HotDealsEvent
import com.jalrazo.travel.ui.UiEvent.SeeAllDiscountsEvent
import com.jalrazo.travel.ui.UiEvent.TipsAndArticlesEvent
import com.jalrazo.travel.ui.UiEvent.TravelCategoryEvent
import com.jalrazo.travel.ui.UiEvent.ViewStartEvent

import unnamed.AceCard
import unnamed.AceOutlinedButton
import unnamed.AceScaffold
import unnamed.AceTextButton
import unnamed.AceTopBar
import unnamed.ColorTokens as AppColors
import unnamed.ArrowIcon
import unnamed.ButtonConfig
import unnamed.CardCarouselSection
import unnamed.CardGrid
import unnamed.CardModel
import unnamed.CardPager
import unnamed.CarouselImageCard
import unnamed.CommonStrings
import unnamed.DimensionUtils
import unnamed.DiscountOfferCard as DiscountOfferItem
import unnamed.showCard as HotDealCard
import unnamed.TravelDrawables
import unnamed.TravelStrings
import unnamed.WebViewRequest
import unnamed.bodyTextStyle
import unnamed.TextStyles.createButtonStyle as buttonLabelTextStyle
import unnamed.captionTextStyle
import unnamed.ctaText
import unnamed.secondaryPrice
import unnamed.sectionTitle
import unnamed.TextStyles.createLargeBodyStyle as cardTitleTextStyle
import unnamed.coloredTextStyle
import unnamed.headlineTextStyle
import unnamed.TextStyles.createHeroStyle as priceTextStyle
import unnamed.TextStyles.createTintedStyle as secondaryPriceTextStyle
import unnamed.TextStyles.headingStyle as sectionHeaderTextStyle
import unnamed.titleTextStyle

/**
 * Draws the deals section as a vertical stack: a heading, one discount offer card per entry, then
 * a "see all" outlined button. The heading text comes from the first card, so all cards are
 * expected to share one section title.
 */
@Composable
fun dealsAndDiscountsSection(
    dealsAndDiscounts: List<CardModel>,
    onDiscountOfferDetails: (Int) -> Unit,
    onDiscountOffersByPartner: (Int) -> Unit,
    onDiscountOffersByCategory: (String) -> Unit,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    // Falls back to an empty string when the list is empty or the first card has no section title.
    // The same value is also passed into SeeAllDiscountsEvent, so that event can carry an empty
    // title.
    val sectionTitle = dealsAndDiscounts.firstOrNull()?.sectionTitle ?: ""
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = sectionTitle,
            modifier = Modifier.semantics {
                heading()
            },
            style = titleTextStyle()
        )

        // Each item gets a position label built from index + 1 and the list size. For example, the
        // first of three cards formats itemPositionFormat with 1 and 3.
        dealsAndDiscounts.forEachIndexed { index, cardInfo ->
            DiscountOfferItem(
                Modifier.padding(horizontal = 16.dp),
                false,
                false,
                false,
                cardInfo.label,
                colorResource(AppColors.discountItemTint),
                cardInfo.title,
                cardInfo.description,
                cardInfo.imageUrl,
                stringResource(CommonStrings.itemPositionFormat, index + 1, dealsAndDiscounts.size),
                {
                    // The event carries the card plus the detail, partner and web view callbacks,
                    // so whatever handles the event picks the target. The partner and category
                    // callbacks reach the handler only through these deal events.
                    onEvent(
                        DealsAndDiscountsEvent(
                            cardInfo,
                            onDiscountOfferDetails,
                            onDiscountOffersByPartner,
                            onWebView
                        )
                    )
                }
            )
        }

        // The border uses a 1 dp accent stroke, and the test tag gives UI tests a fixed handle on
        // this button.
        AceOutlinedButton(
            Modifier
                .background(Color.Transparent)
                .testTag("see_all_discounts_cta"),
            stringResource(TravelStrings.seeAllDiscounts),
            border = BorderStroke(1.dp, SolidColor(colorResource(AppColors.accent))),
            onClick = {
                onEvent(
                    SeeAllDiscountsEvent(
                        sectionTitle,
                        onDiscountOffersByCategory,
                        onWebView
                    )
                )
            }
        )
    }
}

/**
 * Shows activities in a CardCarouselSection with an 18 sp title, 24 dp item spacing and 32 dp top
 * padding. Each item is a CarouselImageCard whose tap sends FeaturedActivitiesEvent with the card
 * and its index.
 */
@Composable
fun featuredActivitiesSection(
    featuredActivities: List<CardModel>,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    // The guard makes the [0] access below safe even when this is called directly with an empty
    // list; in that case nothing is drawn.
    if (featuredActivities.isNotEmpty()) {
        val sectionTitle = featuredActivities[0].sectionTitle ?: ""
        CardCarouselSection(
            sectionTitle,
            featuredActivities,
            coloredTextStyle(colorResource(AppColors.titleText), 18.sp),
            itemSpacing = 24.dp,
            contentPadding = PaddingValues(16.dp, 32.dp, 16.dp, 16.dp)
        ) { index, infoCard, modifier ->
            val semanticsDescription = infoCard.title +
                stringResource(CommonStrings.itemPositionFormat, index + 1, featuredActivities.size)
            // The screen reader description is the card title with the position text appended
            // straight after it, for example the title followed by the format filled with 2 and 5
            // for the second of five items.
            CarouselImageCard(
                modifier,
                Modifier.semantics { contentDescription = semanticsDescription },
                135.dp,
                132.dp,
                PaddingValues(top = 8.dp),
                infoCard,
                infoCard.title,
                { onEvent(FeaturedActivitiesEvent(infoCard, index, onWebView)) },
                RoundedCornerShape(12.dp)
            )
        }
    }
}

/**
 * Draws the category buttons on a vertical gradient background under a fixed heading. The buttons
 * sit in one horizontally scrolling row, and each button fills the height the row takes from its
 * tallest child.
 */
@Composable
private fun buttonsSection(
    buttonsList: List<ButtonConfig>?,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(
                        colorResource(AppColors.gradientStart),
                        colorResource(AppColors.gradientEnd)
                    )
                )
            )
            .padding(vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(TravelStrings.travelButtonsTitle),
            style = sectionHeaderTextStyle(colorResource(AppColors.surfaceLight))
        )
        // Intrinsic height lets every button card fill the height of the tallest one
        Row(
            modifier = Modifier
                .padding(vertical = 16.dp)
                .horizontalScroll(rememberScrollState())
                .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // This zero-size spacer and the one after the loop each pick up the row's 16 dp
            // spacedBy gap. That gives the first and last button a 16 dp inset from the scroll
            // edges.
            Spacer(modifier = Modifier)
            // When buttonsList is null, the safe call skips the loop, and the row holds only the
            // two spacers under the heading.
            buttonsList?.forEachIndexed { index, buttonConfig ->
                renderButtonConfig(
                    buttonConfig = buttonConfig,
                    index = index,
                    total = buttonsList.size,
                    onWebView = onWebView,
                    onEvent = onEvent
                )
            }
            Spacer(modifier = Modifier)
        }
    }
}

/**
 * Shows destinations with the same carousel layout, sizes and accessibility text as the activities
 * section. Only the event differs: a tap sends FeaturedDestinationsEvent with the card and its
 * index.
 */
@Composable
fun featuredDestinationsSection(
    featuredDestinations: List<CardModel>,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    // An empty list draws nothing, and the check keeps the [0] read below from throwing.
    if (featuredDestinations.isNotEmpty()) {
        val sectionTitle = featuredDestinations[0].sectionTitle ?: ""
        CardCarouselSection(
            sectionTitle,
            featuredDestinations,
            coloredTextStyle(colorResource(AppColors.titleText), 18.sp),
            itemSpacing = 24.dp,
            contentPadding = PaddingValues(16.dp, 32.dp, 16.dp, 16.dp)
        ) { index, infoCard, modifier ->
            val semanticsDescription = infoCard.title +
                stringResource(CommonStrings.itemPositionFormat, index + 1, featuredDestinations.size)
            CarouselImageCard(
                modifier,
                Modifier.semantics { contentDescription = semanticsDescription },
                135.dp,
                132.dp,
                PaddingValues(top = 8.dp),
                infoCard,
                infoCard.title,
                { onEvent(FeaturedDestinationsEvent(infoCard, index, onWebView)) },
                RoundedCornerShape(12.dp)
            )
        }
    }
}

/**
 * Draws one 273 dp wide offer card: a cropped image, the title, an optional price row, the
 * description, and an optional call-to-action button pinned to the bottom-left corner of the card.
 * Both the whole card and the button send the same FeaturedOfferEvent, so a tap anywhere on the
 * card has the same effect.
 */
@Composable
fun renderTravelCard(
    modifier: Modifier = Modifier,
    cardInfo: CardModel,
    index: Int,
    total: Int,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    val semanticsDescription = cardInfo.ctaText +
        stringResource(CommonStrings.itemPositionFormat, index + 1, total)
    // Holds the call-to-action's measured height in pixels. It starts at 0, so on the first frame
    // the bottom spacer is only 16 dp. When onGloballyPositioned reports, for example, 120 px, the
    // spacer becomes pxToDp(120) + 16 dp on the next recomposition. Without a call-to-action, the
    // value stays 0.
    var ctaHeight by remember { mutableIntStateOf(0) }
    Box(
        modifier = modifier
            .width(273.dp)
            .semantics(mergeDescendants = true) { role = Role.Button }
            .clickable {
                // mergeDescendants together with Role.Button lets a screen reader treat the whole
                // card as one button. Tapping it sends the card and its index.
                onEvent(FeaturedOfferEvent(cardInfo, index, onWebView))
            }
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            AsyncImage(
                model = cardInfo.imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(273.dp, 182.dp)
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )
            Text(
                text = cardInfo.title,
                modifier = Modifier.padding(top = 8.dp),
                style = cardTitleTextStyle(colorResource(AppColors.titleText))
            )
            Row(
                modifier = Modifier.padding(top = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each price is formatted as a Double and shown only when present, so with neither
                // price set the row is empty. The secondary price is drawn struck through with a
                // line, 16 dp to the right of the main price.
                cardInfo.price?.let { price ->
                    Text(
                        text = stringResource(TravelStrings.priceFormat, price.toDouble()),
                        style = priceTextStyle()
                    )
                }
                cardInfo.secondaryPrice?.let { secondaryPrice ->
                    Text(
                        text = stringResource(TravelStrings.secondaryPriceFormat, secondaryPrice.toDouble()),
                        modifier = Modifier.padding(start = 16.dp),
                        style = secondaryPriceTextStyle(colorResource(AppColors.textSecondary))
                            .merge(TextStyle(textDecoration = TextDecoration.LineThrough))
                    )
                }
            }
            // fillMaxHeight lets the description take up any extra height forced on the card by
            // the pager's minimum height. That keeps the spacer and the button at the bottom.
            Text(
                text = cardInfo.description,
                modifier = Modifier.fillMaxHeight(),
                style = bodyTextStyle(colorResource(AppColors.textSecondary))
            )
            // Leaves room for the call-to-action drawn over the bottom of the card
            Spacer(modifier = Modifier.height(DimensionUtils.pxToDp(ctaHeight) + 16.dp))
        }
        // The button is a Box sibling of the column, so it is drawn over the bottom of the column
        // instead of being stacked after it. clearAndSetSemantics replaces the button's own
        // semantics with the call-to-action text plus the position.
        cardInfo.ctaText?.let { ctaText ->
            AceTextButton(
                Modifier
                    .clearAndSetSemantics { contentDescription = semanticsDescription }
                    .onGloballyPositioned { coordinates ->
                        ctaHeight = coordinates.size.height
                    }
                    .align(Alignment.BottomStart)
                    .testTag("featured_offer_cta"),
                ctaText,
                onClick = {
                    onEvent(FeaturedOfferEvent(cardInfo, index, onWebView))
                }
            )
        }
    }
}

/**
 * Shows a heading from the first offer, then a CardPager of fixed 273 dp pages with 16 dp spacing,
 * each page drawn by renderTravelCard. All pages share one remembered maxHeight in pixels, so
 * pages of different lengths end up the same height.
 */
@Composable
fun featuredOffersSection(
    featuredOffers: List<CardModel>,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    // This value only grows while the composable stays in the composition. If content later gets
    // shorter, cards keep the larger minimum height.
    var maxHeight by remember { mutableIntStateOf(0) }
    Text(
        text = featuredOffers.firstOrNull()?.sectionTitle ?: "",
        modifier = Modifier
            .padding(top = 32.dp, bottom = 16.dp)
            .padding(horizontal = 16.dp)
            .semantics { heading() },
        style = titleTextStyle()
    )
    // Pages are 273 dp wide, which matches the fixed width renderTravelCard gives each card.
    CardPager(
        featuredOffers,
        Modifier,
        PaddingValues(horizontal = 16.dp),
        PageSize.Fixed(273.dp),
        16.dp,
        PaddingValues(top = 16.dp)
    ) { index, card ->
        // Every card grows to the height of the tallest card measured so far
        renderTravelCard(
            Modifier
                .onGloballyPositioned { coordinates ->
                    if (coordinates.size.height > maxHeight) {
                        // For example, if pages measure 540 px and then 610 px, maxHeight goes
                        // from 0 to 540 and then to 610. From then on, every page gets
                        // defaultMinSize of pxToDp(610), and the shorter card stretches through
                        // its description.
                        maxHeight = coordinates.size.height
                    }
                }
                .defaultMinSize(minHeight = DimensionUtils.pxToDp(maxHeight)),
            card,
            index,
            featuredOffers.size,
            onWebView,
            onEvent
        )
    }
}

/**
 * Draws one grid tile: a 36 dp high icon above a centered caption limited to 120 dp in width. The
 * tile is at least 134 dp tall and fills its cell, and tapping it sends ForYourNextTripEvent with
 * the card but no index.
 */
@Composable
private fun forYourNextTripCard(
    modifier: Modifier = Modifier,
    cardInfo: CardModel,
    index: Int,
    total: Int,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    val semanticsDescription = cardInfo.title +
        stringResource(CommonStrings.itemPositionFormat, index + 1, total)
    // clickable comes before the 24 dp vertical padding in the modifier chain, so taps in the
    // padded area also count. Every tile uses the same test tag, so tests have to tell tiles apart
    // some other way.
    Column(
        modifier = modifier
            .defaultMinSize(minHeight = 134.dp)
            .fillMaxSize()
            .semantics { role = Role.Button }
            .clickable {
                onEvent(ForYourNextTripEvent(cardInfo, onWebView))
            }
            .padding(vertical = 24.dp)
            .testTag("for_your_next_trip_cta"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AsyncImage(
            model = cardInfo.imageUrl,
            contentDescription = null,
            modifier = Modifier.height(36.dp)
        )
        Text(
            text = cardInfo.title,
            modifier = Modifier
                .padding(top = 8.dp)
                .width(120.dp)
                .semantics { contentDescription = semanticsDescription },
            overflow = TextOverflow.Visible,
            style = captionTextStyle().copy(textAlign = TextAlign.Center)
        )
    }
}

/**
 * Wraps a header image, a heading taken from the first card, and a CardGrid of tiles in one
 * AceCard, with 16 dp side padding and 32 dp top padding.
 */
@Composable
fun forYourNextTripSection(
    forYourNextTrip: List<CardModel>,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    AceCard(
        Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .padding(top = 32.dp),
        Dp.Unspecified
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(TravelDrawables.forYourNextTripHeader),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 24.dp)
                    .size(280.dp, 89.dp)
            )
            Text(
                text = forYourNextTrip.firstOrNull()?.sectionTitle ?: "",
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .semantics { heading() },
                style = headlineTextStyle()
            )
        }
        // The grid hands each card and its index to forYourNextTripCard. The total for the
        // position text is the full list size.
        CardGrid(forYourNextTrip, 2) { index, card ->
            forYourNextTripCard(
                cardInfo = card,
                index = index,
                total = forYourNextTrip.size,
                onWebView = onWebView,
                onEvent = onEvent
            )
        }
    }
}

/**
 * Draws hot deals in a CardPager with 32 dp top padding. Each page is drawn by HotDealCard, which
 * receives the card, its index, the list size and a tap callback.
 */
@Composable
fun hotDealsSection(
    hotDeals: List<CardModel>,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    // The tap callback builds HotDealsEvent from the page's card and index, so the handler knows
    // which page was tapped.
    CardPager(hotDeals, Modifier.padding(top = 32.dp)) { index, card ->
        HotDealCard(card, index, hotDeals.size) {
            onEvent(HotDealsEvent(card, index, onWebView))
        }
    }
}

/**
 * Draws one category button as a card containing an icon in a circle and a centered title.
 * fillMaxHeight works with the parent row's intrinsic height, so all buttons in a row match the
 * tallest one.
 */
@Composable
private fun renderButtonConfig(
    buttonConfig: ButtonConfig,
    index: Int,
    total: Int,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    // Unlike the card descriptions elsewhere in this file, this one puts a space between the title
    // and the position text.
    val semanticsDescription = buttonConfig.title + " " +
        stringResource(CommonStrings.itemPositionFormat, index + 1, total)

    // The test tag is derived from the title, for example a title "Hotels" gives "Hotels_cta". Two
    // buttons with the same title therefore share one tag.
    Card(
        modifier = Modifier
            .testTag(buttonConfig.title + "_cta")
            .fillMaxHeight()
            .semantics { role = Role.Button }
            .clickable {
                onEvent(TravelCategoryEvent(buttonConfig, onWebView))
            },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = colorResource(AppColors.surfaceLight))
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // A 48 dp box clipped with a 48 dp corner radius comes out as a circle, because the
            // corner radius is capped at half the side. Its fill is the accent color at 9 percent
            // opacity.
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .size(48.dp)
                    .clip(RoundedCornerShape(48.dp))
                    .background(colorResource(AppColors.accent).copy(alpha = 0.09f)),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(buttonConfig.icon),
                    contentDescription = null
                )
            }
            Text(
                text = buttonConfig.title,
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .padding(horizontal = 8.dp)
                    .semantics { contentDescription = semanticsDescription },
                style = buttonLabelTextStyle(colorResource(AppColors.accent))
                    .copy(textAlign = TextAlign.Center)
            )
        }
    }
}

/**
 * Draws one 281 dp tip card with a cropped 146 dp image, a title and a description each cut to two
 * lines with an ellipsis, and an optional call-to-action row with an arrow. Tapping anywhere on
 * the card sends TipsAndArticlesEvent with the card and its index.
 */
@Composable
private fun renderTipCard(
    cardInfo: CardModel,
    index: Int,
    total: Int,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    // This description holds only the position, not the title. It is attached to the arrow icon,
    // and mergeDescendants on the card joins it with the card's visible texts.
    val semanticsDescription = stringResource(CommonStrings.itemPositionFormat, index + 1, total)
    AceCard(
        Modifier
            .fillMaxHeight()
            .padding(bottom = 16.dp)
            .semantics(mergeDescendants = true) { role = Role.Button }
            .clickable {
                onEvent(TipsAndArticlesEvent(cardInfo, index, onWebView))
            }
            .testTag("tips_and_articles_cta"),
        281.dp
    ) {
        AsyncImage(
            model = cardInfo.imageUrl,
            contentDescription = null,
            modifier = Modifier.size(281.dp, 146.dp),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // With maxLines set to 2 on both texts, a long title or description cannot push the
            // cards in the row to very different heights.
            Text(
                text = cardInfo.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = titleTextStyle()
            )
            Text(
                text = cardInfo.description,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = captionTextStyle()
            )
            cardInfo.ctaText?.let { ctaText ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = ctaText,
                        style = coloredTextStyle(colorResource(AppColors.accent))
                    )
                    ArrowIcon(Modifier.semantics { contentDescription = semanticsDescription })
                }
            }
        }
    }
}

/**
 * Shows a heading taken from the first tip, then all tips in one horizontally scrolling row with
 * 16 dp gaps between cards.
 */
@Composable
fun tipsAndArticlesSection(
    tipsAndArticles: List<CardModel>,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = tipsAndArticles.firstOrNull()?.sectionTitle ?: "",
            modifier = Modifier
                .padding(start = 16.dp)
                .semantics { heading() },
            style = titleTextStyle()
        )
        // Intrinsic height lets every tip card fill the height of the tallest one
        Row(
            modifier = Modifier
                .horizontalScroll(rememberScrollState())
                .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // As in the buttons row, the empty leading and trailing spacers plus spacedBy give 16
            // dp margins at both ends of the scroll.
            Spacer(modifier = Modifier)
            tipsAndArticles.forEachIndexed { index, cardInfo ->
                renderTipCard(
                    cardInfo = cardInfo,
                    index = index,
                    total = tipsAndArticles.size,
                    onWebView = onWebView,
                    onEvent = onEvent
                )
            }
            Spacer(modifier = Modifier)
        }
    }
}

/**
 * Builds the screen's one LazyColumn in a fixed order: buttons, featured offers, destinations,
 * next trip, hot deals, tips, deals and discounts, then activities. Each section is a single lazy
 * item, so a section scrolls off screen as a whole. Any list that is null or empty leaves out its
 * item entirely.
 */
@Composable
fun renderDealsLazyList(
    buttonsList: List<ButtonConfig>?,
    featuredOffers: List<CardModel>?,
    featuredDestinations: List<CardModel>?,
    forYourNextTrip: List<CardModel>?,
    hotDeals: List<CardModel>?,
    tipsAndArticles: List<CardModel>?,
    dealsAndDiscounts: List<CardModel>?,
    featuredActivities: List<CardModel>?,
    onDiscountOfferDetails: (Int) -> Unit,
    onDiscountOffersByPartner: (Int) -> Unit,
    onDiscountOffersByCategory: (String) -> Unit,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    val lazyListState = rememberLazyListState()
    Box(
        modifier = Modifier.background(colorResource(AppColors.screenBackground))
    ) {
        LazyColumn(
            modifier = Modifier.background(colorResource(AppColors.listBackground)),
            state = lazyListState
        ) {
            // The buttons item is always added, even when buttonsList is null, so the gradient
            // heading is shown while the other lists are still absent.
            item {
                buttonsSection(
                    buttonsList = buttonsList,
                    onWebView = onWebView,
                    onEvent = onEvent
                )
            }

            // isNullOrEmpty lets Kotlin smart cast the parameter to a non-null list inside the
            // item lambda. Each section below relies on the same check.
            if (!featuredOffers.isNullOrEmpty()) {
                item {
                    featuredOffersSection(
                        featuredOffers = featuredOffers,
                        onWebView = onWebView,
                        onEvent = onEvent
                    )
                }
            }

            if (!featuredDestinations.isNullOrEmpty()) {
                item {
                    featuredDestinationsSection(
                        featuredDestinations = featuredDestinations,
                        onWebView = onWebView,
                        onEvent = onEvent
                    )
                }
            }

            if (!forYourNextTrip.isNullOrEmpty()) {
                item {
                    forYourNextTripSection(
                        forYourNextTrip = forYourNextTrip,
                        onWebView = onWebView,
                        onEvent = onEvent
                    )
                }
            }

            if (!hotDeals.isNullOrEmpty()) {
                item {
                    hotDealsSection(
                        hotDeals = hotDeals,
                        onWebView = onWebView,
                        onEvent = onEvent
                    )
                }
            }

            if (!tipsAndArticles.isNullOrEmpty()) {
                item {
                    tipsAndArticlesSection(
                        tipsAndArticles = tipsAndArticles,
                        onWebView = onWebView,
                        onEvent = onEvent
                    )
                }
            }

            if (!dealsAndDiscounts.isNullOrEmpty()) {
                item {
                    dealsAndDiscountsSection(
                        dealsAndDiscounts = dealsAndDiscounts,
                        onDiscountOfferDetails = onDiscountOfferDetails,
                        onDiscountOffersByPartner = onDiscountOffersByPartner,
                        onDiscountOffersByCategory = onDiscountOffersByCategory,
                        onWebView = onWebView,
                        onEvent = onEvent
                    )
                }
            }

            if (!featuredActivities.isNullOrEmpty()) {
                item {
                    featuredActivitiesSection(
                        featuredActivities = featuredActivities,
                        onWebView = onWebView,
                        onEvent = onEvent
                    )
                }
            }
        }
    }
}

/**
 * Connects the view model to the screen. It sends ViewStartEvent on start, turns eight state flows
 * into Compose state, and renders the lazy list inside AceScaffold with the top bar and the given
 * bottom bar.
 */
@Composable
fun renderLandingScaffold(
    bottomBar: @Composable () -> Unit,
    viewModel: TravelLandingViewModel,
    openDrawer: () -> Unit,
    onDiscountOfferDetails: (Int) -> Unit,
    onDiscountOffersByPartner: (Int) -> Unit,
    onDiscountOffersByCategory: (String) -> Unit,
    onWebView: (WebViewRequest) -> Unit
) {
    // The effect runs on every ON_START, not only the first, so the view model gets ViewStartEvent
    // again each time the screen comes back to the foreground.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.onEvent(ViewStartEvent)
    }

    // collectAsState with no initial value reads the StateFlow's current value. Any new value
    // recomposes this function and passes fresh lists down.
    val buttonsList by viewModel.travelButtonsState.collectAsState()
    val featuredDestinations by viewModel.featuredDestinationState.collectAsState()
    val forYourNextTrip by viewModel.forYourNextTripState.collectAsState()
    val hotDeals by viewModel.hotDealsState.collectAsState()
    val tipsAndArticles by viewModel.tipsAndArticlesState.collectAsState()
    val dealsAndDiscounts by viewModel.dealsAndDiscountsState.collectAsState()
    val featuredActivities by viewModel.featuredActivitiesState.collectAsState()
    val featuredOffers by viewModel.featuredTravelOffersState.collectAsState()

    // scrollable is set to false here. Vertical scrolling on this screen comes from the LazyColumn
    // and its own list state.
    AceScaffold(
        topBar = {
            AceTopBar(openDrawer = openDrawer)
        },
        bottomBar = bottomBar,
        scrollable = false,
        viewModel = viewModel
    ) {
        // Passing viewModel::onEvent as onEvent sends every tap event built in this file to the
        // view model.
        renderDealsLazyList(
            buttonsList = buttonsList,
            featuredOffers = featuredOffers,
            featuredDestinations = featuredDestinations,
            forYourNextTrip = forYourNextTrip,
            hotDeals = hotDeals,
            tipsAndArticles = tipsAndArticles,
            dealsAndDiscounts = dealsAndDiscounts,
            featuredActivities = featuredActivities,
            onDiscountOfferDetails = onDiscountOfferDetails,
            onDiscountOffersByPartner = onDiscountOffersByPartner,
            onDiscountOffersByCategory = onDiscountOffersByCategory,
            onWebView = onWebView,
            onEvent = viewModel::onEvent
        )
    }
}
