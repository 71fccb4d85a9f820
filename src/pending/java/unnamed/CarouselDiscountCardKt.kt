/*
 * Renders a discount carousel as a pager of offer cards. DiscountCardsRow hands the carousel's
 * cards to CardPager, which draws each one with DiscountCard. Each card reads its text and images
 * from card.getOffer() and shows its optional parts only when those values are non-null. A tap
 * does not open details directly; it sends a HomeEvent that carries the card, the carousel and the
 * details callback to onEvent. No state is held here, so every recomposition rebuilds the card
 * from the objects passed in.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import com.vallenix.shell.production.R
import com.vallenix.shell.ui.home.HomeEvent

/**
 * Draws one offer card with three sections stacked top to bottom: a header with an optional
 * distance, the offer image beside its text, and a location row pinned to the bottom edge.
 */
@Composable
private fun DiscountCard(
    carouselCard: DiscountCarousel,
    card: OfferCard,
    onDiscountOfferDetails: (DiscountCarousel) -> Unit,
    onEvent: (HomeEvent) -> Unit
) {
    // The whole card is the click target. It only emits HomeEvent.DiscountOfferEvent and never
    // calls onDiscountOfferDetails itself. The 200dp minimum height leaves free space for the
    // weighted column below to take up.
    Card(
        modifier = Modifier
            .testTag("discount_card_cta")
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .defaultMinSize(minHeight = 200.dp)
            .clickable { onEvent(HomeEvent.DiscountOfferEvent(card, carouselCard, onDiscountOfferDetails)); },
        shape = RoundedCornerShape(6.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
        border = BorderStroke(
            width = 1.dp,
            color = themeColor(R.color.SHLColorNeutralLightest)
        )
    ) {
        with (card) {
            // Card content is laid out in a column scope, so weight(1f) makes this column fill the
            // card's height, including any room left over from the 200dp minimum.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .weight(weight = 1f)
                    .fillMaxWidth()
                    .padding(horizontal = 22.dp, vertical = 14.dp),
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.carousel_credit_card_container),
                        contentDescription = null
                    )
                    Spacer(modifier = Modifier.size(16.dp))
                    // With weight 1f this label takes the width left over after the icon and
                    // spacer. That pushes the optional distance text to the right end of the row.
                    Text(
                        text = stringResource(R.string.carousel_discount_card_discount_nearby),
                        modifier = Modifier.weight(weight = 1f),
                        maxLines = 1,
                        style = titleCaptionTextStyle(themeColor(R.color.gray_dark)),
                    )
                    // The distance is shown only when the offer has a location and that location
                    // has a distance. If either is null, the header shows just the icon and label.
                    card.getOffer().getLocation()?.getDistanceInMiles()?.let { distanceInMiles ->
                        Text(
                            text = stringResource(
                                R.string.mi_format_discount_offer,
                                distanceInMiles
                            ),
                        )
                    }
                }
                Spacer(modifier = Modifier.height(20.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // When there is an image URL it is loaded asynchronously. Otherwise the
                    // bundled placeholder is drawn instead. Both branches use the same 90dp
                    // cropped square, so the text column starts at the same x position either way.
                    card.getOffer().getImageUrl()?.let { imageUrl ->
                        AsyncImage(
                            model = imageUrl,
                            contentDescription = null,
                            modifier = Modifier.size(90.dp),
                            contentScale = ContentScale.Crop,
                        )
                    } ?: run {
                        // Placeholder when the offer has no image
                        Image(
                            painter = painterResource(id = R.drawable.ace_no_image),
                            contentDescription = null,
                            modifier = Modifier.size(90.dp),
                            contentScale = ContentScale.Crop,
                        )
                    }
                    Spacer(modifier = Modifier.size(16.dp))
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier
                            .fillMaxWidth(),
                    ) {
                        // A null title becomes an empty string, so the Text is still composed and
                        // the spacing below it stays the same.
                        Text(
                            text = card.getOffer().getTitle() ?: "",
                            style = offerTitleTextStyle(themeColor(R.color.gray_dark)),
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // Falls back from subtitle to description to an empty string, and cuts
                        // long text to two lines with an ellipsis.
                        Text(
                            text = card.getOffer().getSubtitle() ?: card.getOffer().getDescription() ?: "",
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = bodyTextStyle(themeColor(R.color.HelperTextColor)),
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // The expiry line appears only for expiring offers. If the date is null,
                        // the formatted string receives an empty string.
                        if (card.getOffer().isExpiring()) {
                            Text(
                                text = stringResource(
                                    R.string.discount_expire_date,
                                    card.getOffer().getExpireDate() ?: ""
                                ),
                                style = captionTextStyle(themeColor(R.color.gray_dark)),
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                // fillMaxHeight together with bottom alignment pins this row to the bottom of the
                // card when the card is taller than its content.
                Row(
                    verticalAlignment = Alignment.Bottom,
                    modifier = Modifier.fillMaxHeight()
                ) {
                    // The pin icon is always drawn, even when no address follows it.
                    Image(
                        painter = painterResource(id = R.drawable.sc_location_pink),
                        contentDescription = null
                    )
                    Spacer(modifier = Modifier.size(10.dp))
                    // Only the result of StringUtils.firstAddress is displayed, not the raw full
                    // address. The text is skipped when the location or its address is null.
                    card.getOffer().getLocation()?.getFullAddress()?.let { fullAddress ->
                        Text(
                            text = StringUtils.firstAddress(fullAddress),
                            style = bodyTextStyle(themeColor(R.color.gray_dark)),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Public entry point that lays out a whole discount carousel.
 */
@Composable
fun DiscountCardsRow(
    carouselCard: DiscountCarousel,
    onDiscountOfferDetails: (DiscountCarousel) -> Unit,
    onEvent: (HomeEvent) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth()
    ) {
        // renderCard ignores position. Every page gets the same carousel and callbacks and differs
        // only in its card, which keeps each DiscountOfferEvent tied to the carousel that produced
        // it.
        CardPager(
            cards = carouselCard.getCards(),
            contentPadding = PaddingValues(vertical = 4.dp),
            renderCard = { position, card -> DiscountCard(carouselCard, card, onDiscountOfferDetails, onEvent) }
        )
    }
}
