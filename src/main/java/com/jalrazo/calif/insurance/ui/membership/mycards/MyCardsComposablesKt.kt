/*
 * Renders a scrollable screen of a member's cards (membership, insurance, parking spot and a
 * web-view card) in Jetpack Compose. The view model owns the data: on each ON_START the screen
 * sends a ViewStartEvent, then collects the card list and a scroll index as Compose state and
 * hands both to the list. The list picks one composable per CardItem.Type. Every tap is wrapped in
 * a MyCardsEvent that carries the navigation callback it may need and goes to viewModel.onEvent,
 * so the view model decides whether and when that callback runs. Collapsible sections keep their
 * own expanded flag, which starts collapsed.
 */
package com.jalrazo.calif.insurance.ui.membership.mycards

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle

import com.google.zxing.BarcodeFormat

import unnamed.R.color as AppColors
import unnamed.BarcodeGenerator
import unnamed.AceDivider as CardDivider
import unnamed.R.drawable as CardDrawables
import unnamed.CardItem
import unnamed.CardStrings
import unnamed.R.drawable as CommonDrawables
import unnamed.CommonStrings
import unnamed.DateFormatter
import unnamed.DebugScreen
import unnamed.WalletButton as GoogleWalletButton
import unnamed.InsuranceCard
import unnamed.MembershipCard
import unnamed.MembershipNumberFormatter
import unnamed.MembershipTierBadge
import unnamed.NoBarContentSection
import unnamed.OnLifecycleEvent
import unnamed.ParkingSpotCard
import unnamed.MemberContact as PhoneContact
import unnamed.PolicyContacts
import unnamed.ThemeColors
import unnamed.BackNavTopBar as TopHeader
import unnamed.bodyTextStyle
import unnamed.TextStyles.createBodyStyle as boldTextStyle
import unnamed.captionTextStyle
import unnamed.headingTextStyle
import unnamed.TextStyles.createCaptionStyle as smallTextStyle
import unnamed.spellOutDescription
import unnamed.subtitleTextStyle
import unnamed.titleTextStyle
import unnamed.valueTextStyle
import unnamed.WebViewRequest

/**
 * Entry composable for the screen. It connects the view model, the caller's navigation callbacks
 * and two activity-result launchers that open URLs. All user actions reach the view model through
 * onEvent rather than calling the navigation lambdas directly; the lambdas travel inside the
 * events.
 */
@Composable
fun myCardsScreen(
    viewModel: MyCardsViewModel,
    cards: String?,
    cardType: CardItem.Type?,
    onMembership: () -> Unit,
    onInsurance: () -> Unit,
    onPhoneNumber: (String) -> Unit,
    onWebView: (WebViewRequest) -> Unit,
    onBack: () -> Unit
) {
    // Remembered so the same snackbar host survives recomposition; DebugScreen receives it and is
    // the only consumer shown here.
    val snackbarHostState = remember { SnackbarHostState() }
    // The screen must be hosted by an AppCompatActivity, because the cast throws for any other
    // Context; the activity is later handed to the view model in ViewStartEvent.
    val host = LocalContext.current as AppCompatActivity
    // The result callback is empty, so whatever the launched activity returns is discarded; the
    // launcher only serves to start an ACTION_VIEW intent for a URL.
    val googleWalletMembershipLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    // Passed down to the membership card. The membership wallet event carries this lambda, so the
    // view model's event handler supplies the URL and the launcher opens it as a VIEW intent.
    val onGoogleWalletMembership: (String) -> Unit = { url ->
        googleWalletMembershipLauncher.launch(Intent("android.intent.action.VIEW", Uri.parse(url)))
    }
    // A second, separate launcher is registered for the insurance card's wallet action; each
    // rememberLauncherForActivityResult call registers its own contract with the activity.
    val googleWalletPoiLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    val onGoogleWalletPoi: (String) -> Unit = { url ->
        googleWalletPoiLauncher.launch(Intent("android.intent.action.VIEW", Uri.parse(url)))
    }

    // Fires on every ON_START, including returning from an activity this screen launched, so the
    // view model receives the activity, the cards argument and the cardType again each time the
    // screen becomes visible.
    OnLifecycleEvent(Lifecycle.Event.ON_START) {
        viewModel.onEvent(MyCardsEvent.ViewStartEvent(host, cards, cardType))
    }

    // The list may be null, for example before the view model has loaded anything; myCardsList
    // then shows only its trailing spacer.
    val contentState by viewModel.cards.collectAsState()
    // Index of the lazy-list item to show; myCardsList scrolls to it whenever the value changes.
    val scrollTo by viewModel.cardPosition.collectAsState()
    DebugScreen(
        screenHeader = {
            TopHeader(
                title = stringResource(CardStrings.my_cards_title),
                onBackClick = { viewModel.onEvent(MyCardsEvent.BackEvent(onBack)) }
            )
        },
        snackbarHostState = snackbarHostState,
        viewModel = viewModel
    ) {
        // The whole card list is the content of NoBarContentSection inside DebugScreen, below the
        // back-navigation header whose back tap is also routed through the view model as a
        // BackEvent.
        NoBarContentSection {
            myCardsList(
                cards = contentState,
                scrollTo = scrollTo,
                onMembership = onMembership,
                onInsurance = onInsurance,
                onGoogleWalletMembership = onGoogleWalletMembership,
                onGoogleWalletPoi = onGoogleWalletPoi,
                onPhoneNumber = onPhoneNumber,
                onWebView = onWebView,
                onEvent = viewModel::onEvent
            )
        }
    }
}

/**
 * Builds the lazy list with one item per card in the order the view model supplies, followed by a
 * fixed bottom spacer.
 */
@Composable
private fun myCardsList(
    cards: List<CardItem>?,
    scrollTo: Int,
    onMembership: () -> Unit,
    onInsurance: () -> Unit,
    onGoogleWalletMembership: (String) -> Unit,
    onGoogleWalletPoi: (String) -> Unit,
    onPhoneNumber: (String) -> Unit,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (MyCardsEvent) -> Unit
) {
    val listState = rememberLazyListState()
    // Keyed on scrollTo, so the scroll runs once per distinct index; if the view model keeps
    // emitting the same index, a user who has scrolled away is not pulled back. Example:
    // cardPosition changing from 0 to 2 jumps the list so the third item sits at the top.
    LaunchedEffect(scrollTo) {
        listState.scrollToItem(scrollTo)
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState
    ) {
        // Each branch casts the card to the subtype that matches its type, so the view model must
        // only pair each type with that subtype or the cast throws a ClassCastException. Types not
        // listed in this when add no item.
        cards?.forEach { cardItem ->
            when (cardItem.type) {
                // The membership card receives both its own callbacks and onEvent so its buttons
                // can wrap the callbacks in events.
                CardItem.Type.MEMBERSHIP_CARD -> item {
                    showMembershipCardBody(
                        cardItem as MembershipCard,
                        onMembership,
                        onGoogleWalletMembership,
                        onPhoneNumber,
                        onEvent
                    )
                }

                CardItem.Type.PROOF_OF_INSURANCE -> item {
                    showInsuranceCardBody(
                        cardItem as InsuranceCard,
                        onInsurance,
                        onGoogleWalletPoi,
                        onPhoneNumber,
                        onEvent
                    )
                }

                // Parking spot cards carry their own description, label and endpoint, unlike the
                // web-view card below, which uses only string resources.
                CardItem.Type.PARKING_SPOT_CARD -> item {
                    showCardDetails(cardItem as ParkingSpotCard, onWebView, onEvent)
                }

                // The card object itself is not passed on; only its type is used to choose this
                // item.
                CardItem.Type.OFFICE_DEPOT_CARD -> item {
                    webViewCard(onWebView, onEvent)
                }
            }
        }

        // Always added, so even a null or empty card list has one item and index 0 is a valid
        // scroll target; it also keeps the last card off the bottom edge.
        item { Spacer(modifier = Modifier.height(16.dp)) }
    }
}

/**
 * Header row for titled cards: caller's icon at the start and the club logo pushed to the end by
 * the weighted spacer. The title is not shown as text; it only becomes the icon's content
 * description.
 */
@Composable
private fun showTitleBanner(
    painter: Painter,
    title: String
) {
    Row {
        Image(painter = painter, contentDescription = title)
        Spacer(modifier = Modifier.weight(1.0f))
        Image(painter = painterResource(CardDrawables.ic_club_logo), contentDescription = null)
    }
}

/**
 * Shared layout for the parking spot and web-view cards: banner, a 24dp gap, the description, then
 * a right-aligned text button that runs onEvent.
 */
@Composable
private fun showTitledCard(
    titlePainter: Painter,
    title: String,
    description: String,
    buttonLabel: String,
    onEvent: () -> Unit
) {
    Card(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(AppColors.white),
            contentColor = colorResource(ThemeColors.body_text)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 5.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            showTitleBanner(
                painter = titlePainter,
                title = title
            )

            Spacer(modifier = Modifier.height(24.dp))

            showDescription(description = description)
        }

        // Kept outside the padded column, so the button aligns with the card's own end edge
        // instead of sitting 16dp inside it.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.End
        ) {
            showTextButton(
                buttonLabel = buttonLabel,
                onClick = onEvent
            )
        }
    }
}

/**
 * Full-width column that pushes a transparent button to the end. Both the membership and insurance
 * cards use it, so both details buttons carry the same "membership_details_cta" test tag.
 */
@Composable
private fun showDetailsButton(
    text: String,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.End
    ) {
        Button(
            onClick = onClick,
            modifier = Modifier.testTag("membership_details_cta"),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
            contentPadding = PaddingValues(horizontal = 16.dp)
        ) {
            Text(
                text = text,
                style = titleTextStyle(colorResource(AppColors.button_text))
            )
        }
    }
}

/**
 * Same transparent styling as showDetailsButton but without a test tag or wrapping column; the
 * caller handles alignment.
 */
@Composable
private fun showTextButton(
    buttonLabel: String,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
        contentPadding = PaddingValues(horizontal = 16.dp)
    ) {
        Text(
            text = buttonLabel,
            style = titleTextStyle(colorResource(AppColors.button_text))
        )
    }
}

@Composable
private fun showDescription(description: String) {
    Text(
        text = description,
        style = boldTextStyle(colorResource(ThemeColors.description_text))
    )
}

/**
 * Heading, then one block per driver: full name built as first name, a space and last name, then
 * the description. A null description still renders an empty line, so every driver block has two
 * lines.
 */
@Composable
private fun showDriverList(card: InsuranceCard) {
    Text(
        text = stringResource(CardStrings.drivers_heading),
        style = titleTextStyle(colorResource(AppColors.heading_text))
    )

    Spacer(modifier = Modifier.height(2.dp))

    // drivers is iterated directly while vehicles below is null-checked; an empty driver list
    // leaves just the heading.
    for (driver in card.drivers) {
        Column {
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = driver.firstName + " " + driver.lastName,
                style = subtitleTextStyle(colorResource(AppColors.value_text))
            )
            Text(
                text = driver.description ?: "",
                style = bodyTextStyle(colorResource(ThemeColors.body_text))
            )
        }
    }
}

/**
 * Same layout as the driver list. When vehicles is null only the heading and spacer appear.
 * Example: year "2019", make "X", model "Y" shows "2019 X Y" with the VIN, or an empty line,
 * beneath.
 */
@Composable
private fun showVehicleList(card: InsuranceCard) {
    Text(
        text = stringResource(CardStrings.vehicles_heading),
        style = titleTextStyle(colorResource(AppColors.heading_text))
    )

    Spacer(modifier = Modifier.height(2.dp))

    card.vehicles?.forEach { vehicle ->
        Column {
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = vehicle.year + " " + vehicle.make + " " + vehicle.model,
                style = subtitleTextStyle(colorResource(AppColors.value_text))
            )
            Text(
                text = vehicle.vin ?: "",
                style = bodyTextStyle(colorResource(ThemeColors.body_text))
            )
        }
    }
}

/**
 * The text column takes all remaining width through weight, so the logo at the end keeps its
 * natural size and long headings wrap instead of pushing it off screen.
 */
@Composable
private fun showHeadingWithSubheading(heading: String, subHeading: String) {
    Row {
        Column(modifier = Modifier.weight(1.0f)) {
            Row {
                Text(
                    text = heading,
                    style = headingTextStyle(colorResource(AppColors.heading_text))
                )
            }

            Row {
                Text(
                    text = subHeading,
                    style = bodyTextStyle(colorResource(ThemeColors.body_text))
                )
            }
        }

        Column {
            Image(
                painter = painterResource(CommonDrawables.ic_card_logo),
                contentDescription = null
            )
        }
    }
}

/**
 * Label at the start and value right-aligned on one full-width row. A null or empty value removes
 * the whole block, including its 8dp top spacer, so no blank gap is left.
 */
@Composable
private fun showLabeledValue(label: String, value: String?) {
    if (!value.isNullOrEmpty()) {
        Column {
            Spacer(modifier = Modifier.height(8.dp))
            Row(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = label,
                    style = valueTextStyle(colorResource(ThemeColors.body_text))
                )
                Text(
                    text = value,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.End,
                    style = valueTextStyle(colorResource(AppColors.value_text))
                )
            }
        }
    }
}

/**
 * Skips everything when the address is null. Otherwise shows the title and an underlined,
 * link-coloured button whose PhoneEvent carries the address's phone data and the dialer callback
 * for the view model to act on.
 */
@Composable
private fun showAddressCard(
    mailingAddress: PolicyContacts.MailingAddress?,
    onPhoneNumber: (String) -> Unit,
    onEvent: (MyCardsEvent) -> Unit
) {
    if (mailingAddress != null) {
        Text(
            text = mailingAddress.title,
            style = boldTextStyle(colorResource(ThemeColors.body_text))
        )
        Button(
            onClick = { onEvent(MyCardsEvent.PhoneEvent(mailingAddress.phoneNumberData, onPhoneNumber)) },
            modifier = Modifier.padding(horizontal = 0.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
        ) {
            Text(
                text = mailingAddress.linkText,
                style = boldTextStyle(colorResource(AppColors.link_text))
                    .merge(TextStyle(textDecoration = TextDecoration.Underline))
            )
        }

        Spacer(modifier = Modifier.height(8.dp))
    }
}

/**
 * Label-only button. The whole contact object goes into a MemberServiceEvent, so the view model
 * chooses which number to pass to onPhoneNumber.
 */
@Composable
private fun showPhoneNumberButton(
    phone: PhoneContact,
    onPhoneNumber: (String) -> Unit,
    onEvent: (MyCardsEvent) -> Unit
) {
    Button(
        onClick = { onEvent(MyCardsEvent.MemberServiceEvent(phone, onPhoneNumber)) },
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
        contentPadding = PaddingValues(horizontal = 16.dp)
    ) {
        Text(
            text = phone.label,
            style = boldTextStyle(colorResource(AppColors.button_text))
        )
    }
}

@Composable
private fun showSecondaryDetails(card: InsuranceCard) {
    val addressLine1 = card.addressLine1
    if (addressLine1 != null) {
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(CardStrings.address_heading),
            style = titleTextStyle(colorResource(AppColors.heading_text))
        )

        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = addressLine1,
            style = valueTextStyle(colorResource(AppColors.value_text))
        )
        card.addressLine2?.let {
            Text(
                text = it,
                style = valueTextStyle(colorResource(AppColors.value_text))
            )
        }
    }
}

/**
 * Coloured band with the card type and the policy number in 32sp text, at least 80dp tall. The
 * three gradient stops are spread evenly, and the last two are equal, so the colour changes over
 * the left half and stays solid over the right half.
 */
@Composable
private fun showCardHeader(card: InsuranceCard) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                brush = Brush.horizontalGradient(
                    listOf(Color(0xFF134A89), Color(0xFF1B3869), Color(0xFF1B3869))
                )
            )
            .padding(horizontal = 16.dp, vertical = 24.dp)
            .defaultMinSize(minHeight = 80.dp),
        verticalArrangement = Arrangement.Center
    ) {
        Row {
            Image(
                painter = painterResource(CardDrawables.ic_insurance),
                contentDescription = null,
                colorFilter = ColorFilter.tint(colorResource(AppColors.white))
            )

            Spacer(modifier = Modifier.width(8.dp))

            Text(
                text = stringResource(CardStrings.proof_of_insurance_title),
                style = boldTextStyle(colorResource(AppColors.white))
            )
        }

        // policyNumber is forced non-null here, so insurance cards reaching this composable are
        // expected to carry one.
        Text(
            text = card.policyNumber!!,
            modifier = Modifier.testTag("policy_number"),
            style = TextStyle(
                color = colorResource(AppColors.white),
                fontSize = 32.sp,
                fontFamily = FontFamily.Default
            )
        )
    }
}

/**
 * A null card number renders an empty text rather than removing the element, so the surrounding
 * spacers stay in place.
 */
@Composable
private fun showCardNumber(card: InsuranceCard) {
    Text(
        text = card.cardNumber ?: "",
        style = boldTextStyle(colorResource(ThemeColors.body_text))
    )
}

/**
 * Maps a parking spot card onto the shared titled layout; its button sends a ParkingSpotEvent with
 * the card's endpoint and the web-view callback.
 */
@Composable
private fun showCardDetails(
    card: ParkingSpotCard,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (MyCardsEvent) -> Unit
) {
    showTitledCard(
        titlePainter = painterResource(CardDrawables.ic_parking_spot),
        title = stringResource(CardStrings.parking_spot_title),
        description = card.description,
        buttonLabel = card.ctaLabel,
        onEvent = { onEvent(MyCardsEvent.ParkingSpotEvent(card.endpoint, onWebView)) }
    )
}

/**
 * Every text here comes from string resources and no card data is used. The button sends an
 * OfficeDepotEvent that carries only the web-view callback.
 */
@Composable
private fun webViewCard(
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (MyCardsEvent) -> Unit
) {
    showTitledCard(
        titlePainter = painterResource(CardDrawables.ic_office_depot),
        title = stringResource(CardStrings.office_depot_title),
        description = stringResource(CardStrings.office_depot_description),
        buttonLabel = stringResource(CardStrings.office_depot_button),
        onEvent = { onEvent(MyCardsEvent.OfficeDepotEvent(onWebView)) }
    )
}

/**
 * The company block appears only when both label and value are non-empty; the isNullOrEmpty checks
 * also smart-cast both to String for the Text calls.
 */
@Composable
private fun showCardBackDetails(card: InsuranceCard) {
    if (!card.companyBottomLabel.isNullOrEmpty() && !card.companyBottomValue.isNullOrEmpty()) {
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(CardStrings.company_info_heading),
            style = titleTextStyle(colorResource(AppColors.heading_text))
        )

        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = card.companyBottomLabel,
            style = valueTextStyle(colorResource(AppColors.value_text))
        )
        Text(
            text = card.companyBottomValue,
            style = valueTextStyle(colorResource(AppColors.value_text))
        )
    }
}

/**
 * Centered text button that hands the whole insurance card to the view model in a PoiDownloadPdf
 * event.
 */
@Composable
private fun showInsuranceActionButton(
    insuranceCard: InsuranceCard,
    onEvent: (MyCardsEvent) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center
    ) {
        TextButton(onClick = { onEvent(MyCardsEvent.PoiDownloadPdf(insuranceCard)) }) {
            Text(text = stringResource(CardStrings.insurance_card_action))
        }
    }
}

/**
 * Two columns: name on the start side taking the spare width, member-since on the end side. Each
 * column merges its descendants so a screen reader reads label and value as one unit. Null values
 * leave the label alone.
 */
@Composable
private fun showMemberInfo(card: MembershipCard) {
    Row {
        Column(
            modifier = Modifier
                .weight(1.0f)
                .semantics(mergeDescendants = true) {}
        ) {
            Text(
                text = stringResource(CommonStrings.member_name_label),
                style = bodyTextStyle(colorResource(ThemeColors.body_text))
            )
            card.memberName?.let {
                Text(
                    text = it,
                    style = captionTextStyle()
                )
            }
        }

        Column(
            modifier = Modifier.semantics(mergeDescendants = true) {},
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = stringResource(CommonStrings.member_since_label),
                style = bodyTextStyle(colorResource(ThemeColors.body_text))
            )
            card.memberSince?.let {
                Text(
                    text = it,
                    textAlign = TextAlign.Right,
                    style = captionTextStyle()
                )
            }
        }
    }
}

/**
 * Builds the membership card in a fixed top-to-bottom order: heading with expiry, optional tier
 * badge, artwork panel, member info, barcode, optional wallet button, then the details button and
 * the collapsible contact section along the card's full width.
 */
@Composable
private fun showMembershipCardBody(
    card: MembershipCard,
    onMembership: () -> Unit,
    onGoogleWalletMembership: (String) -> Unit,
    onPhoneNumber: (String) -> Unit,
    onEvent: (MyCardsEvent) -> Unit
) {
    // Passed to the barcode generator as its context.
    val context = LocalContext.current
    Spacer(modifier = Modifier.height(8.dp))
    Card(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(AppColors.white),
            contentColor = colorResource(ThemeColors.body_text)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 5.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 12.dp, end = 20.dp)
        ) {
            // Subheading is the expiry label, a space and the formatted expiration date, all
            // joined into one string.
            showHeadingWithSubheading(
                heading = stringResource(CardStrings.membership_card_title),
                subHeading = stringResource(CommonStrings.expires_label) + " " +
                    DateFormatter.formatExpiration(card.expirationDate)
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Read into a local so the null check smart-casts it; the badge is omitted when the
            // card has no tier.
            val tier = card.tier
            if (tier != null) {
                MembershipTierBadge(tier.title, tier.subtitle)
            }

            showMembershipDetails(card)

            Spacer(modifier = Modifier.height(12.dp))

            showMemberInfo(card)

            Spacer(modifier = Modifier.height(36.dp))

            showMembershipBarcode(
                activity = context,
                card = card
            )

            // The click sends only the wallet launcher callback inside the event, so the URL to
            // open is supplied by the event handler, not by this composable.
            if (card.isGoogleWalletEnabled) {
                GoogleWalletButton(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                ) {
                    onEvent(MyCardsEvent.MembershipSaveToGoogleWalletEvent(onGoogleWalletMembership))
                }
            }
        }

        // Placed after the padded column so the button and collapsible section span the card's
        // full width rather than its 20dp-inset content area.
        showDetailsButton(
            text = stringResource(CardStrings.view_membership_card),
            onClick = { onEvent(MyCardsEvent.MembershipDetailsEvent(onMembership)) }
        )
        // Only the starting state is passed; collapsibleSection reads it once, so the section
        // opens and closes locally afterwards.
        showMembershipSection(
            card = card,
            isCollapsed = true,
            onPhoneNumber = onPhoneNumber,
            onEvent = onEvent
        )
    }
}

/**
 * Contents of the membership card's collapsible area: a contact-us action or a no-contact message,
 * up to six phone buttons looked up by key, then the club info lines.
 */
@Composable
private fun showMembershipSection(
    card: MembershipCard,
    isCollapsed: Boolean,
    onPhoneNumber: (String) -> Unit,
    onEvent: (MyCardsEvent) -> Unit
) {
    // This cast requires an AppCompatActivity host; the activity goes to the view model inside
    // RsoEvent.
    val context = LocalContext.current as AppCompatActivity
    collapsibleSection(isCollapsed = isCollapsed) {
        // When contact is unavailable a padded heading-style message replaces the button, so one
        // of the two always appears.
        if (card.isContactUsAvailable) {
            Button(
                onClick = { onEvent(MyCardsEvent.RsoEvent(context)) },
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                contentPadding = PaddingValues(horizontal = 16.dp)
            ) {
                Text(text = stringResource(CardStrings.contact_us))
            }
        } else {
            Text(
                text = stringResource(CardStrings.no_contact_available),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp),
                style = titleTextStyle(colorResource(AppColors.heading_text))
            )
        }

        // Phone entries are looked up by their service key, shown in this fixed order
        card.phoneNumbers["insuranceServicesPhone"]?.let {
            // A key missing from phoneNumbers just skips its button, so between zero and six
            // buttons appear.
            showPhoneNumberButton(it, onPhoneNumber, onEvent)
        }
        card.phoneNumbers["insuranceClaimPhone"]?.let {
            showPhoneNumberButton(it, onPhoneNumber, onEvent)
        }
        card.phoneNumbers["memberServicesPhone"]?.let {
            showPhoneNumberButton(it, onPhoneNumber, onEvent)
        }
        card.phoneNumbers["travelServicesPhone"]?.let {
            showPhoneNumberButton(it, onPhoneNumber, onEvent)
        }
        card.phoneNumbers["financialServicesPhone"]?.let {
            showPhoneNumberButton(it, onPhoneNumber, onEvent)
        }
        card.phoneNumbers["hertzRentalDiscountsPhone"]?.let {
            showPhoneNumberButton(it, onPhoneNumber, onEvent)
        }

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = stringResource(CardStrings.club_info_heading),
            modifier = Modifier.padding(horizontal = 16.dp),
            style = titleTextStyle(colorResource(AppColors.heading_text))
        )

        // Each info line is shown as title and detail joined by a space, with 12dp above each
        // line; an empty list leaves only the heading.
        for (line in card.infoLines) {
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = line.title + " " + line.detail,
                modifier = Modifier.padding(horizontal = 16.dp),
                style = titleTextStyle(colorResource(AppColors.heading_text))
            )
        }
    }
}

/**
 * Toggle with expandable content above it. The flag is seeded from isCollapsed once through
 * remember, so later changes to the argument are ignored and tapping the chevron is the only way
 * to change it.
 */
@Composable
private fun collapsibleSection(
    isCollapsed: Boolean,
    content: @Composable ColumnScope.() -> Unit
) {
    // State lives in this composition; if the item leaves and re-enters the composition, for
    // example when scrolled out of the lazy list, remember starts again from isCollapsed.
    var isCollapsedState by remember { mutableStateOf(isCollapsed) }
    // Both accessibility strings follow the current flag, so TalkBack announces the new state and
    // action after each toggle.
    val chevronStateDescription = stringResource(
        if (isCollapsedState) CommonStrings.state_collapsed else CommonStrings.state_expanded
    )
    val chevronDescription = stringResource(
        if (isCollapsedState) CardStrings.show_more_details else CardStrings.show_less_details
    )
    // Example: collapsed gives 0 degrees; after one tap the flag is false and the chevron is drawn
    // at 180 degrees, flipped upside down.
    val rotation = if (isCollapsedState) 0.0f else 180.0f

    // Content is added only when expanded, with its own divider above it, so expanding pushes the
    // toggle button down below the content.
    if (!isCollapsedState) {
        Column {
            CardDivider(colorResource(AppColors.divider))
            content()
            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    // This divider is always drawn above the toggle button, whether or not the section is
    // expanded.
    CardDivider(colorResource(AppColors.divider))
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The stateDescription semantics tie the spoken state to the button, while the image's
        // contentDescription names the action.
        Button(
            onClick = { isCollapsedState = !isCollapsedState },
            modifier = Modifier
                .semantics { stateDescription = chevronStateDescription }
                .fillMaxWidth()
                .testTag("collapse_expand_cta"),
            colors = ButtonDefaults.textButtonColors()
        ) {
            Image(
                painter = painterResource(CardDrawables.ic_chevron),
                contentDescription = chevronDescription,
                modifier = Modifier.rotate(rotation)
            )
        }
    }
}

/**
 * Card artwork panel: the background image sits on the same gradient as the insurance header, and
 * a bottom-aligned row overlays it. The row splits its width in a 0.6 to 0.4 ratio between years
 * and number on the left and the membership level on the right.
 */
@Composable
private fun showMembershipDetails(card: MembershipCard) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                brush = Brush.horizontalGradient(
                    listOf(Color(0xFF134A89), Color(0xFF1B3869), Color(0xFF1B3869))
                )
            )
    ) {
        Image(
            painter = painterResource(CardDrawables.membership_card_background),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            verticalAlignment = Alignment.Bottom
        ) {
            Column(
                modifier = Modifier
                    .padding(start = 12.dp, bottom = 12.dp)
                    .weight(0.6f)
            ) {
                // Converted to text once so the same string feeds both the large number and the
                // accessibility description; a null value hides the whole years block.
                val years = card.yearsOfMembership?.toString()
                if (years != null) {
                    val yearsOfMembershipDescription =
                        stringResource(CardStrings.years_of_membership_description, years)
                    // clearAndSetSemantics replaces the three separate texts with one description
                    // built from years. Example: years "5" is formatted into the description
                    // resource, so a screen reader reads one phrase instead of "5", the years
                    // label and the member label separately.
                    Row(
                        modifier = Modifier.clearAndSetSemantics {
                            contentDescription = yearsOfMembershipDescription
                        }
                    ) {
                        Text(
                            text = years,
                            style = TextStyle(
                                color = colorResource(AppColors.white),
                                fontSize = 60.sp,
                                fontFamily = FontFamily.Default
                            )
                        )
                        Column(
                            modifier = Modifier
                                .padding(start = 6.dp)
                                .weight(1.0f)
                                .padding(top = 12.dp)
                        ) {
                            Text(
                                text = stringResource(CardStrings.years_label),
                                style = smallTextStyle(colorResource(AppColors.white))
                            )
                            Text(
                                text = stringResource(CardStrings.member_label),
                                style = smallTextStyle(colorResource(AppColors.white))
                            )
                        }
                    }
                }

                // The visible text is the formatted number, while spellOutDescription receives the
                // raw number. The non-null assertion means membership cards shown here must have a
                // number.
                Text(
                    text = MembershipNumberFormatter.format(card.membershipNumber!!),
                    modifier = Modifier
                        .spellOutDescription(
                            LocalContext.current,
                            stringResource(CardStrings.membership_number_description),
                            card.membershipNumber!!
                        )
                        .testTag("membership_number"),
                    style = boldTextStyle(colorResource(AppColors.white))
                )
            }

            Column(
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 12.dp)
                    .weight(0.4f)
            ) {
                // The level is right-aligned in the narrower column; when it is null that column
                // stays empty but still takes its 40% share.
                card.membershipLevel?.let {
                    Text(
                        text = it,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.End,
                        style = TextStyle(
                            color = colorResource(AppColors.white),
                            fontSize = 24.sp
                        )
                    )
                }
            }
        }
    }
}

/**
 * Builds the insurance card: insured name and address heading, a coloured policy header, effective
 * dates, company, then optional wallet and action buttons, the details button and the collapsible
 * section.
 */
@Composable
private fun showInsuranceCardBody(
    card: InsuranceCard,
    onInsurance: () -> Unit,
    onGoogleWalletPoi: (String) -> Unit,
    onPhoneNumber: (String) -> Unit,
    onEvent: (MyCardsEvent) -> Unit
) {
    Card(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(AppColors.white),
            contentColor = colorResource(ThemeColors.body_text)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 5.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 12.dp, end = 20.dp)
        ) {
            // Null name or address becomes an empty string, so the heading layout keeps its shape
            // even without data.
            showHeadingWithSubheading(
                heading = card.insuredName ?: "",
                subHeading = card.addressLine1 ?: ""
            )
            Spacer(modifier = Modifier.height(20.dp))
            showCardHeader(card)
            Spacer(modifier = Modifier.height(16.dp))
            // The value always contains the " - " separator, so it is never empty and this row
            // always appears, even if both formatted dates are empty.
            showLabeledValue(
                label = stringResource(CardStrings.effective_dates),
                value = DateFormatter.formatDate(card.effectiveDate) + " - " +
                    DateFormatter.formatDate(card.expirationDate)
            )
            showLabeledValue(
                label = stringResource(CardStrings.insurance_company),
                value = card.insuranceCompany
            )
        }

        // When enabled the button always appears, but a tap with a null policy number sends
        // nothing.
        if (card.isGoogleWalletEnabled) {
            GoogleWalletButton(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
            ) {
                card.policyNumber?.let {
                    onEvent(MyCardsEvent.PoiSaveToGoogleWalletEvent(it, onGoogleWalletPoi))
                }
            }
        }
        // The PDF action is optional and controlled entirely by the card's flag.
        if (card.hasInsuranceAction) {
            showInsuranceActionButton(card, onEvent)
        }

        // Always shown; a null label gives a button with empty text that still sends
        // PolicyDetailsEvent.
        showDetailsButton(
            text = card.detailsButtonLabel ?: "",
            onClick = { onEvent(MyCardsEvent.PolicyDetailsEvent(onInsurance)) }
        )
        showInsuranceSection(
            card = card,
            onPhoneNumber = onPhoneNumber,
            onEvent = onEvent
        )
    }
}

/**
 * Collapsible details, always starting collapsed. Order: vehicles, drivers, company info, address,
 * card number, then primary and secondary mailing addresses, each of which hides itself when
 * absent.
 */
@Composable
private fun showInsuranceSection(
    card: InsuranceCard,
    onPhoneNumber: (String) -> Unit,
    onEvent: (MyCardsEvent) -> Unit
) {
    collapsibleSection(isCollapsed = true) {
        // The 24dp horizontal padding applies to everything inside, so these details sit further
        // in than the card's header content.
        Column(modifier = Modifier.padding(horizontal = 24.dp)) {
            Spacer(modifier = Modifier.height(16.dp))

            showVehicleList(card)

            Spacer(modifier = Modifier.height(16.dp))

            showDriverList(card)
            showCardBackDetails(card)
            showSecondaryDetails(card)

            Spacer(modifier = Modifier.height(16.dp))

            showCardNumber(card)

            Spacer(modifier = Modifier.height(16.dp))

            showAddressCard(
                mailingAddress = card.primaryAddress,
                onPhoneNumber = onPhoneNumber,
                onEvent = onEvent
            )
            showAddressCard(
                mailingAddress = card.secondaryAddress,
                onPhoneNumber = onPhoneNumber,
                onEvent = onEvent
            )
        }
    }
}

/**
 * Draws a CODE_39 barcode of the membership number, centred, with the formatted number beneath it.
 * When the generator returns null the image is skipped but the number text is still shown.
 */
@Composable
private fun showMembershipBarcode(
    activity: Context,
    card: MembershipCard
) {
    // The number is forced non-null and passed raw, unformatted, to the generator; 240 and 60 are
    // passed as the last two arguments together with the format.
    val barcode = BarcodeGenerator.generate(activity, card.membershipNumber!!, BarcodeFormat.CODE_39, 240, 60)
    if (barcode != null) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                bitmap = barcode.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.testTag("membership_number_barcode")
            )
        }
    }

    // Same formatted-number and spellOutDescription pattern as the artwork panel, centred across
    // the full width. It reuses the "membership_number" test tag, so the card has two nodes with
    // that tag.
    Text(
        text = MembershipNumberFormatter.format(card.membershipNumber!!),
        modifier = Modifier
            .padding(top = 8.dp)
            .spellOutDescription(
                LocalContext.current,
                stringResource(CardStrings.membership_number_description),
                card.membershipNumber!!
            )
            .fillMaxWidth()
            .testTag("membership_number"),
        textAlign = TextAlign.Center,
        style = valueTextStyle(colorResource(AppColors.heading_text))
    )
}
