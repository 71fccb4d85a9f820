/*
 * Builds a card inside the shared card container: an optional full-width, cropped header image
 * above a padded column of text and an optional action button. The image comes from buttonUrl when
 * it is set, falls back to the local iconRes, and is left out when both are null. Title and
 * description are read out together. The button appears only when a subtitle exists.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
fun AceCard(
    modifier: Modifier = Modifier,
    contentModifier: Modifier = Modifier,
    cardInfo: CardModel,
    onClick: () -> Unit
) {
    CardUtils.CardContainer(
        modifier = modifier,
        contentBlock = {
            cardInfo.buttonUrl?.let {
                // contentModifier is applied only to the header image, so callers can size or clip
                // the image apart from the outer card modifier.
                AsyncImageComposables.asyncImageWithDefaults(
                    imageUrl = it,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = contentModifier.fillMaxWidth()
                )
            } ?: cardInfo.iconRes?.let{
                // Reached only when buttonUrl is null, so a card that has both values shows the
                // remote image and ignores iconRes.
                Image(
                    painter = ImageResources.painterResource(it),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = contentModifier.fillMaxWidth()
                )
            }

            Column(
                modifier = Modifier.padding(16.dp)
            ) {
                // Title and description are announced as a single element
                Column(
                    modifier = Modifier.semantics(mergeDescendants = true) {}
                ) {
                    TextBasic.Text(
                        text = cardInfo.title,
                        style = TextStyles.createHeroStyle()
                    )

                    TextBasic.Text(
                        text = cardInfo.description,
                        modifier = Modifier.padding(top = 8.dp),
                        style = TextStyles.createNavLabelStyle()
                    )
                }

                // The subtitle doubles as the button label. With a null subtitle no button is
                // drawn, and this card then never calls onClick.
                cardInfo.subtitle?.let {
                    // The "card_cta" test tag lets UI tests find this button.
                    ButtonsKt.outlinedTextButton(
                        text = it,
                        modifier = Modifier
                            .testTag("card_cta")
                            .padding(top = 16.dp),
                        onClick = onClick
                    )
                }
            }
        }
    )
}
