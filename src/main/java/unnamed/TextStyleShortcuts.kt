package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import unnamed.R.color as ThemeColors

/** Body text: 16sp on a 24sp line. */
@Composable
fun bodyTextStyle(color: Color = colorResource(ThemeColors.textPrimary)): TextStyle = TextStyles.createFootnoteStyle(color)

/** Body text in the given colour. */
@Composable
fun bodyStyle(color: Color): TextStyle = TextStyles.createFootnoteStyle(color)

/** Titles: semi-bold 24sp. */
@Composable
fun titleTextStyle(color: Color = colorResource(ThemeColors.titleColor)): TextStyle = TextStyles.createTitleStyle(color)

/** Titles in the given colour. */
@Composable
fun titleStyle(color: Color): TextStyle = TextStyles.createTitleStyle(color)

/** Captions: 12sp. */
@Composable
fun captionTextStyle(color: Color = colorResource(ThemeColors.textSecondary)): TextStyle = TextStyles.createCaptionStyle(color)

/** A screen's heading: semi-bold 18sp in the headline colour. */
@Composable
fun screenTitleStyle(): TextStyle = TextStyles.createHeadlineStyle()

/** Button labels: medium 12sp. */
@Composable
fun buttonTextStyle(color: Color = colorResource(ThemeColors.textHint)): TextStyle = TextStyles.createButtonStyle(color)

/** Labels: semi-bold 14sp. */
@Composable
fun labelTextStyle(color: Color = colorResource(ThemeColors.textTertiary)): TextStyle = TextStyles.createLabelStyle(color)

/** Values beside their labels: 16sp on a 24sp line. */
@Composable
fun valueTextStyle(color: Color = colorResource(ThemeColors.textPrimary)): TextStyle = TextStyles.createMediumBodyStyle(color)

/** Headers: bold 18sp (or the weight given). */
@Composable
fun headerTextStyle(color: Color = colorResource(ThemeColors.headlineColor), fontWeight: FontWeight = FontWeight.Bold): TextStyle =
    TextStyle(color = color, fontWeight = fontWeight).merge(TextStyles.createCaptionParagraph())

/** Subtitles: semi-bold 16sp. */
@Composable
fun subtitleTextStyle(color: Color = colorResource(ThemeColors.textTertiary), lineHeight: TextUnit = 24.sp): TextStyle =
    TextStyles.createSubtitleStyle(color, lineHeight)

/** Headlines: semi-bold, 18sp unless a size is given. */
@Composable
fun headlineTextStyle(color: Color = colorResource(ThemeColors.headlineColor), fontSize: TextUnit = 18.sp): TextStyle =
    TextStyle(color = color, fontWeight = FontWeight.SemiBold, fontSize = fontSize)

/** Headings: semi-bold 20sp. */
@Composable
fun headingTextStyle(color: Color = colorResource(ThemeColors.headlineColor)): TextStyle = TextStyles.headlineStyle(color)

/** Names in a list: semi-bold 14sp. */
@Composable
fun nameTextStyle(color: Color = colorResource(ThemeColors.textPrimary)): TextStyle = TextStyles.createLabelStyle(color)

/** Link text: the button style, underlined, in [color]. */
@Composable
fun linkStyle(color: Color = colorResource(ColorTokens.link)): TextStyle =
    TextStyles.createButtonStyle(color).copy(textDecoration = androidx.compose.ui.text.style.TextDecoration.Underline)

/** Link text aligned by [textAlign]. */
@Composable
fun linkTextStyle(color: Color = colorResource(ColorTokens.link), textAlign: androidx.compose.ui.text.style.TextAlign = androidx.compose.ui.text.style.TextAlign.Start): TextStyle =
    linkStyle(color).copy(textAlign = textAlign)

/** Medium body text in [color] at [fontSize]. */
@Composable
fun coloredTextStyle(color: Color, fontSize: TextUnit = 16.sp): TextStyle =
    TextStyles.createMediumBodyStyle(color).copy(fontSize = fontSize)

/** The text typed into an input field. */
@Composable
fun inputTextStyle(color: Color = colorResource(ColorTokens.textPrimary)): TextStyle = TextStyles.createTertiaryStyle().copy(color = color)

/** The colour of the resource [id]. */
@Composable
fun themeColor(id: Int): Color = colorResource(id)
