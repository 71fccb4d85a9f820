/*
 * Builds the discount landing screen in Compose: DiscountLandingScreen collects the view model's
 * flows into state and wraps a two-button top bar and the page body in AppScaffold. It then passes
 * plain values and navigation callbacks down to DiscountLandingContent, which stacks the sections
 * in one vertically scrolling column. Clicks do not call navigation callbacks directly. Each one
 * builds a DiscountLandingEvent that carries the callback, and for list items a 1-based position,
 * and sends it to viewModel.handleEvent, which decides what happens next. A ViewStartEvent is also
 * sent to the same handler on every ON_START of the lifecycle.
 */
package com.jalrazo.calif.discount.ui.landing

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import coil.compose.AsyncImage
import com.jalrazo.calif.R
import unnamed.ActionButton
import unnamed.AppScaffold
import unnamed.CardModel as CardInfo
import unnamed.CardItem as CategoryRowCard
import unnamed.CategoryInfo as DiscountCategory
import unnamed.DiscountOffer
import unnamed.DrawerTopAppBar
import unnamed.showCard as FeaturedDiscountCard
import unnamed.CardPager as FeaturedDiscountsCarousel
import unnamed.GrayContentSection
import unnamed.LoadingIndicator
import unnamed.MessageHostState
import unnamed.SectionTitle
import unnamed.WhiteContentSection
import unnamed.bodyTextStyle
import unnamed.captionTextStyle
import unnamed.gradientBackground
import unnamed.headlineTextStyle
import unnamed.titleTextStyle
import unnamed.WebViewRequest

/**
 * Entry point for the screen; the navigation lambdas it receives are never invoked here, only
 * wrapped into events for the view model.
 */
@Composable
fun DiscountLandingScreen(
    snackbarHost: @Composable () -> Unit = {},
    viewModel: DiscountLandingViewModel,
    openDrawer: () -> Unit,
    onDiscountCategories: () -> Unit,
    onDiscountSearch: () -> Unit,
    onDiscountOffersByCategory: (DiscountCategory) -> Unit,
    onDiscountOfferDetails: (DiscountOffer) -> Unit,
    onWebView: (WebViewRequest) -> Unit
) {
    // The screen must be hosted where LocalContext is an AppCompatActivity, otherwise this cast
    // throws ClassCastException; the activity is captured only to be carried inside RsoEvent.
    val activity = LocalContext.current as AppCompatActivity
    // remember keeps one MessageHostState across recompositions, so the message bar given to
    // AppScaffold keeps its state while the flows below re-emit.
    val hostState = remember { MessageHostState() }

    // LifecycleEventEffect fires on every ON_START, so coming back from the background sends
    // ViewStartEvent again, not only on first composition.
    LifecycleEventEffect(Lifecycle.Event.ON_START) { viewModel.handleEvent(DiscountLandingEvent.ViewStartEvent) }

    // These two flows start from an empty list, so before their first emission the featured
    // section is hidden and the category row has no cards.
    val featuredDiscounts by viewModel.featuredDiscounts.collectAsState(initial = emptyList())
    val categories by viewModel.allCategories.collectAsState(initial = emptyList())
    // The value of rsoPhoneNumber is passed on unchanged as searchQuery to the loading indicator;
    // these four flows are read through collectAsState without an initial value, so they start
    // from the flow's current value.
    val loading by viewModel.rsoRequested.collectAsState()
    val searchQuery by viewModel.rsoPhoneNumber.collectAsState()
    val nearbyDiscounts by viewModel.nearbyDiscounts.collectAsState()
    val otherMembersLike by viewModel.otherMembersLike.collectAsState()

    // scrollable is false because DiscountLandingContent applies its own verticalScroll to the
    // page column.
    AppScaffold(
        topBar = {
            DrawerTopAppBar(
                onOpenDrawer = openDrawer,
                content = {
                    IconButton(
                        onClick = { viewModel.handleEvent(DiscountLandingEvent.RsoEvent(activity)) },
                        modifier = Modifier.testTag("rso_cta")
                    ) {
                        // Both icons have no content description; the test tags on the two buttons
                        // are how tests find them, and the search button wraps onDiscountSearch in
                        // SearchEvent instead of navigating itself.
                        Icon(painterResource(R.drawable.ic_rso), contentDescription = null)
                    }
                    IconButton(
                        onClick = { viewModel.handleEvent(DiscountLandingEvent.SearchEvent(onDiscountSearch)) },
                        modifier = Modifier.testTag("search_cta")
                    ) {
                        Icon(painterResource(R.drawable.ic_search), contentDescription = null)
                    }
                }
            )
        },
        messageBarState = hostState,
        viewModel = viewModel,
        scrollable = false
    ) {
        // The content receives values instead of the view model, and every user action goes back
        // through onEvent, bound here to handleEvent.
        DiscountLandingContent(
            categories = categories,
            featuredDiscounts = featuredDiscounts,
            loading = loading,
            searchQuery = searchQuery,
            nearbyDiscounts = nearbyDiscounts,
            otherMembersLike = otherMembersLike,
            onDiscountCategories = onDiscountCategories,
            onDiscountOffersByCategory = onDiscountOffersByCategory,
            onDiscountOfferDetails = onDiscountOfferDetails,
            onWebView = onWebView,
            onEvent = viewModel::handleEvent
        )
    }
}

/**
 * Lays out the page top to bottom: optional loading indicator, categories, then featured, nearby
 * and other-members sections, each of the last three present only when its list is non-empty.
 */
@Composable
private fun DiscountLandingContent(
    categories: List<DiscountCategory>,
    featuredDiscounts: List<CardInfo>,
    loading: Boolean,
    searchQuery: String?,
    nearbyDiscounts: List<DiscountOffer>,
    otherMembersLike: List<CardInfo>,
    onDiscountCategories: () -> Unit,
    onDiscountOffersByCategory: (DiscountCategory) -> Unit,
    onDiscountOfferDetails: (DiscountOffer) -> Unit,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (DiscountLandingEvent) -> Unit,
) {
    // rememberScrollState is saveable, so the scroll offset survives recomposition and
    // configuration changes.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .testTag("DiscountLandingViewContainer")
    ) {
        if (loading) {
            val context = LocalContext.current
            // The dismiss lambda sends RsoDismissEvent, so the view model decides when loading
            // ends; nothing here clears the flag itself.
            LoadingIndicator.Show(context, searchQuery) { onEvent(DiscountLandingEvent.RsoDismissEvent) }
        }

        // Unlike the sections below, this one has no emptiness check, so its title and the
        // view-all button show even when categories is empty.
        WhiteContentSection(paddingValues = PaddingValues(top = 20.dp, bottom = 26.dp)) {
            SectionTitle(text = stringResource(R.string.discount_categories_title))
            Spacer(Modifier.height(26.dp))
            CategoryRow(
                categories = categories,
                onDiscountOffersByCategory = onDiscountOffersByCategory,
                onEvent = onEvent
            )
            Spacer(Modifier.height(18.dp))
            // align with a horizontal Alignment centers the button row across the section's width.
            Row(Modifier.align(Alignment.CenterHorizontally)) {
                // The button sends ViewAllEvent carrying onDiscountCategories rather than opening
                // the category list directly.
                ActionButton(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                    text = stringResource(R.string.view_all_categories),
                    textColor = Color.White,
                    onClick = { onEvent(DiscountLandingEvent.ViewAllEvent(onDiscountCategories)) }
                )
            }
        }
        // An empty list removes the whole gray section, title included, rather than showing an
        // empty carousel.
        if (featuredDiscounts.isNotEmpty()) {
            GrayContentSection {
                Spacer(Modifier.height(32.dp))
                SectionTitle(text = stringResource(R.string.featured_discounts_title))
                Spacer(Modifier.height(16.dp))
                FeaturedDiscountsRow(
                    featuredDiscounts = featuredDiscounts,
                    onWebView = onWebView,
                    onEvent = onEvent
                )
            }
        }
        if (nearbyDiscounts.isNotEmpty()) {
            WhiteContentSection {
                Spacer(Modifier.height(20.dp))
                SectionTitle(text = stringResource(R.string.nearby_discounts_title))
                Spacer(Modifier.height(20.dp))
                NearbyDiscountsRow(
                    nearbyDiscounts = nearbyDiscounts,
                    onDiscountOfferDetails = onDiscountOfferDetails,
                    onEvent = onEvent
                )
                Spacer(Modifier.height(30.dp))
            }
            // This empty gray section has no children, so what it adds is only the 30 dp bottom
            // padding it is given, below the nearby block; it goes away together with that block.
            GrayContentSection(contentPadding = PaddingValues(bottom = 30.dp)) {}
        }
        if (otherMembersLike.isNotEmpty()) {
            WhiteContentSection {
                Spacer(Modifier.height(20.dp))
                // This title alone passes an explicit style, built from the section_title_alt
                // color.
                SectionTitle(
                    text = stringResource(R.string.other_members_like_title),
                    style = titleTextStyle(colorResource(R.color.section_title_alt))
                )
                Spacer(Modifier.height(20.dp))
                OtherMembersRow(
                    otherMembersLike = otherMembersLike,
                    onWebView = onWebView,
                    onEvent = onEvent
                )
                Spacer(Modifier.height(30.dp))
            }
            // Same empty 30 dp gray band as after the nearby block, tied to this list being
            // non-empty.
            GrayContentSection(contentPadding = PaddingValues(bottom = 30.dp)) {}
        }
    }
}

// Positions reported in click events are 1-based.
@Composable
private fun CategoryRow(
    categories: List<DiscountCategory>,
    onDiscountOffersByCategory: (DiscountCategory) -> Unit,
    onEvent: (DiscountLandingEvent) -> Unit,
) {
    LazyRow {
        // One lazy item per category, with no key, so items are identified by position; the
        // leading spacer sits inside the first item and a trailing one follows each card, giving
        // 16, card, 16, card, 16, card, 16 for three categories.
        categories.forEachIndexed { index, category ->
            item {
                if (index == 0) {
                    Spacer(Modifier.width(16.dp))
                }
                CategoryRowCard(
                    category,
                    dimensionResource(R.dimen.category_card_width),
                    dimensionResource(R.dimen.category_card_height),
                    Modifier.clickable {
                        onEvent(
                            DiscountLandingEvent.DiscountCategoryClickEvent(
                                category = category,
                                tagIndex = index + 1,
                                onDiscountOffersByCategory = onDiscountOffersByCategory
                            )
                        )
                    }
                )
                Spacer(Modifier.width(16.dp))
            }
        }
    }
}

/**
 * Shows featured cards in the carousel; each card gets its 0-based index and the list size for
 * display, while the click event reports index + 1.
 */
@Composable
private fun FeaturedDiscountsRow(
    featuredDiscounts: List<CardInfo>,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (DiscountLandingEvent) -> Unit,
) {
    // The 24 dp bottom padding separates the carousel from the end of the gray section.
    FeaturedDiscountsCarousel(
        featuredDiscounts,
        modifier = Modifier.padding(bottom = 24.dp)
    ) { index, card ->
        FeaturedDiscountCard(card, index, featuredDiscounts.size) {
            onEvent(
                DiscountLandingEvent.FeaturedDiscountClickEvent(
                    cardInfo = card,
                    tagIndex = index + 1,
                    onWebView = onWebView
                )
            )
        }
    }
}

@Composable
private fun NearbyDiscountsRow(
    nearbyDiscounts: List<DiscountOffer>,
    onDiscountOfferDetails: (DiscountOffer) -> Unit,
    onEvent: (DiscountLandingEvent) -> Unit,
) {
    // Arrangement.Center centers the items when their total width is less than the row; wider
    // content scrolls as usual.
    LazyRow(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
        // With the 16 dp edge items and an 8 dp spacer after each card, the row starts with a 16
        // dp gap and ends with 8 + 16 = 24 dp.
        item { Spacer(Modifier.width(16.dp)) }
        nearbyDiscounts.forEachIndexed { index, offer ->
            item {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Card(
                        onClick = {
                            onEvent(
                                DiscountLandingEvent.NearbyDiscountClickEvent(
                                    offer = offer,
                                    tagIndex = index + 1,
                                    onDiscountOfferDetails = onDiscountOfferDetails
                                )
                            )
                        },
                        colors = CardDefaults.cardColors(containerColor = Color.White)
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            // The 70 dp circle with a 2 dp border holds a 50 dp logo centered,
                            // leaving (70 - 50) / 2 = 10 dp around it.
                            Column(
                                Modifier
                                    .size(70.dp)
                                    .clip(CircleShape)
                                    .border(2.dp, colorResource(R.color.card_border), CircleShape),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                AsyncImage(
                                    model = offer.partnerLogoUrl,
                                    contentDescription = stringResource(R.string.partner_logo_description),
                                    modifier = Modifier.size(50.dp)
                                )
                            }
                            Spacer(Modifier.height(8.dp))
                            // A null shortDescription shows as empty text; the 70 dp width matches
                            // the circle, so longer text wraps to that width.
                            Text(
                                offer.shortDescription ?: "",
                                Modifier.width(70.dp),
                                textAlign = TextAlign.Center,
                                lineHeight = 14.sp,
                                style = captionTextStyle()
                            )
                        }
                    }
                }
                Spacer(Modifier.width(8.dp))
            }
        }
        item { Spacer(Modifier.width(16.dp)) }
    }
}

@Composable
private fun OtherMembersRow(
    otherMembersLike: List<CardInfo>,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (DiscountLandingEvent) -> Unit,
) {
    // Each card has 10 dp on both sides, so neighbouring cards are 20 dp apart and the outer edges
    // get 16 + 10 = 26 dp.
    LazyRow(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
        item { Spacer(Modifier.width(16.dp)) }
        otherMembersLike.forEachIndexed { index, cardInfo ->
            item {
                Spacer(Modifier.width(10.dp))
                // index + 1 is passed already 1-based, so OtherMemberCard uses vPosition as is for
                // both the event and the test tag.
                OtherMemberCard(cardInfo, index + 1, onWebView, onEvent)
                Spacer(Modifier.width(10.dp))
            }
        }
        item { Spacer(Modifier.width(16.dp)) }
    }
}

/**
 * Draws one fixed 225 by 160 dp card with a bordered 40 dp image, the title at 20 sp and the
 * description below; tapping it sends OtherMembersLikeClickEvent with vPosition as tagIndex.
 */
@Composable
private fun OtherMemberCard(
    cardInfo: CardInfo,
    vPosition: Int,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (DiscountLandingEvent) -> Unit,
) {
    // size comes first in the modifier chain, so the gradient and the click area both cover the
    // full 225 by 160 dp; the test tag embeds the 1-based position, for example
    // other_members_like_card_1 for the first card.
    Card(
        modifier = Modifier
            .size(225.dp, 160.dp)
            .gradientBackground(colorResource(R.color.card_gradient_start), colorResource(R.color.card_border))
            .clickable {
                onEvent(
                    DiscountLandingEvent.OtherMembersLikeClickEvent(
                        cardInfo = cardInfo,
                        tagIndex = vPosition,
                        onWebView = onWebView
                    )
                )
            }
            .testTag("other_members_like_card_$vPosition"),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.card_container)),
    ) {
        Column(Modifier.padding(16.dp)) {
            AsyncImage(
                model = cardInfo.imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp)
                    .border(2.dp, colorResource(R.color.card_border), RoundedCornerShape(6.dp))
            )
            Spacer(Modifier.height(8.dp))
            Text(cardInfo.title, style = headlineTextStyle(fontSize = 20.sp))
            Spacer(Modifier.height(8.dp))
            Text(cardInfo.description, style = bodyTextStyle(colorResource(R.color.card_description_text)))
        }
    }
}
